/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry here serves. Authorization
 * opens Weibo's own screen for a result; SsoHandler.authorizeCallBack reads the intent that Weibo
 * hands back (uid, access_token, expires_in, or "error") and calls the listener.
 */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {

    private static AuthInfo sAuthInfo;

    public static void install(Context context, AuthInfo authInfo) {
        sAuthInfo = authInfo;
    }

    public static AuthInfo getAuthInfo() {
        return sAuthInfo;
    }
}
