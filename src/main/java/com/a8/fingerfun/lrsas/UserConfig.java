/*
 * Constants for the user account service: the request endpoint, the parameter key strings sent or
 * read with user data, the integer flags that tag each kind of request, and the scopes and state
 * used for WeChat, Weibo and QQ login. A key's wire string can differ from its constant name, for
 * example PHONE is "mobile" and UNAME is "account".
 */
package com.a8.fingerfun.lrsas;

public class UserConfig {
    public static final String USER_URL="http://sdk.example/sdk/user/user.do";
    public static final String THIRDUID="thirdUid";
    public static final String NICKNAME="nickName";
    public static final String PHOTOURL="photoUrl";
    public static final String PHONE="mobile";
    public static final String UNAME="account";
    public static final String UID="uid";

    /**
     * The eleven flags use each value from 1 to 11 exactly once, so a new flag needs an unused
     * number.
     */
    public static final int FLAG_BIND_MOBILE=3;
    public static final int FLAG_PHONE_LOGIN=2;
    public static final int FLAG_PHONE_REGISTER=1;
    public static final int FLAG_VERIFY_CODE=4;
    public static final int FLAG_SEND_CODE_FOR_REGISTER=5;
    public static final int FLAG_SEND_CODE_FOR_FINDPWD=10;
    public static final int FLAG_GET_USER=6;
    public static final int FLAG_THIRD_LOGIN=7;
    public static final int FLAG_USER_MODIFY=8;
    public static final int FLAG_CHECK_VERSION=9;
    public static final int FLAG_LOGOUT=11;

    public static final String REDIRECT_URL="http://www.sina.com";
    public static final String WXLOGIN_SCOPE="snsapi_userinfo";
    public static final String WXLOGIN_STATE="wechat_zyfc_game";
    /**
     * Built as one comma-separated string with no spaces between scopes.
     */
    public static final String WBLOGIN_SCOPE="email,direct_messages_read,direct_messages_write,"
            +"friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            +"follow_app_official_microblog," + "invitation_write";
    public static final String QQLOGIN_SCOPE="all";
    /**
     * Action string placed under the app's package name.
     */
    public static final String WXMSG_ACTION="com.a8.fingerfun.lrsas.wxmsg";
}
