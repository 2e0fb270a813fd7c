/*
 * A splash screen built on Umeng's in-app splash activity. Before Umeng's default pretreatment
 * runs, it turns off in-app message debug mode and names MainActivity by its class path.
 */
package com.a8.fingerfun.lrsas;

import com.umeng.message.inapp.InAppMessageManager;
import com.umeng.message.inapp.UmengSplashMessageActivity;

public class SplashActivity extends UmengSplashMessageActivity {
    @Override
    public boolean onCustomPretreatment() {
        InAppMessageManager mInAppMessageManager = InAppMessageManager.getInstance(this);
        //关闭应用内消息调试模式
        mInAppMessageManager.setInAppMsgDebugMode(false);
        mInAppMessageManager.setMainActivityPath("com.a8.fingerfun.lrsas.MainActivity");
        return super.onCustomPretreatment();
    }
}
