/*
 * Read-only holder filled by Gson from JSON objects. There are no setters, so Gson sets the fields
 * by name; for example, a "title" key fills title.
 */
package com.a8.fingerfun.lrsas.model;

/**
 * 收藏的资讯，字段与Contanst.data1的键一致。
 */
public class News {
    private String title;
    private String subTitle;
    private String date;
    private String body;
    private String imgURL;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDate() {
        return date;
    }

    public String getBody() {
        return body;
    }

    public String getImgURL() {
        return imgURL;
    }
}
