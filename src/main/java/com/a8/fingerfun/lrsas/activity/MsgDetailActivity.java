/*
 * Displays one message passed in the launching intent as the Parcelable extra "msg": its title in
 * the header, its subtitle, picture and description, plus a back control that finishes the
 * activity. onCreate reads the message before initView, which dereferences it for every field.
 */
package com.a8.fingerfun.lrsas.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.a8.fingerfun.lrsas.R;
import com.a8.fingerfun.lrsas.model.Message;
import com.facebook.drawee.view.SimpleDraweeView;

public class MsgDetailActivity extends BaseActivity {
    private Message msg;
    private TextView title;
    private TextView msgTitle;
    private SimpleDraweeView msgImg;
    private TextView msgContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);

        msg = getIntent().getParcelableExtra("msg");

        initView();
    }

    private void initView() {
        title = findViewById(R.id.messages_detail__title_text);
        title.setText(msg.getMsgTitle());

        msgTitle = findViewById(R.id.msg_title);
        msgTitle.setVisibility(View.VISIBLE);
        msgTitle.setText(msg.getMsgSubTitle());

        msgImg = findViewById(R.id.msg_img);
        // An empty photo URL shows the bundled app icon; any other value is handed to the Fresco
        // view to load.
        if(!"".equals(msg.getMsgPhotoUrl())) {
            msgImg.setImageURI(msg.getMsgPhotoUrl());
        } else {
            msgImg.setImageResource(R.mipmap.icon);
        }

        msgContent = findViewById(R.id.msg_desc);
        msgContent.setText(msg.getMsgDesc());

        findViewById(R.id.messages_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgDetailActivity.this.finish();
            }
        });
    }
}
