/*
 * Runs the app's account flows: phone registration and login, verification codes, password reset,
 * nickname and photo edits, and third-party login through WeChat, QQ and Weibo. userAction stores
 * the UserTO and the callback in shared fields and then dispatches on an action code. Most flows
 * end in an HTTP call through HttpEvents whose asynchronous reply reads those same fields, so a
 * later userAction call changes what a pending reply updates. The third-party flows first get an
 * identity from the provider (a broadcast for WeChat, listener objects for QQ and Weibo), and all
 * of them then go through thirdLoginReq. onCreate must run before any third-party action, and the
 * host activity must forward onActivityResult and call onDestroy.
 */
package com.a8.fingerfun.lrsas.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.a8.fingerfun.lrsas.UserConfig;
import com.a8.fingerfun.lrsas.activity.LoginActivity;
import com.a8.fingerfun.lrsas.db.DatabaseUtil;
import com.a8.fingerfun.lrsas.http.HttpEvents;
import com.a8.fingerfun.lrsas.http.HttpListener;
import com.a8.fingerfun.lrsas.http.HttpListener2;
import com.a8.fingerfun.lrsas.model.UserTO;
import com.a8.fingerfun.lrsas.util.Util;
import com.a8.fingerfun.lrsas.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class LoginController {
    /**
     * Action codes given to userAction and reported back as the first argument of LoginCallBack.
     * Codes 2 to 4 equal the loginType values set for WeChat, QQ and Weibo, which thirdLoginReq
     * reports back as the action.
     */
    public static final int ACTION_REGISTER_BY_PHONE = 0;
    public static final int ACTION_LOGIN_BY_PHONE = 1;
    public static final int ACTION_LOGIN_BY_WECHAT = 2;
    public static final int ACTION_LOGIN_BY_QQ = 3;
    public static final int ACTION_LOGIN_BY_WEIBO = 4;
    public static final int ACTION_GETCODE_FOR_REGISTER = 5;
    public static final int ACTION_GETCODE_FOR_FINDPWD = 6;
    public static final int ACTION_RESET_PASSWORD = 7;
    public static final int ACTION_AUTO_LOGIN = 8;
    public static final int ACTION_MODIFY_USER_PHOTO = 9;
    public static final int ACTION_MODIFY_USER_NICK = 10;

    /**
     * Process-wide flag, set true only at the end of onLoginSucceed and set false by logout.
     */
    public static boolean isLogined = false;

    private static LoginController mInstance;
    private UserTO mUser;
    private Context mContext;
    private Activity mAct;
    private HttpEvents mHttps;
    private WXLoginBroadcastReceiver receiver;
    private SsoHandler mSsoHandler;
    private LoginCallBack mLoginCallBack;
    /**
     * Cookie from the last accepted login reply, returned by getCookie. It starts empty and logout
     * empties it again.
     */
    private String loginCookie = "";

    private LoginController(Context context) {
        mContext = context;

        mHttps = new HttpEvents(mContext);

    }

    /**
     * Builds the single instance lazily. The context from the first call is kept, and later
     * arguments are ignored until destroy clears the instance.
     */
    public static LoginController getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LoginController(context);
        }
        return mInstance;
    }

    /**
     * Binds the controller to an activity and prepares the provider helpers. The receiver and the
     * QQ instance are created once and survive later calls. The Weibo SDK install runs on every
     * call, while the SsoHandler stays bound to the activity it was first created with until
     * onDestroy clears it.
     */
    public void onCreate(Activity act) {
        mAct = act;

        //初始化微信登陆回调广播接收器
        if (receiver == null) {
            receiver = new WXLoginBroadcastReceiver();
            IntentFilter wxFilter = new IntentFilter(UserConfig.WXMSG_ACTION);
            // From API 33 a receiver registered at runtime must declare whether it is exported.
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(receiver, wxFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(receiver, wxFilter);
            }
        }

        //初始化腾讯qq登录授权相关类
        if (mTencent == null) {
            // The QQ app id is read with the key QQ_APPID, and the SDK is given the application
            // context rather than the activity.
            mTencent = Tencent.createInstance(Util.getApplicationData(mContext, "QQ_APPID"), mContext.getApplicationContext());
        }

        //初始化微博登陆授权相关类
        WbSdk.install(mAct, new AuthInfo(mAct, Util.getApplicationData(mContext, "WB_APPID"),
                UserConfig.REDIRECT_URL, UserConfig.WBLOGIN_SCOPE));
        if (mSsoHandler == null) {
            mSsoHandler = new SsoHandler(mAct);
        }
    }

    /**
     * Stores the user and callback that every async handler reads later, then starts the flow for
     * the action. An unknown action does nothing. Example: ACTION_AUTO_LOGIN with loginType 3
     * skips the QQ SDK and sends the stored thirdUid and token straight to thirdLoginReq.
     */
    public void userAction(int action, UserTO user, LoginCallBack<UserTO> callBack) {
        mUser = user;
        mLoginCallBack = callBack;
        switch (action) {
            case ACTION_REGISTER_BY_PHONE:
                register();
                break;
            case ACTION_LOGIN_BY_PHONE:
                loginByPhone();
                break;
            case ACTION_LOGIN_BY_WECHAT:
                loginByWechat();
                break;
            case ACTION_LOGIN_BY_QQ:
                loginByQQ();
                break;
            case ACTION_LOGIN_BY_WEIBO:
                loginByWeibo();
                break;
            case ACTION_GETCODE_FOR_REGISTER:
                getVerCodeForRegister();
                break;
            case ACTION_GETCODE_FOR_FINDPWD:
                getVerCodeForFindPwd();
                break;
            case ACTION_RESET_PASSWORD:
                resetPassWord();
                break;
            case ACTION_AUTO_LOGIN:
                // Auto login replays the saved login type: 1 repeats phone login, and 2 to 4
                // resend the stored third-party credentials. Any other value does nothing and
                // never calls back.
                switch (mUser.getLoginType()) {
                    case 1:
                        loginByPhone();
                        break;
                    case 2:
                    case 3:
                    case 4:
                        thirdLoginReq();
                        break;
                }
                break;
            case ACTION_MODIFY_USER_PHOTO:
                modifyUserPhoto();
                break;
            case ACTION_MODIFY_USER_NICK:
                modifyUserNick();
                break;
        }
    }

    /**
     * 手机注册
     */
    public void register() {

        mHttps.regist(mUser, new HttpListener2() {
            @Override
            public void onSuccess(JSONObject response,String loginCookie) {
                // The cookie is kept before the code is read, so it is stored even when the server
                // rejects the registration.
                LoginController.this.loginCookie=loginCookie;
                //解析返回的JSON数据
                try {

                    // Any code other than RESULT_FAIL counts as success, including codes this
                    // class does not name.
                    if (response.getInt("code") != HttpEvents.RESULT_FAIL) {
                        // Marks the account as a phone login, so a later auto login replays
                        // loginByPhone.
                        mUser.setLoginType(1);
                        String userInfo = response.getString("userInfo");
                      // onLoginSucceed fills mUser from the userInfo JSON before the callback, so
                      // the caller receives the server's uid, nickname and other fields.
                      onLoginSucceed(userInfo);
                        mLoginCallBack.callBack(ACTION_REGISTER_BY_PHONE, mUser);
                    } else {
                        Util.showToast(mContext, response.getString("msg"));
                    }

                } catch (Exception e) {
                    // A missing code, msg or userInfo key ends here, and the callback is then
                    // never called.
                    e.printStackTrace();

                }

            }

            @Override
            public void onFailure() {
                // A transport failure only shows a toast; the callback does not fire.
                Util.showToast(mContext, Util.getString(mContext, "register_by_phone_fail"));
            }
        });


    }

    /**
     * 注册时获取验证码
     */
    public void getVerCodeForRegister() {

        // On success only a toast appears. The callback fires only when the server rejects the
        // request or the transport fails, so the caller hears only about a code that was not sent.
        mHttps.getCode(mUser, new HttpListener() {
            @Override
            public void onSuccess(JSONObject response) {

                //解析返回的JSON数据
                try {

                    if (response.getInt("code") != HttpEvents.RESULT_FAIL) {

                        Util.showToast(mContext, Util.getString(mContext, "getcode_for_register_success"));
                    } else {
                        Util.showToast(mContext, response.getString("msg"));
                        mLoginCallBack.callBack(ACTION_GETCODE_FOR_REGISTER, mUser);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onFailure() {
                Util.showToast(mContext, Util.getString(mContext, "getcode_for_register_fail"));
                mLoginCallBack.callBack(ACTION_GETCODE_FOR_REGISTER, mUser);
            }
        });


    }

    /**
     * 手机号登录
     */
    public void loginByPhone() {
        //设置登录类型
        mUser.setLoginType(1);

        // Same pattern as register: the cookie is stored before the code check, and any code but
        // RESULT_FAIL is success. A rejection only shows the server msg.
        mHttps.login(mUser, new HttpListener2() {
            @Override
            public void onSuccess(JSONObject response,String loginCookie) {
                LoginController.this.loginCookie=loginCookie;
                //解析返回的JSON数据
                try {

                    if (response.getInt("code") != HttpEvents.RESULT_FAIL) {
                        String userInfo = response.getString("userInfo");
                        onLoginSucceed(userInfo);
                        mLoginCallBack.callBack(ACTION_LOGIN_BY_PHONE, mUser);

                    } else {
                        Util.showToast(mContext, response.getString("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onFailure() {
                Util.showToast(mContext, Util.getString(mContext, "login_fail"));
            }
        });


    }

    /**
     * 微信登陆
     */
    private void loginByWechat() {

        // WeChat login runs in WXEntryActivity, and the type extra tells it which flow it serves.
        // The result comes back later as a broadcast to WXLoginBroadcastReceiver, not through this
        // method.
        Intent intent = new Intent(mAct, WXEntryActivity.class);
        intent.putExtra("type", ACTION_LOGIN_BY_WECHAT);
        mAct.startActivity(intent);

    }

    /**
     * 腾讯QQ登陆
     */
    private Tencent mTencent;

    private void loginByQQ() {
        // With a still-valid session, the stored openId and token go straight to the server.
        // Otherwise the SDK login screen opens and its result reaches qqLoginListener through
        // onActivityResult.
        if (!mTencent.isSessionValid()) {
            Log.d("LRSAS", "mTencent not isSessionValid!");
            mTencent.login(mAct, UserConfig.QQLOGIN_SCOPE, qqLoginListener);
        } else {
            Log.d("LRSAS", "mTencent isSessionValid!" + "OpenId=" + mTencent.getOpenId());
            //设置第三方认证数据
            mUser.setLoginType(3);
            mUser.setThirdUid(mTencent.getOpenId());
            mUser.setThirdToken(mTencent.getAccessToken());
            thirdLoginReq();
        }

    }

    /**
     * 微博登录
     */
    private void loginByWeibo() {
        // Starts Weibo authorization. The outcome reaches wbLoginListener, partly through
        // onActivityResult forwarding to authorizeCallBack.
        mSsoHandler.authorize(wbLoginListener);
    }

    /**
     * 第三方登录
     * 微信，QQ，微博登录后请求LRSAS服务器
     */
    private void thirdLoginReq() {

        // Sends loginType, thirdUid and thirdToken from mUser. Unlike the phone flows, success
        // needs the code to equal RESULT_OK exactly, and only then is the cookie kept.
        Log.d("LRSAS", "type=" + mUser.getLoginType() + ",thirdUid=" + mUser.getThirdUid());

        mHttps.thirdLogin(mUser, new HttpListener2() {
            @Override
            public void onSuccess(JSONObject response,String loginCookie) {
                //解析返回的JSON数据
                try {
                    if (response.getInt("code") == HttpEvents.RESULT_OK) {
                        LoginController.this.loginCookie=loginCookie;
                        String userInfo = response.getString("userInfo");
                        onLoginSucceed(userInfo);
                        // The reported action is the login type, which equals
                        // ACTION_LOGIN_BY_WECHAT, QQ or WEIBO for types 2, 3 and 4.
                        mLoginCallBack.callBack(mUser.getLoginType(), mUser);

                    } else if (response.getInt("code") == HttpEvents.RESULT_99) {
                        // RESULT_99 reopens LoginActivity with request code 101, the same code the
                        // JavaScript login uses.
                        mAct.startActivityForResult(new Intent(mAct, LoginActivity.class), 101);
                    } else {
                        Util.showToast(mContext, response.getString("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onFailure() {
                Util.showToast(mContext, Util.getString(mContext, "login_fail"));
            }
        });


    }

    /**
     * 忘记密码时获取验证码
     */
    private void getVerCodeForFindPwd() {
        mHttps.getCodeForFindPwd(mUser, new HttpListener() {
            @Override
            public void onSuccess(JSONObject response) {

                //解析返回的JSON数据
                try {

                    // Same branches as getVerCodeForRegister, including the register toast keys.
                    if (response.getInt("code") != HttpEvents.RESULT_FAIL) {

                        Util.showToast(mContext, Util.getString(mContext, "getcode_for_register_success"));
                    } else {
                        Util.showToast(mContext, response.getString("msg"));
                        mLoginCallBack.callBack(ACTION_GETCODE_FOR_FINDPWD, mUser);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onFailure() {
                Util.showToast(mContext, Util.getString(mContext, "getcode_for_register_fail"));
                mLoginCallBack.callBack(ACTION_GETCODE_FOR_FINDPWD, mUser);
            }
        });
    }

    /**
     * 重置密码
     */
    private void resetPassWord() {
        // On success the callback reports ACTION_RESET_PASSWORD with no toast. On rejection the
        // server msg is shown and the callback is not called.
        mHttps.findPWD(mUser, new HttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                //解析返回的JSON数据
                try {

                    if (response.getInt("code") != HttpEvents.RESULT_FAIL) {

                        mLoginCallBack.callBack(ACTION_RESET_PASSWORD, mUser);
                    } else {
                        Util.showToast(mContext, response.getString("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onFailure() {
                Util.showToast(mContext, Util.getString(mContext, "reset_pwd_fail"));
            }
        });


    }

    /**
     * 登录成功返回处理
     */
    private void onLoginSucceed(String userJson) {


        // Copies six fields from the userInfo JSON into mUser. getLong or getString throws if a
        // key is missing, which skips both saves and leaves isLogined unchanged, though fields
        // already copied stay set.
        try {
            //解析返回的用户信息JOSN数据
            JSONObject userInfoJson = new JSONObject(userJson);
            mUser.setUid(userInfoJson.getLong("uid"));
            mUser.setAccount(userInfoJson.getString("account"));
            mUser.setPhotoUrl(userInfoJson.getString("photoUrl"));
            mUser.setMobile(userInfoJson.getString("mobile"));
            mUser.setNickName(userInfoJson.getString("nickName"));
            mUser.setThirdUid(userInfoJson.getString("thirdUid"));

            //保存最近登陆用户信息
            Util.sharedPreferencesSave("a8_lastLoginUser", null, mContext);
            // The time is stamped after the last-login entry is cleared and before both saves, so
            // preferences and database record the same login time.
            mUser.setLastLoginTime(System.currentTimeMillis());
            Util.saveUser(mContext, mUser);

            //数据库保存用户信息
            DatabaseUtil.getInstance(mContext).saveUser(mUser);

            // Reached only when the parse and both saves finish without an exception.
            isLogined = true;
            Log.e("LRSAS", "login success!");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 检测服务器端App版本信息
     */
    public void checkAppVersion(final LoginCallBack<JSONObject> callBack) {
        // Calls back with action 0 and the whole response only when the code equals RESULT_OK.
        // Other codes and transport failure stay silent.
        mHttps.checkVersion(new HttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                //解析返回的JSON数据
                try {
                    if (response.getInt("code") == HttpEvents.RESULT_OK) {
                        callBack.callBack(0, response);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onFailure() {

            }
        });

    }

    /**
     * App登出及清数据
     */
    public void logout() {
        //清除最近登陆用户信息
        Util.sharedPreferencesSave("a8_lastLoginUser", null, mContext);

        //清除cookie
        loginCookie="";

        //修改登陆状态
        isLogined = false;

        // Only local state is reset before this toast. mUser, the database row and provider
        // sessions such as the QQ token are left unchanged.
        Util.showToast(mContext, Util.getString(mContext, "user_logout_success"));
    }

    /**
     * 修改用户信息
     */
    private void modifyUserPhoto() {
        // Sends the whole mUser to modifyUserInfo. On RESULT_OK only photoUrl is copied back from
        // the reply's userInfo before the callback.
        mHttps.modifyUserInfo(mUser, new HttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                //解析返回的JSON数据
                try {

                    if (response.getInt("code") == HttpEvents.RESULT_OK) {

                        String userInfo = response.getString("userInfo");
                        JSONObject userInfoJson = new JSONObject(userInfo);
                        mUser.setPhotoUrl(userInfoJson.getString("photoUrl"));
                        mLoginCallBack.callBack(ACTION_MODIFY_USER_PHOTO, mUser);
                    } else {
                        Util.showToast(mContext, response.getString("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure() {
                Util.showToast(mContext, Util.getString(mContext, "user_photo_update_fail"));
            }
        });

    }

    private void modifyUserNick() {
        // Same request as modifyUserPhoto, but only nickName is copied back from the reply.
        mHttps.modifyUserInfo(mUser, new HttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                //解析返回的JSON数据
                try {

                    if (response.getInt("code") == HttpEvents.RESULT_OK) {

                        String userInfo = response.getString("userInfo");
                        JSONObject userInfoJson = new JSONObject(userInfo);
                        mUser.setNickName(userInfoJson.getString("nickName"));
                        mLoginCallBack.callBack(ACTION_MODIFY_USER_NICK, mUser);
                    } else {
                        Util.showToast(mContext, response.getString("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure() {
                Util.showToast(mContext, Util.getString(mContext, "user_nick_update_fail"));
            }
        });

    }

    /**
     * Never returns null: it creates an empty UserTO on first use, and a later userAction call
     * replaces it with the caller's object.
     */
    public UserTO getUser() {
        if (mUser == null)
            mUser = new UserTO();
        return mUser;
    }

    public String getCookie() {
        return loginCookie;
    }

    public void onActivityResult(final int requestCode,final  int resultCode,final Intent data) {

        // runOnUiThread runs the block at once when already on the UI thread, and otherwise posts
        // it there.
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //QQ登陆回调
                Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
                //微博回调
                if (mSsoHandler != null) {
                    // Skipped once onDestroy has cleared the handler.
                    mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
                }
            }
        });

    }

    /**
     * Releases the provider objects and unregisters the receiver, and a later onCreate recreates
     * all three. The singleton and its context stay until destroy.
     */
    public void onDestroy() {
        if (mTencent != null) {
            mTencent = null;
        }
        if (mSsoHandler != null) {
            mSsoHandler = null;
        }
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }

    }

    /**
     * Drops the singleton so the next getInstance builds a fresh controller with a new context. It
     * does not call onDestroy, so the receiver stays registered unless onDestroy ran first.
     */
    public void destroy() {
        if (mInstance != null)
            mInstance = null;
    }

    /**
     * QQ登录回调监听器类
     */
    private IUiListener qqLoginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // A null or empty response fails with a toast. With ret 0, the token, expiry and
            // openId are stored in the SDK only when all three are non-empty, and mUser then gets
            // type 3 credentials for the server.
            try {
               JSONObject jsonResp = (JSONObject) response;
                if (null == response) {
                    Log.d("LRSAS", "QQ_login response null!");
                    Util.showToast(mContext, Util.getString(mContext, "qq_login_fail"));
                    return;
                }

                if (null != jsonResp && jsonResp.length() == 0) {
                    Log.d("LRSAS", "QQ_login response null!");
                    Util.showToast(mContext, Util.getString(mContext, "qq_login_fail"));
                    return;
                }

                // When a field is empty the SDK keeps its earlier values, and those are still
                // copied into mUser below.
                if (jsonResp.has("ret") && jsonResp.getInt("ret") == 0) {
                    String token = jsonResp.getString("access_token");
                    String expires = jsonResp.getString("expires_in");
                    String openId = jsonResp.getString("openid");
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                            && !TextUtils.isEmpty(openId)) {
                        mTencent.setAccessToken(token, expires);

                        mTencent.setOpenId(openId);
                    }

                    //设置第三方认证数据
                    mUser.setLoginType(3);
                    mUser.setThirdUid(mTencent.getOpenId());
                    mUser.setThirdToken(mTencent.getAccessToken());
                    //请求服务器登录
                    thirdLoginReq();

                } else {
                    Log.d("LRSAS", "QQ_login " + jsonResp.getString("msg"));
                    Util.showToast(mContext, Util.getString(mContext, "qq_login_fail"));
                }
            } catch (Exception e) {
                // A failed cast or a missing JSON key such as access_token ends here with only a
                // log line.
                Log.d("LRSAS", "" + e.getMessage());
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            Util.showToast(mContext, Util.getString(mContext, "qq_login_fail"));
        }

        @Override
        public void onCancel() {
            Util.showToast(mContext, Util.getString(mContext, "qq_login_cancel"));
        }
    };

    /**
     * 微信登陆回调广播接收器
     */
    public class WXLoginBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The code extra becomes thirdToken with type 2. thirdUid is not set here, so whatever
            // value mUser already holds is sent with it. A null or empty code is ignored silently.
            String code = intent.getStringExtra("wxLoginCode");
            if (code != null && !"".equals(code)) {
                mUser.setLoginType(2);
                mUser.setThirdToken(code);

                thirdLoginReq();

            }
        }
    }

    /**
     * 微博登陆回调接口实现
     */
    private WbAuthListener wbLoginListener = new WbAuthListener() {
        @Override
        public void onSuccess(final Oauth2AccessToken oauth2AccessToken) {
            // An invalid token is ignored with no toast or callback. A valid one is saved with
            // AccessTokenKeeper, then its uid and token go to the server as type 4.
            if (oauth2AccessToken.isSessionValid()) {

                //保存微博授权令牌
                AccessTokenKeeper.writeAccessToken(mAct, oauth2AccessToken);

                //设置第三方认证数据
                mUser.setLoginType(4);
                mUser.setThirdUid(oauth2AccessToken.getUid());
                mUser.setThirdToken(oauth2AccessToken.getToken());
                //请求服务器登录
                thirdLoginReq();

            }

        }

        @Override
        public void cancel() {
            Util.showToast(mContext, Util.getString(mContext, "wb_login_cancel"));
        }

        @Override
        public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
            Util.showToast(mContext, Util.getString(mContext, "wb_login_fail"));
        }
    };
}
