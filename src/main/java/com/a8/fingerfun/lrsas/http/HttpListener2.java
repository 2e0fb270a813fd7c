/*
 * Like HttpListener, but success also delivers the session cookie value.
 */
package com.a8.fingerfun.lrsas.http;

import org.json.JSONObject;

public interface HttpListener2{

    void onSuccess(JSONObject json, String cookie);

    void onFailure();

}
