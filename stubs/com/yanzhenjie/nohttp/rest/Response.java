/*
 * Stand-in for NoHttp's Response (see NoHttp.java). A failed request has no headers and no result.
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;

public class Response<T> {

    private final Headers headers;
    private final T result;

    public Response(Headers headers, T result) {
        this.headers = headers;
        this.result = result;
    }

    public Headers getHeaders() {
        return headers;
    }

    public T get() {
        return result;
    }
}
