/*
 * Stand-in for NoHttp's RequestQueue (see NoHttp.java): requests run one after another on a worker
 * thread; onStart, onSucceed (any HTTP answer), onFailed (I/O error) and onFinish are posted to the
 * main looper. A request canceled before its answer gets no onSucceed or onFailed.
 */
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Logger;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Request<?>> pending = new CopyOnWriteArrayList<Request<?>>();

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        pending.add(request);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart(what);
                    }
                });
                Response<T> response;
                boolean failed = false;
                try {
                    response = request.execute();
                    Logger.d("what=" + what + " code=" + response.getHeaders().getResponseCode());
                } catch (IOException e) {
                    Logger.d("what=" + what + " failed: " + e);
                    response = new Response<T>(null, null);
                    failed = true;
                }
                pending.remove(request);
                final Response<T> result = response;
                final boolean isFailed = failed;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!request.isCanceled()) {
                            if (isFailed) {
                                listener.onFailed(what, result);
                            } else {
                                listener.onSucceed(what, result);
                            }
                        }
                        listener.onFinish(what);
                    }
                });
            }
        });
    }

    /** Cancels the pending request given as the sign. */
    public void cancelBySign(Object sign) {
        for (Request<?> request : pending) {
            if (request == sign) {
                request.cancel();
            }
        }
    }

    public void cancelAll() {
        for (Request<?> request : pending) {
            request.cancel();
        }
    }

    /** Cancels everything and ends the worker thread. */
    public void stop() {
        cancelAll();
        executor.shutdownNow();
    }
}
