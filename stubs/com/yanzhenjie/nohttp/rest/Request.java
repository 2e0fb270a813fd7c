/*
 * Stand-in for NoHttp's Request (see NoHttp.java): URL, method, user agent, JSON body and its own
 * cancel flag. execute() runs it over HttpURLConnection, so that also goes through the JVM's proxy.
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class Request<T> {

    private final String url;
    private final RequestMethod method;
    private String userAgent;
    private String jsonBody;
    private volatile boolean canceled;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setDefineRequestBodyForJson(String json) {
        this.jsonBody = json;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Sends the request and reads the whole answer, whatever its status. */
    @SuppressWarnings("unchecked")
    Response<T> execute() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(NoHttp.getConfig().getConnectTimeout());
            conn.setReadTimeout(NoHttp.getConfig().getReadTimeout());
            conn.setRequestMethod(method.name());
            if (userAgent != null) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            if (jsonBody != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(jsonBody.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            List<String> setCookies = null;
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                    setCookies = header.getValue();
                }
            }
            Headers headers = new Headers(code, setCookies);
            return new Response<T>(headers, (T) body.toString("UTF-8"));
        } finally {
            conn.disconnect();
        }
    }
}
