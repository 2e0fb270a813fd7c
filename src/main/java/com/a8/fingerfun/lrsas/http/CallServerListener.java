package com.a8.fingerfun.lrsas.http;

import com.yanzhenjie.nohttp.rest.Response;

/**
 * The what value given at enqueue comes back here, so one listener can tell requests apart.
 */
public interface CallServerListener<T>{

    /**
     * 请求成功时回调。
     *
     * @param what 确认回调的标志。
     * @param response 返回的结果。
     */
    void onSucceed(int what,Response<T> response);
    /**
     * 请求失败时回调。
     *
     * @param what 确认回调的标志。
     * @param response 返回的结果。
     */
    void onFailed(int what,Response<T> response);
}
