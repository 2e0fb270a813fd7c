/*
 * Exposes two methods to JavaScript in a WebView, using the held Activity. share passes the JSON
 * string to ShareController's popup, anchored at the currently focused view. login opens
 * LoginActivity for a result with request code 101.
 */
package com.a8.fingerfun.lrsas.controller;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.a8.fingerfun.lrsas.activity.LoginActivity;

public class AndroidJSFunction {
    private Activity mAct;

    public AndroidJSFunction(Activity act) {
        mAct = act;
    }

    //调用分享功能
    @JavascriptInterface
    public void share(String share_info_json) {
        Log.d("LRSAS", "" + share_info_json);
        ShareController.getInstance().showSharePopupWin(mAct.getCurrentFocus(), share_info_json);
    }

    //唤起登陆界面
    @JavascriptInterface
    public void login() {
        mAct.startActivityForResult(new Intent(mAct, LoginActivity.class), 101);
    }

}
