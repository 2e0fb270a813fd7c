/*
 * Sets up process-wide services when the app starts: Fresco, NoHttp with 10 s connect and read
 * timeouts, the X5 web core, the database helper and Umeng push with its message and click
 * handlers. It keeps a static application Context that other classes read through getContext(),
 * and a static list of open activities that exit() walks to finish each one, clear cookies and
 * login/share state, then kill the process. The static push helpers use mPushAgent, which is only
 * assigned in onCreate, so they must not run before it.
 */
package com.a8.fingerfun.lrsas;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.a8.fingerfun.lrsas.activity.MessagesListActivity;
import com.a8.fingerfun.lrsas.controller.LoginController;
import com.a8.fingerfun.lrsas.controller.MessageController;
import com.a8.fingerfun.lrsas.controller.ShareController;
import com.a8.fingerfun.lrsas.db.manager.AbstractDatabaseManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.LinkedList;
import java.util.List;

public class AApplication extends Application {

    public static final String TAG="LRSAS";

    /**
     * Callers register activities with addActivity and drop them with removeActivity; a duplicate
     * add appends a second entry, and remove deletes only the first match.
     */
    private static List<Activity> activityList = new LinkedList<>();
    public static PushAgent mPushAgent;
    /**
     * Holds its initial value until the Umeng register callback reports success, which can happen
     * well after onCreate returns.
     */
    public static String deviceToken="";

    private static Context mContext;
    public static Context getContext(){
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first because every initializer below and any getContext() caller depend on it;
        // before this line getContext() returns null.
        mContext=getApplicationContext();

        //设置项目的一些基本环境
        Contanst.setDebugModel(false);
        //初始化Fresco
        Fresco.initialize(mContext);
        //初始化Http
        NoHttp.initialize(mContext, new NoHttp.Config().setConnectTimeout(10000).setReadTimeout(10000));
        Logger.setDebug(true);
        Logger.setTag("NoHttp1.1.1");

        //初始化X5内核
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                Log.d(TAG, " onViewInitFinished is " + b);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        QbSdk.initX5Environment(mContext,cb);

        //初始化U-Push
        mPushAgent = PushAgent.getInstance(mContext);
        // Registration runs on a new thread, so onCreate does not wait for it and the token
        // arrives later through the callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mPushAgent.register(new IUmengRegisterCallback() {

                    @Override
                    public void onSuccess(String deviceToken) {
                        //注册成功会返回device token
                        Log.d(TAG, "U-Push register success! Device token="+deviceToken);

                        // The parameter shadows the static field, hence the class-qualified
                        // assignment.
                        AApplication.deviceToken = deviceToken;
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                        Log.d(TAG, "U-Push register failed!"+s+s1);
                    }
                });
            }
        }).start();
        mPushAgent.setDebugMode(false);

        //初始化数据库
        AbstractDatabaseManager.initOpenHelper(getContext());

        //消息接收处理器
        mPushAgent.setMessageHandler(new UmengMessageHandler() {

            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                //调用super，会展示通知，否则不会展示通知。
                Log.d(TAG,"消息收到，存库中...");
                // Stored before the super call, so a message is kept even though the notification
                // is shown only afterwards.
                MessageController.getInstance().addMsg(uMessage);
                super.dealWithNotificationMessage(context, uMessage);
            }
        });
        //使用自定义Handler
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler(){
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                //打开 MessagesListActivity界面
                Intent intent=new Intent(getContext(),MessagesListActivity.class);
                // Needed because the start uses the application context rather than an Activity,
                // and Android requires a new task in that case.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });

    }

    /**
     * 关闭U-Push推送服务
     */
    public static void closeUPushService(){
        // Throws NullPointerException if called before onCreate has set mPushAgent; the result is
        // only logged.
        mPushAgent.disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "U-Push close success!");
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.d(TAG, "U-Push close failed!");
            }
        });
    }

    /**
     * 开启U-Push推送服务
     */
    public static void restartUPushService(){
        mPushAgent.enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "U-Push restart success!");
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.d(TAG, "U-Push restart failed!");
            }
        });
    }

    //添加Activity到容器中
    public static void addActivity(Activity activity){
        activityList.add(activity);
    }

    //Activity销毁时从容器中移除
    public static void removeActivity(Activity activity){
        activityList.remove(activity);
    }

    //遍历所有Activity并结束掉
    public static void exit() {
        // Activities already finishing are skipped so finish() is not requested twice.
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cookies and cached login/share state are cleared before the process is killed, since
        // nothing runs after killProcess.
        removeAllCookie();
        //清除缓存
        LoginController.getInstance(getContext()).destroy();
        ShareController.getInstance().destroy();

        //退出进程
        int pid=android.os.Process.myPid();
        if(pid!=0){
            android.os.Process.killProcess(pid);
        }
    }

    //清除cookie
    public static void removeAllCookie(){
        // createInstance is called first so that the getInstance().sync() at the end has an
        // instance to use.
        CookieSyncManager.createInstance(mContext);
        CookieManager cookieManager = CookieManager.getInstance();
        // Leaves cookie acceptance switched on for later sessions while existing session and
        // persistent cookies are removed.
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

}
