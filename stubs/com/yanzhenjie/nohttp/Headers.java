/*
 * Stand-in for NoHttp's Headers (see NoHttp.java): the answer's status code and Set-Cookie headers.
 */
package com.yanzhenjie.nohttp;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

public class Headers {

    private final int responseCode;
    private final List<HttpCookie> cookies = new ArrayList<HttpCookie>();

    public Headers(int responseCode, List<String> setCookies) {
        this.responseCode = responseCode;
        if (setCookies != null) {
            for (String header : setCookies) {
                try {
                    cookies.addAll(HttpCookie.parse(header));
                } catch (IllegalArgumentException ignored) {
                    // a malformed Set-Cookie header carries no cookie
                }
            }
        }
    }

    public int getResponseCode() {
        return responseCode;
    }

    public List<HttpCookie> getCookies() {
        return cookies;
    }
}
