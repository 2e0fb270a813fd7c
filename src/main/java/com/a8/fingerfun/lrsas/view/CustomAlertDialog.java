/*
 * A two-button dialog built in steps. The Builder only records a title, a message, button texts
 * and listeners. create then makes the dialog, inflates R.layout.dialog_custom, fills its text
 * views and wires each button through bindButton. Nothing is shown until the caller calls show on
 * the returned dialog.
 */
package com.a8.fingerfun.lrsas.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.a8.fingerfun.lrsas.R;

/**
 * 标题、内容与确定/取消两个按钮的对话框。
 */
public class CustomAlertDialog extends Dialog {

    public CustomAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String msg;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CustomAlertDialog create() {
            CustomAlertDialog dialog = new CustomAlertDialog(context);
            // This must run before setContentView. Android rejects window features requested after
            // content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // With a null parent, the layout is inflated without parent layout params. The view is
            // then attached by setContentView.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
            ((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
            ((TextView) layout.findViewById(R.id.dialog_msg)).setText(msg);
            bindButton(dialog, (Button) layout.findViewById(R.id.dialog_positive), positiveText, positiveListener,
                    DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (Button) layout.findViewById(R.id.dialog_negative), negativeText, negativeListener,
                    DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Each button passes the dialog and its which value, BUTTON_POSITIVE or BUTTON_NEGATIVE,
         * to its listener. This lets one listener tell the buttons apart. The click itself does
         * not dismiss the dialog; closing it is left to the listener.
         */
        private void bindButton(final CustomAlertDialog dialog, Button button, String text,
                final DialogInterface.OnClickListener listener, final int which) {
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
