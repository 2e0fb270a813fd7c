/*
 * Holds the app's server addresses, guide and message-menu resources, and two JSON news strings as
 * static fields. Addresses are built by joining a root host with a path, such as ROOT_URL plus
 * "index/index.do" for HOME_URL, or UPLOAD_ROOT_URL plus "file/upload.do?type=2" for
 * UPLOAD_FILE_URL. The guide and message arrays are parallel lists whose entries must stay in the
 * same order. setDebugModel can point both roots at the debug hosts.
 */
package com.a8.fingerfun.lrsas;

public class Contanst {



    //Home
    private static final String DEBUG_URL ="http://test1.example:8071/";
    /**
     * The debug roots are final, while ROOT_URL and UPLOAD_ROOT_URL are mutable so setDebugModel
     * can reassign them.
     */
    private static final String DEBUG_UPLOAD_URL="http://test2.example:8071/";
    private static String ROOT_URL="http://main.example/";
    private static String UPLOAD_ROOT_URL="http://upload.example/";
    /**
     * Static fields are concatenated when the class is initialized, using ROOT_URL as it stands at
     * that moment.
     */
    public static String HOME_URL=ROOT_URL+"index/index.do";
    public static String VIDEO_URL=ROOT_URL+"index/video.do";

    //Guide
    public static String[] GUIDE_CHILD_URL={
            ROOT_URL+"game/intro.do",
            ROOT_URL+"game/rules.do",
            ROOT_URL+"game/buzzword.do",
            ROOT_URL+"game/gamerole.do",
            ROOT_URL+"game/strategy.do"};
    //Feedback
    public static String FEEDBACK_URL=ROOT_URL+"main/tickling.do";
    //ABOUTUS
    public static String ABOUT_US_URL=ROOT_URL+"main/aboutus.do";
    //Collection
    public static String COLLECTION_URL=ROOT_URL+"user/collect_list.do";

    public static String USER_URL=ROOT_URL+"user/index.do";

    public static String UPLOAD_FILE_URL=UPLOAD_ROOT_URL+"file/upload.do?type=2";

    //Guide Child Act Tags
    public static final int[] GUIDE_IMG_LIST={
            R.mipmap.guide_jianjie,
            R.mipmap.guide_tygz,
            R.mipmap.guide_syjx,
            R.mipmap.guide_jsjs,
            R.mipmap.guide_jpgl
    };
    /**
     * GUIDE_CHILD_URL, GUIDE_IMG_LIST, this array and GUIDE_CHILD_TITLE_LIST each hold five
     * entries in the same section order, from introduction through strategy, so adding or
     * reordering a section means editing all four.
     */
    public static final String[] GUIDE_TITLE_LIST={
            "简介",
            "通用规则",
            "术语解析",
            "角色介绍",
            "精品攻略"
    };
    public static final int[] GUIDE_CHILD_TITLE_LIST={
            R.mipmap.guide_jianjie_title_text,
            R.mipmap.guide_tygz_title_text,
            R.mipmap.guide_syjx_title_text,
            R.mipmap.guide_juese_title_text,
            R.mipmap.guide_jpgl_title_text
    };

    //Messages List View Act
    public static final int[] MESSAGES_LIST_ACT_SETTINGS_ICONS={
            R.mipmap.ic_qingkong,
            R.mipmap.ic_biaoji
    };
    /**
     * Pairs by index with MESSAGES_LIST_ACT_SETTINGS_ICONS: clear all with ic_qingkong, mark all
     * as read with ic_biaoji.
     */
    public static final String[] MESSAGES_LIST_ACT_SETTINGS_ITEMS={
            "清空","全部标记为已读"
    };

