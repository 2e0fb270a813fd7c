/*
 * Stand-in for the Umeng push SDK (com.umeng.message), which no registry here serves. It is no push
 * service: registration hands out a device token kept on the device, and a message arrives when
 * the host side hands one in through deliver(). Delivery follows enable()/disable().
 */
package com.umeng.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class PushAgent {

    static final String CLICK_ACTION = "com.umeng.message.NOTIFICATION_CLICK";
    static final String EXTRA_MESSAGE = "umeng_message";

    private static PushAgent sInstance;

    private final Context context;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private volatile boolean enabled = true;

    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.context != app) {
            sInstance = new PushAgent(app);
        }
        return sInstance;
    }

    private PushAgent(Context context) {
        this.context = context;
        // a tap on a shown notification comes back here and goes to the click handler
        BroadcastReceiver clicks = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                try {
                    clickHandler.dealWithCustomAction(c,
                            new UMessage(new JSONObject(intent.getStringExtra(EXTRA_MESSAGE))));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        IntentFilter filter = new IntentFilter(CLICK_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(clicks, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(clicks, filter);
        }
    }

    public void register(IUmengRegisterCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        callback.onSuccess(token);
    }

    public void setDebugMode(boolean debug) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public void enable(IUmengCallback callback) {
        enabled = true;
        callback.onSuccess();
    }

    public void disable(IUmengCallback callback) {
        enabled = false;
        callback.onSuccess();
    }

    /**
     * Host side: hands in one push message (JSON with msg_id, title, text, custom, img).
     *
     * @return false when push is disabled and nothing was delivered
     */
    public boolean deliver(String pushJson) throws JSONException {
        if (!enabled) {
            return false;
        }
        messageHandler.dealWithNotificationMessage(context, new UMessage(new JSONObject(pushJson)));
        return true;
    }
}
