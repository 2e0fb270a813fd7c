/*
 * Stand-in for the Umeng push SDK (see PushAgent.java): the splash screen. Unless
 * onCustomPretreatment() returns true, it opens the main activity path and finishes.
 */
package com.umeng.message.inapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengSplashMessageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!onCustomPretreatment()) {
            String path = InAppMessageManager.getInstance(this).getMainActivityPath();
            startActivity(new Intent().setClassName(this, path));
        }
        finish();
    }

    /**
     * @return true when the subclass took over and no main activity is to be opened
     */
    public boolean onCustomPretreatment() {
        return false;
    }
}
