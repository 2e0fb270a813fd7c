/*
 * Turns account actions into POST requests to a single user endpoint, told apart only by the flag
 * field. Each action builds a JSON body from a UserTO with initEntity, then passes it to the
 * shared HttpTask with that flag as the request's `what`. Register, login and third-party login
 * use doLoginRequest, so their listener also receives a session cookie. The other actions use
 * doRequest, whose listener receives only the JSON body. HttpTask keeps a single pending request,
 * so starting any action here cancels one still pending from an earlier call.
 */
package com.a8.fingerfun.lrsas.http;

import android.content.Context;
import android.util.Log;

import com.a8.fingerfun.lrsas.Contanst;
import com.a8.fingerfun.lrsas.UserConfig;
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
    public static final String DESC  = "msg";
    public static final String USER  = "userInfo";

    /**
     * Used to read the device id, app key and version name for every request body.
     */
    private Context mContext;


    public HttpEvents(Context context) {
        mContext = context;
    }

    /**
     * 注册。
     */
    public void regist(UserTO userTO, HttpListener2 listener) {
        // Sent via doLoginRequest so the listener also gets the value of the session cookie.
        String str = initEntity(userTO, UserConfig.FLAG_PHONE_REGISTER);
        HttpTask.getInstance().doLoginRequest(mContext, Contanst.USER_URL, UserConfig.FLAG_PHONE_REGISTER, str, listener);
    }

    /**
     * 登录。
     */
    public void login(UserTO userTO, HttpListener2 listener) {
        String str = initEntity(userTO, UserConfig.FLAG_PHONE_LOGIN);
        HttpTask.getInstance().doLoginRequest(mContext, Contanst.USER_URL, UserConfig.FLAG_PHONE_LOGIN, str, listener);
    }

    /**
     * 绑定电话。
     */
    public void bindPhone(UserTO userTO, HttpListener listener) {
        // Plain doRequest: the reply's cookies are not read.
        String str = initEntity(userTO, UserConfig.FLAG_BIND_MOBILE);
        HttpTask.getInstance().doRequest(mContext, Contanst.USER_URL, UserConfig.FLAG_BIND_MOBILE, str, listener);
    }

    /**
     * 找回密码。
     */
    public void findPWD(UserTO userTO, HttpListener listener) {
        String str = initEntity(userTO, UserConfig.FLAG_VERIFY_CODE);
        HttpTask.getInstance().doRequest(mContext, Contanst.USER_URL, UserConfig.FLAG_VERIFY_CODE, str, listener);
    }

    /**
     * 获取验证码。
     */
    public void getCode(UserTO userTO, HttpListener listener) {
        String str = initEntity(userTO, UserConfig.FLAG_SEND_CODE_FOR_REGISTER);
        HttpTask.getInstance().doRequest(mContext, Contanst.USER_URL, UserConfig.FLAG_SEND_CODE_FOR_REGISTER, str, listener);
    }

    /**
     * 获取验证码。
     */
    public void getCodeForFindPwd(UserTO userTO, HttpListener listener) {
        String str = initEntity(userTO, UserConfig.FLAG_SEND_CODE_FOR_FINDPWD);
        HttpTask.getInstance().doRequest(mContext, Contanst.USER_URL, UserConfig.FLAG_SEND_CODE_FOR_FINDPWD, str, listener);
    }

    /**
     * 获取用户信息。
     */
    public void getUserInfo(UserTO userTO,  HttpListener listener) {
        String str = initEntity(userTO, UserConfig.FLAG_GET_USER);
        HttpTask.getInstance().doRequest(mContext, Contanst.USER_URL, UserConfig.FLAG_GET_USER, str, listener);
    }

    /**
     * 第三方登录。
     */
    public void thirdLogin(UserTO userTO, HttpListener2 listener) {
        String str = initEntity(userTO, UserConfig.FLAG_THIRD_LOGIN);
        HttpTask.getInstance().doLoginRequest(mContext, Contanst.USER_URL, UserConfig.FLAG_THIRD_LOGIN, str, listener);
    }

    /**
     * 修改用户信息。
     */
    public void modifyUserInfo(UserTO userTO, HttpListener listener) {
        String str = initEntity(userTO, UserConfig.FLAG_USER_MODIFY);
        HttpTask.getInstance().doRequest(mContext, Contanst.USER_URL, UserConfig.FLAG_USER_MODIFY, str, listener);
    }

    /**
     * 检查新版本。
     */
    public void checkVersion(HttpListener listener) {
        // A fresh UserTO supplies the user fields, so this body mostly carries device and app data
        // plus the flag.
        String str = initEntity(new UserTO(), UserConfig.FLAG_CHECK_VERSION);
        HttpTask.getInstance().doRequest(mContext, Contanst.USER_URL, UserConfig.FLAG_CHECK_VERSION, str, listener);
    }

    /**
     * 退出登录
     */
    public void logout(UserTO userTO, HttpListener listener) {
        String str = initEntity(userTO, UserConfig.FLAG_LOGOUT);
        HttpTask.getInstance().doRequest(mContext, Contanst.USER_URL, UserConfig.FLAG_LOGOUT, str, listener);
    }

    /**
     * 初始化业务参数。
     */

    private String initEntity(UserTO userTO, int flag) {
        // Every action sends the same set of keys; the server tells them apart by "flag". In
        // org.json, putting a null value removes the key, so null UserTO fields are left out of
        // the body instead of being sent as null.
        JSONObject params = new JSONObject();
        try {
            params.put("loginType", userTO.getLoginType());
            params.put("uid", userTO.getUid());
            params.put("account", userTO.getAccount());
            params.put("passWord", userTO.getPassWord());
            params.put("mobile", userTO.getMobile());
            params.put("sex", userTO.getGender());
            params.put("nickName", userTO.getNickName());
            params.put("photoUrl", userTO.getPhotoUrl());
            // Device and app values come from the Context, not from the UserTO, so every action
            // carries them.
            params.put("imei", Util.getDeviceId(mContext));
            params.put("authCode", userTO.getAuthCode());
            params.put("thirdUid", userTO.getThirdUid());
            params.put("thirdToken", userTO.getThirdToken());
            params.put("appKey", Util.getApplicationData(mContext, "APPKEY"));
            // Flag also serves as the `what` value passed to HttpTask, so the request id and the
            // body field match.
            params.put("flag", flag);
            params.put("version", Util.getVersionName(mContext));
            params.put("model",Util.getModel());
            params.put("release", Util.getRelease());
            // the params carry password and tokens, so only the flag is logged
            Log.d("LRSAS", "LoginReq flag:" + flag);
        } catch (Exception e) {
            // On an exception the object filled so far is still serialised and sent, so keys after
            // the failing one are missing.
            e.printStackTrace();
        }
        return params.toString();
    }

}
