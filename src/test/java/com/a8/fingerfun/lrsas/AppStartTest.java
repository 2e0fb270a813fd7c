/*
 * Smoke test that walks the app from the splash screen through the main screen to each screen it
 * opens. The walk starts every activity from the intent the previous click produced, and checks a
 * key view on each screen. Message detail is opened directly with a Message extra, because the
 * test starts it from no click.
 */
package com.a8.fingerfun.lrsas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.a8.fingerfun.lrsas.activity.CollectionsListActivity;
import com.a8.fingerfun.lrsas.activity.FindPWDActivity;
import com.a8.fingerfun.lrsas.activity.LoginActivity;
import com.a8.fingerfun.lrsas.activity.MessagesListActivity;
import com.a8.fingerfun.lrsas.activity.MsgDetailActivity;
import com.a8.fingerfun.lrsas.activity.NewDetailActivity;
import com.a8.fingerfun.lrsas.activity.SettingsActivity;
import com.a8.fingerfun.lrsas.activity.WebActivity;
import com.a8.fingerfun.lrsas.model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestBase {

    /** Opens the activity that the last click started, as the system would. */
    private static Activity follow(Activity from, Class<? extends Activity> expected) {
        // Robolectric records started activities instead of launching them. This takes the latest
        // one, checks its target class, and builds that activity from the same intent.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void splashOpensMainAndEveryScreenOpensWithItsViews() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen finishes once it has started MainActivity.
        assertTrue(splash.isFinishing());
        Activity main = follow(splash, MainActivity.class);
        // Five guide entries are expected in the main screen's guide strip.
        assertEquals(5, ((LinearLayout) main.findViewById(R.id.main_guides)).getChildCount());

        main.findViewById(R.id.main_login).performClick();
        Activity login = follow(main, LoginActivity.class);
        login.findViewById(R.id.login_forget_tv).performClick();
        assertNotNull(follow(login, FindPWDActivity.class).findViewById(R.id.findpwd_vercode_btn));

        main.findViewById(R.id.main_messages).performClick();
        assertNotNull(((ListView) follow(main, MessagesListActivity.class)
                .findViewById(R.id.messages_listView)).getAdapter());

        // The constructor's arguments follow the order used in MessagesTest.message: id, message
        // id, title, subtitle, content, URL, photo URL, read flag, time.
        Message msg = new Message(1L, "m1", "标题", "副标题", "内容", "http://main.example/m", "", false, 1L);
        Activity detail = open(MsgDetailActivity.class, new Intent(app, MsgDetailActivity.class).putExtra("msg", msg));
        assertEquals("标题", ((TextView) detail.findViewById(R.id.messages_detail__title_text)).getText().toString());

        main.findViewById(R.id.main_collections).performClick();
        Activity collections = follow(main, CollectionsListActivity.class);
        ListView list = (ListView) collections.findViewById(R.id.collections_listView);
        // The collections list is expected to hold eight built-in entries. Clicking position 2
        // must open the news detail whose title is checked below.
        assertEquals(8, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(2), 2, 2);
        Activity news = follow(collections, NewDetailActivity.class);
        assertEquals("指游方寸", ((TextView) news.findViewById(R.id.new_detail_title)).getText().toString());

        main.findViewById(R.id.main_settings).performClick();
        assertNotNull(follow(main, SettingsActivity.class).findViewById(R.id.exit_ll));

        main.findViewById(R.id.main_home).performClick();
        Activity web = follow(main, WebActivity.class);
        // The home button must open WebActivity loaded with Contanst.HOME_URL, with its title bar
        // shown.
        assertEquals(Contanst.HOME_URL, shadowOf(WebShareSettingsTest.webView(web)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.findViewById(R.id.web_title).getVisibility());
    }
}
