/*
 * Stand-in for the Weibo SDK (see WbSdk.java): authorization through Weibo's own screen.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

/**
 * Authorization runs only through the Weibo app: when it is missing, the listener gets onFailure
 * at once, unlike the Weibo SDK, which falls back to web authorization.
 */
public class SsoHandler {

    public static final int REQUEST_AUTH = 32973;
    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    private final Activity activity;
    private WbAuthListener listener;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        this.listener = listener;
        AuthInfo info = WbSdk.getAuthInfo();
        Intent intent = new Intent(WEIBO_PACKAGE + ".authorize").setPackage(WEIBO_PACKAGE)
                .putExtra("appKey", info.appKey).putExtra("redirectUri", info.redirectUrl)
                .putExtra("scope", info.scope);
        try {
            activity.startActivityForResult(intent, REQUEST_AUTH);
        } catch (ActivityNotFoundException e) {
            listener.onFailure(new WbConnectErrorMessage("-1", "Weibo is not installed"));
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_AUTH || listener == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.cancel();
        } else if (data.hasExtra("error")) {
            listener.onFailure(new WbConnectErrorMessage(data.getStringExtra("error_code"), data.getStringExtra("error")));
        } else {
            listener.onSuccess(Oauth2AccessToken.parseAccessToken(data.getExtras()));
        }
    }
}
