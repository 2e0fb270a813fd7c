/*
 * Sends JSON POST requests through the CallServer queue and turns each reply into a parsed
 * JSONObject or a bare failure callback. Both send methods share one request field on a lazily
 * created singleton. Starting a new request cancels the one still pending, and completion clears
 * the field. doLoginRequest also pulls a named cookie out of the response headers for its
 * listener. The requests are queued with no loading dialog.
 */
package com.a8.fingerfun.lrsas.http;

import android.content.Context;
import android.util.Log;

import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.net.HttpCookie;
import java.util.List;

import org.json.JSONObject;

public class HttpTask {

    /**
     * Only slot for a pending request, shared by doRequest and doLoginRequest, so at most one is
     * tracked at a time.
     */
    private Request<String> request;

    private static HttpTask instance;

    private HttpTask(){}
    public static HttpTask getInstance(){
        if(instance==null){
            instance = new HttpTask();
        }
        return instance;
    }

    public void doRequest(Context context,String url,int what,String params,final HttpListener listener){
        // Cancels the previous request, if one is still pending, before this one takes its place.
        if(request!=null){
            request.cancel();
        }
        request = CallServer.doPostRequest(url,context,params);
        // The last three arguments turn off the loading dialog and its cancel option, and give an
        // empty message.
        CallServer.getRequestInstance().add(context, what, request, new CallServerListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("LRSAS", "LoginResp Resp:statueCode="+response.getHeaders().getResponseCode()+",Entity="+response.get());
                // Only HTTP 200 with a JSON body counts as success; any other status or body goes
                // to onFailure.
                if (response != null && response.getHeaders() != null && response.getHeaders().getResponseCode() == 200) {
                    try {
                        // A 200 reply whose body is not valid JSON throws here and is reported
                        // through onFailure.
                        listener.onSuccess(new JSONObject(response.get()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFailure();
                    }
                } else {
                    listener.onFailure();
                }
                // Clearing the slot means a later doCancel finds nothing to cancel and returns
                // false.
                request = null;
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                // Network or queue failures give the listener no response details.
                listener.onFailure();
                request = null;
            }
        }, false, false, "");
    }

    /**
     * Same flow as doRequest, but on success it also looks for the session cookie.
     */
    public void doLoginRequest(Context context,String url,int what,String params,final HttpListener2 listener){
        if(request!=null){
            request.cancel();
        }
        request = CallServer.doPostRequest(url,context,params);
        CallServer.getRequestInstance().add(context, what, request, new CallServerListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d("LRSAS", "LoginResp Resp:statueCode="+response.getHeaders().getResponseCode()+",Entity="+response.get());
                if (response != null && response.getHeaders() != null && response.getHeaders().getResponseCode() == 200) {
                    try {
                        // Stays empty when no cookie has that name, so the listener gets "" and
                        // not null.
                        String cookie = "";
                        List<HttpCookie> listCookie = response.getHeaders().getCookies();
                        // Takes the first cookie whose name matches exactly and ignores any later
                        // ones.
                        for(int i=0;i<listCookie.size();i++){
                            if(listCookie.get(i).getName().equals("zyfc_app")){
                                cookie = listCookie.get(i).getValue();
                                break;
                            }
                        }
                        // Logs only whether the cookie was found, not its value.
                        Log.d("LRSAS", "getCookie found="+!cookie.isEmpty());
                        listener.onSuccess(new JSONObject(response.get()),cookie);
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFailure();
                    }
                } else {
                    listener.onFailure();
                }
                request = null;
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                listener.onFailure();
                request = null;
            }
        }, false, false, "");
    }

    /**
     * Returns true only if a request was pending and reports itself cancelled after cancel();
     * returns false when the slot is empty.
     */
    public  boolean doCancel(){
        if(request!=null){
            request.cancel();
        }
        return request!=null?request.isCanceled():false;
    }


}
