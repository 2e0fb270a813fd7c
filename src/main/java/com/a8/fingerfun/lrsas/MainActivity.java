/*
 * Builds the home screen with one tappable guide tile per entry of the Contanst guide arrays, plus
 * fixed buttons handled by onClick. The guide tiles and the home button open WebActivity with a
 * header image resource and a URL. The other buttons start the messages, collections and settings
 * screens. The login button starts LoginActivity for a result, and onActivityResult shows the
 * returned user's account on that same button.
 */
package com.a8.fingerfun.lrsas;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a8.fingerfun.lrsas.activity.BaseActivity;
import com.a8.fingerfun.lrsas.activity.CollectionsListActivity;
import com.a8.fingerfun.lrsas.activity.LoginActivity;
import com.a8.fingerfun.lrsas.activity.MessagesListActivity;
import com.a8.fingerfun.lrsas.activity.SettingsActivity;
import com.a8.fingerfun.lrsas.activity.WebActivity;
import com.a8.fingerfun.lrsas.model.UserTO;

/**
 * 主界面：首页、五个攻略、消息、收藏、设置与登录入口。
 */
public class MainActivity extends BaseActivity {

    /**
     * Request code for LoginActivity; onActivityResult also requires the result code to equal this
     * value, so both sides must use 101.
     */
    private static final int REQUEST_LOGIN = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        LinearLayout guides = findViewById(R.id.main_guides);
        // The loop bound comes from GUIDE_IMG_LIST, so GUIDE_TITLE_LIST, GUIDE_CHILD_TITLE_LIST
        // and GUIDE_CHILD_URL need at least as many entries or indexing throws.
        for (int i = 0; i < Contanst.GUIDE_IMG_LIST.length; i++) {
            // Copied into a final local so each anonymous listener captures its own tile's index.
            final int index = i;
            TextView guide = new TextView(this);
            guide.setGravity(Gravity.CENTER);
            guide.setText(Contanst.GUIDE_TITLE_LIST[i]);
            // Puts the icon in the top slot, above the text.
            guide.setCompoundDrawablesWithIntrinsicBounds(0, Contanst.GUIDE_IMG_LIST[i], 0, 0);
            guide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWeb(Contanst.GUIDE_CHILD_TITLE_LIST[index], Contanst.GUIDE_CHILD_URL[index]);
                }
            });
            // Zero width with weight 1 splits the row equally, so with five guides each tile takes
            // a fifth of the width.
            guides.addView(guide, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * The title is a drawable resource id, not text; WebActivity shows it as the header image.
     */
    private void openWeb(int title, String url) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Dispatches on the view id; an id not listed here falls through and does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_home:
                openWeb(R.mipmap.icon, Contanst.HOME_URL);
                break;
            case R.id.main_messages:
                startActivity(new Intent(this, MessagesListActivity.class));
                break;
            case R.id.main_collections:
                startActivity(new Intent(this, CollectionsListActivity.class));
                break;
            case R.id.main_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.main_login:
                // Started for a result so the logged-in user comes back to onActivityResult below.
                startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LoginActivity返回101并带上登录的用户
        if (requestCode == REQUEST_LOGIN && resultCode == REQUEST_LOGIN) {
            UserTO user = (UserTO) data.getSerializableExtra("user");
            ((TextView) findViewById(R.id.main_login)).setText(user.getAccount());
        }
    }
}
