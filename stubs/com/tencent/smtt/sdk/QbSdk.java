/*
 * Stand-in for the Tencent X5 web SDK (com.tencent.smtt.sdk), which no registry here serves. There
 * is no X5 core: it reports so, and the X5 classes run on the system's android.webkit.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onViewInitFinished(boolean isX5Core);

        void onCoreInitFinished();
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }
}
