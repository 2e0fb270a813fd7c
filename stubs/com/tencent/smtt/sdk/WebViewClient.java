/*
 * Stand-in for the X5 WebViewClient (see QbSdk.java): pages open inside the web view.
 */
package com.tencent.smtt.sdk;

public class WebViewClient extends android.webkit.WebViewClient {
}
