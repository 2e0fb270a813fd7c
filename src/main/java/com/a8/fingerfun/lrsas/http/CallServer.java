/*
 * Wraps one NoHttp request queue as a lazily created singleton and adds to it, cancels in it and
 * stops it. Requests added here get a NoHttpListener that can show a spinner dialog and then
 * forwards results to a CallServerListener. A separate download queue is also created lazily and
 * held statically. Two static helpers build string POST or GET requests that all carry the same
 * custom user-agent made from application data and the device id.
 */
package com.a8.fingerfun.lrsas.http;

import android.content.Context;

import com.a8.fingerfun.lrsas.util.Util;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

/**
 * <p>同一个CallServer</p>
 */
public class CallServer {

    /**
     * Single shared instance, created on the first getRequestInstance call.
     */
    private static CallServer mCallServer;

    /**
     * 请求队列。
     */
    private RequestQueue requestQueue;
    /**
     * Static and independent of mCallServer, so using downloads never creates the request queue.
     */
    private static DownloadQueue downloadQueue;

    /**
     * Private so callers must go through getRequestInstance, and the app holds one request queue.
     */
    private CallServer() {
        requestQueue = NoHttp.newRequestQueue();
    }

    /**
     * Synchronized so two threads calling at once cannot each build a separate queue.
     */
    public static synchronized CallServer getRequestInstance() {
        if (mCallServer == null) mCallServer = new CallServer();
        return mCallServer;
    }

    /**
     * Creates the download queue on first call and returns that same object afterwards.
     */
    public static DownloadQueue getDownloadInstance() {
        if (downloadQueue == null)
            downloadQueue = NoHttp.newDownloadQueue();
        return downloadQueue;
    }

    /**
     * 添加一个请求到请求队列。
     *
     * @param what     what.
     * @param request  请求对象。
     * @param listener 结果回调对象。
     */
    public <T> void add(Context context,int what, Request<T> request, CallServerListener<T> listener,boolean canCancel,boolean isLoading,String msg) {
        // Wrapping the caller's listener here is what gives each request its optional loading
        // dialog; `what` is passed back unchanged so callers can tell responses apart.
        requestQueue.add(what, request, new NoHttpListener<T>(context,request,listener,canCancel,isLoading,msg));
    }

    /**
     * 取消这个sign标记的所有请求。
     */
    public void cancelBySign(Object sign) {
        requestQueue.cancelBySign(sign);
    }

    /**
     * 取消队列中所有请求。
     */
    public void cancelAll() {
        requestQueue.cancelAll();
    }

    /**
     * 停止所有请求。
     */
    public void stopAll() {
        requestQueue.stop();
    }

    public static Request<String> doPostRequest(String url, Context context,String params) {
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        // Pipe-separated user agent: for a channel value C and device id D it is "|C|D|stat_app".
        String ua = "|" + Util.getApplicationData(context, "UMENG_CHANNEL") + "|"+ Util.getDeviceId(context) + "|" +"stat_app";
        request.setUserAgent(ua);
        // The params string is sent as a JSON body; this method does not check that it is valid
        // JSON.
        request.setDefineRequestBodyForJson(params);
        return request;
    }

    public static Request<String> doGetRequest(String url, Context context) {
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        // Builds the same user agent as doPostRequest, but sets no body.
        String ua = "|" + Util.getApplicationData(context, "UMENG_CHANNEL") + "|"+ Util.getDeviceId(context) + "|" +"stat_app";
        request.setUserAgent(ua);
        return request;
    }
}
