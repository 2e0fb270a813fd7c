/*
 * Adapts NoHttp's response events for a CallServerListener and can manage a spinner dialog. The
 * dialog is built later on the main thread. onStart shows it, and onSucceed, onFailed and onFinish
 * each post a dismiss. Because the constructor posts the dialog setup before the request is
 * queued, and posts to one looper run in order, the setup runs before onStart's show runs. Success
 * and failure are passed to the callback at once, without waiting for the dismiss to run.
 */
package com.a8.fingerfun.lrsas.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 将NoHttp的响应转给CallServerListener，并按需显示加载对话框。
 */
public class NoHttpListener<T> implements OnResponseListener<T> {

    private Context mContext;
    private Request<?> mRequest;
    /**
     * Stays null until the posted setup runs, and forever when isLoading is false or the context
     * is null; every use checks for null.
     */
    private ProgressDialog dialog;
    private CallServerListener<T> callback;
    private boolean isLoading;

    public NoHttpListener(Context context, Request<?> request, CallServerListener<T> callServerListener, boolean canCancel, boolean isLoading, String msg) {
        mRequest = request;
        mContext = context;
        // No dialog is built without a context or when loading display is off.
        if(context!=null && isLoading){
            // Dialog creation is posted to the context's main looper because dialogs must be built
            // on the UI thread.
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dialog = new ProgressDialog(context);
                    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    dialog.setMessage(msg);
                    // When canCancel is false, the back key cannot close the dialog, so the
                    // request cannot be cancelled this way.
                    dialog.setCancelable(canCancel);
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Closing the dialog cancels the request it was shown for.
                            mRequest.cancel();
                        }
                    });
                }
            });
        }
        callback = callServerListener;
        this.isLoading = isLoading;
    }

    @Override
    public void onFailed(int what, Response<T> response) {

        // Dismiss is posted, but the callback below runs right away on the current thread.
        new Handler(mContext.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isLoading && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        if (callback != null) {
            callback.onFailed(what, response);
        }
    }

    @Override
    public void onFinish(int what) {

        // onSucceed or onFailed has usually dismissed it already; the isShowing check makes this
        // second dismiss a no-op.
        new Handler(mContext.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isLoading && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onStart(int what) {
        new Handler(mContext.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The !isShowing check keeps a repeated start from calling show twice.
                if (isLoading && dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

    @Override
    public void onSucceed(int what, Response<T> response) {

        new Handler(mContext.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isLoading && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        // A null callback means the response is dropped after the dialog is dismissed.
        if (callback != null) {
            callback.onSucceed(what, response);
        }

    }
}
