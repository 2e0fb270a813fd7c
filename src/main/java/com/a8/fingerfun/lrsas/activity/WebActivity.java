/*
 * Hosts a web page in the SDK's WebView with JavaScript enabled and an AndroidJSFunction object
 * exposed to scripts as "android". The "title" extra picks the header image and the "url" extra
 * picks the page. setLoginCookie copies the stored login cookie onto the URL before the first load
 * and again after a login started from the page, so the page sees the session. ShareController
 * receives this activity on create and gets every activity result first.
 */
package com.a8.fingerfun.lrsas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.a8.fingerfun.lrsas.R;
import com.a8.fingerfun.lrsas.controller.AndroidJSFunction;
import com.a8.fingerfun.lrsas.controller.LoginController;
import com.a8.fingerfun.lrsas.controller.ShareController;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 网页界面：extras "title"为标题图片，"url"为网页地址；网页通过AndroidJSFunction调用分享与登录。
 */
public class WebActivity extends BaseActivity {

    /**
     * Must match the code LoginActivity is started with and the result code it returns;
     * onActivityResult checks both against 101.
     */
    private static final int REQUEST_LOGIN = 101;

    private WebView mWebView;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ShareController.getInstance().onCreate(this);

        ((ImageView) findViewById(R.id.web_title)).setImageResource(getIntent().getIntExtra("title", R.mipmap.icon));
        mUrl = getIntent().getStringExtra("url");

        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new AndroidJSFunction(this), "android");
        mWebView.setWebViewClient(new WebViewClient());
        // 分享弹窗以获得焦点的View为锚点
        mWebView.requestFocus();

        setLoginCookie();
        // The cookie is set before loadUrl so the first request already carries it.
        mWebView.loadUrl(mUrl);
    }

    /**
     * 已登录时把登录cookie写入网页的cookie。
     */
    private void setLoginCookie() {
        String cookie = LoginController.getInstance(getApplicationContext()).getCookie();
        if (!TextUtils.isEmpty(cookie)) {
            // This runs only when a non-empty cookie exists. The cookie is stored under the page
            // URL with the name zyfc_app and then synced to the WebView's store.
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(mUrl, "zyfc_app=" + cookie);
            CookieSyncManager.getInstance().sync();
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.web_back) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded before the login check so the share SDK sees every result, including ones not
        // meant for this screen.
        ShareController.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // 网页唤起的登录成功后，带上cookie重新加载
        if (requestCode == REQUEST_LOGIN && resultCode == REQUEST_LOGIN) {
            setLoginCookie();
            mWebView.reload();
        }
    }
}
