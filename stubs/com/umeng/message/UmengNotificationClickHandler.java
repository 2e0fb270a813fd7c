/*
 * Stand-in for the Umeng push SDK (see PushAgent.java): a tap on a notification calls
 * dealWithCustomAction, which does nothing unless overridden.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
