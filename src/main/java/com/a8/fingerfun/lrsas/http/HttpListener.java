/*
 * Callback for a JSON reply, or for a failure with no details.
 */
package com.a8.fingerfun.lrsas.http;

import org.json.JSONObject;

public interface HttpListener{

    void onSuccess(JSONObject json);

    void onFailure();

}
