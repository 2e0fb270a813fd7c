package com.a8.fingerfun.lrsas.http;

import android.content.Context;
import android.util.Log;

import com.a8.fingerfun.lrsas.Contanst;
import com.a8.fingerfun.lrsas.model.UserTO;
import com.a8.fingerfun.lrsas.util.Util;

import org.json.JSONObject;

/**
 * <ul>
 * <li>发送post请求，与后台开发接口对应</li>
 * <li>使用方法在此文件中找到对应业务方法进入</li>
 * <li>请求与响应均为json格式</li>
 * </ul>
 */
public class HttpEvents {

    public static final int RESULT_OK = 100;
    public static final int RESULT_99 = 99;
    public static final int RESULT_FAIL = 0;

    public static final  String CODE = "code";
    /**
     * The description is read from the "msg" key, not "desc".
     */
    public static final String DESC  = "msg";
    public static final String USER  = "userInfo";

    private Context mContext;


    public HttpEvents(Context context) {
        mContext = context;
    }

    /**
     * 注册。
     */
    public void regist(UserTO userTO, HttpListener2 listener) {
        // Every operation posts to USER_URL. The flag goes into the body and is also the queue's
        // what value.
        String str = initEntity(userTO, 1);
        // Register, login and third-party login use doLoginRequest so the caller also gets the
        // session cookie.
        HttpTask.newInstance().doLoginRequest(mContext, Contanst.USER_URL, 1, str, listener);
    }

    /**
     * 登录。
     */
    public void login(UserTO userTO, HttpListener2 listener) {
        String str = initEntity(userTO, 2);
        HttpTask.newInstance().doLoginRequest(mContext, Contanst.USER_URL, 2, str, listener);
    }

    /**
     * 绑定电话。
     */
    public void bindPhone(UserTO userTO, HttpListener listener) {
        String str = initEntity(userTO, 3);
        HttpTask.newInstance().doRequest(mContext, Contanst.USER_URL, 3, str, listener);
    }

    /**
     * 找回密码。
     */
    public void findPWD(UserTO userTO, HttpListener listener) {
        String str = initEntity(userTO, 4);
        HttpTask.newInstance().doRequest(mContext, Contanst.USER_URL, 4, str, listener);
    }

    /**
     * 获取验证码。
     */
    public void getCode(UserTO userTO, HttpListener listener) {
        String str = initEntity(userTO, 5);
        HttpTask.newInstance().doRequest(mContext, Contanst.USER_URL, 5, str, listener);
    }

    /**
     * 获取验证码。
     */
    public void getCode2(UserTO userTO, HttpListener listener) {
        String str = initEntity(userTO, 10);
        HttpTask.newInstance().doRequest(mContext, Contanst.USER_URL, 10, str, listener);
    }

    /**
     * 获取用户信息。
     */
    public void getUserInfo(UserTO userTO,  HttpListener listener) {
        String str = initEntity(userTO, 6);
        HttpTask.newInstance().doRequest(mContext, Contanst.USER_URL, 6, str, listener);
    }

    /**
     * 第三方登录。
     */
    public void thirdLogin(UserTO userTO, HttpListener2 listener) {
        String str = initEntity(userTO, 7);
        HttpTask.newInstance().doLoginRequest(mContext, Contanst.USER_URL, 7, str, listener);
    }

    /**
     * 修改用户信息。
     */
    public void modifyUserInfo(UserTO userTO, HttpListener listener) {
        String str = initEntity(userTO, 8);
        HttpTask.newInstance().doRequest(mContext, Contanst.USER_URL, 8, str, listener);
    }

    /**
     * 检查新版本。
     */
    public void checkVersion(HttpListener listener) {
        // No user is involved, so an empty UserTO fills the user fields.
        String str = initEntity(new UserTO(), 9);
        HttpTask.newInstance().doRequest(mContext, Contanst.USER_URL, 9, str, listener);
    }

    /**
     * 退出登录
     */
    public void logout(UserTO userTO, HttpListener listener) {
        String str = initEntity(userTO, 11);
        HttpTask.newInstance().doRequest(mContext, Contanst.USER_URL, 11, str, listener);
    }

    /**
     * 初始化业务参数。
     */

    private String initEntity(UserTO userTO, int flag) {
        // Every operation sends the same full field set. Android's JSONObject.put drops a key
        // whose value is null, so unset fields are left out.
        JSONObject params = new JSONObject();
        try {
            params.put("loginType", userTO.getLoginType());
            params.put("uid", userTO.getUid());
            params.put("account", userTO.getAccount());
            params.put("passWord", userTO.getPassWord());
            params.put("mobile", userTO.getMobile());
            // The server key is "sex", although UserTO calls the field gender.
            params.put("sex", userTO.getGender());
            params.put("nickName", userTO.getNickName());
            params.put("photoUrl", userTO.getPhotoUrl());
            params.put("imei", Util.getDeviceId(mContext));
            params.put("authCode", userTO.getAuthCode());
            params.put("thirdUid", userTO.getThirdUid());
            params.put("thirdToken", userTO.getThirdToken());
            params.put("appKey", Util.getApplicationData(mContext, "APPKEY"));
            params.put("flag", flag);
            params.put("version", Util.getVersionName(mContext));
            params.put("model",Util.getModel());
            params.put("release", Util.getRelease());
            // the params carry password and tokens, so only the flag is logged
            Log.d("LRSAS", "LoginReq flag:" + flag);
        } catch (Exception e) {
            // On failure the partly filled object is still returned, so the request goes out with
            // whichever fields were set.
            e.printStackTrace();
        }
        return params.toString();
    }

}
