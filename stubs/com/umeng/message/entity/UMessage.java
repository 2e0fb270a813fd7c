/*
 * Stand-in for the Umeng push SDK (see PushAgent.java): one push message read from its JSON.
 */
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {

    public final String msg_id;
    public final String title;
    public final String text;
    /** the app's own value: here the message's page URL */
    public final String custom;
    public final String img;
    private final JSONObject raw;

    public UMessage(JSONObject json) {
        raw = json;
        msg_id = json.optString("msg_id");
        title = json.optString("title");
        text = json.optString("text");
        custom = json.optString("custom");
        img = json.optString("img");
    }

    public JSONObject getRaw() {
        return raw;
    }
}