    //News
    public static String data1="[{\"title\":\"指游方寸\",\"subTitle\":\"指游方寸\",\"date\":\"10:10\",\"body\":\"指游方寸\",\"imgURL\":\"http://172.16.42.13:8080/Audio/img/1.jpg\"},{\"title\":\"指游方寸\",\"subTitle\":\"指游方寸\",\"date\":\"10:10\",\"body\":\"指游方寸\",\"imgURL\":\"http://172.16.42.13:8080/Audio/img/1.jpg\"},{\"title\":\"指游方寸\",\"subTitle\":\"指游方寸\",\"date\":\"10:10\",\"body\":\"指游方寸\",\"imgURL\":\"http://172.16.42.13:8080/Audio/img/1.jpg\"},{\"title\":\"指游方寸\",\"subTitle\":\"指游方寸\",\"date\":\"10:10\",\"body\":\"指游方寸\",\"imgURL\":\"http://172.16.42.13:8080/Audio/img/1.jpg\"},{\"title\":\"指游方寸\",\"subTitle\":\"指游方寸\",\"date\":\"10:10\",\"body\":\"指游方寸\",\"imgURL\":\"http://172.16.42.13:8080/Audio/img/1.jpg\"},{\"title\":\"指游方寸\",\"subTitle\":\"指游方寸\",\"date\":\"10:10\",\"body\":\"指游方寸\",\"imgURL\":\"http://172.16.42.13:8080/Audio/img/1.jpg\"},{\"title\":\"指游方寸\",\"subTitle\":\"指游方寸\",\"date\":\"10:10\",\"body\":\"指游方寸\",\"imgURL\":\"http://172.16.42.13:8080/Audio/img/1.jpg\"},{\"title\":\"指游方寸\",\"subTitle\":\"指游方寸\",\"date\":\"10:10\",\"body\":\"指游方寸\",\"imgURL\":\"http://172.16.42.13:8080/Audio/img/1.jpg\"}]";
    /**
     * Like data1, this is a JSON array literal whose entries all carry title, subTitle, date, body
     * and imgURL fields.
     */
    public static String data2="[{\"title\":\"指游方寸\",\"subTitle\":\"指游方寸\",\"date\":\"11:11\",\"body\":\"指游方寸\",\"imgURL\":\"http://172.16.42.13:8080/Audio/img/2.png\"},{\"title\":\"指游方寸\",\"subTitle\":\"指游方寸\",\"date\":\"11:11\",\"body\":\"指游方寸\",\"imgURL\":\"http://172.16.42.13:8080/Audio/img/2.png\"},{\"title\":\"指游方寸\",\"subTitle\":\"指游方寸\",\"date\":\"11:11\",\"body\":\"指游方寸\",\"imgURL\":\"http://172.16.42.13:8080/Audio/img/2.png\"},{\"title\":\"指游方寸\",\"subTitle\":\"指游方寸\",\"date\":\"11:11\",\"body\":\"指游方寸\",\"imgURL\":\"http://172.16.42.13:8080/Audio/img/2.png\"},{\"title\":\"指游方寸\",\"subTitle\":\"指游方寸\",\"date\":\"11:11\",\"body\":\"指游方寸\",\"imgURL\":\"http://172.16.42.13:8080/Audio/img/2.png\"},{\"title\":\"指游方寸\",\"subTitle\":\"指游方寸\",\"date\":\"11:11\",\"body\":\"指游方寸\",\"imgURL\":\"http://172.16.42.13:8080/Audio/img/2.png\"},{\"title\":\"指游方寸\",\"subTitle\":\"指游方寸\",\"date\":\"11:11\",\"body\":\"指游方寸\",\"imgURL\":\"http://172.16.42.13:8080/Audio/img/2.png\"},{\"title\":\"指游方寸\",\"subTitle\":\"指游方寸\",\"date\":\"11:11\",\"body\":\"指游方寸\",\"imgURL\":\"http://172.16.42.13:8080/Audio/img/2.png\"}]";

    /**
     * Passing false leaves both roots unchanged, and AApplication.onCreate calls it with false.
     */
    public static void setDebugModel(boolean isDebug){
        if(isDebug){
            ROOT_URL=DEBUG_URL;
            UPLOAD_ROOT_URL=DEBUG_UPLOAD_URL;
        }
    }

}
