/*
 * Countdown for a verification-code button. Each tick disables the button, shows the whole seconds
 * left and forwards the tick to the listener. Finishing only notifies the listener. onCancel stops
 * the timer, re-enables the button and restores its original text.
 */
package com.a8.fingerfun.lrsas.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点并显示剩余秒数，onCancel恢复按钮。
 */
public class TimeCount extends CountDownTimer {

    private Button mButton;
    private CharSequence mText;
    private TimeCountListener mListener;

    public TimeCount(long millisInFuture, long countDownInterval, Activity act, Button button,
            TimeCountListener listener) {
        super(millisInFuture, countDownInterval);
        mButton = button;
        // Captured at construction so onCancel can put the original label back.
        mText = button.getText();
        mListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setEnabled(false);
        // Integer division floors the value, so 59500 ms left shows "59s".
        mButton.setText(millisUntilFinished / 1000 + "s");
        mListener.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        // The button is not touched here, so it stays disabled with its last count until onCancel
        // runs.
        mListener.onFinish();
    }

    /**
     * 停止计时并恢复按钮。
     */
    public void onCancel() {
        cancel();
        mButton.setEnabled(true);
        mButton.setText(mText);
    }

    public interface TimeCountListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
