/*
 * Base class for every screen. onCreate registers the activity with AApplication and onDestroy
 * removes it, so subclasses must call through to both super methods to stay tracked.
 */
package com.a8.fingerfun.lrsas.activity;

import android.app.Activity;
import android.os.Bundle;

import com.a8.fingerfun.lrsas.AApplication;

/**
 * 所有界面的基类：登记到AApplication，销毁时移除，退出时统一关闭。
 */
public class BaseActivity extends Activity {

    protected Activity mAct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAct = this;
        AApplication.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AApplication.removeActivity(this);
        super.onDestroy();
    }
}
