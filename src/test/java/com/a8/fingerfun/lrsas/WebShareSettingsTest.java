/*
 * Robolectric tests of the web page screen and the screens around it: the main screen's guide
 * links, the JavaScript bridge registered as "android" with its login and share calls, the share
 * popup's WeChat and QQ routes, the settings screen's cache cleaning, pages and exit, and the
 * collections list. Each test opens activities through the base class's open helper and drives
 * them by clicks or direct bridge calls. It then checks the starts, popups and dialogs recorded by
 * Robolectric shadows, and also toasts, cookies and files. Helpers pull the next recorded start or
 * the latest popup, so each check must come right after the action that produced it.
 */
package com.a8.fingerfun.lrsas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.a8.fingerfun.lrsas.activity.CollectionsListActivity;
import com.a8.fingerfun.lrsas.activity.LoginActivity;
import com.a8.fingerfun.lrsas.activity.NewDetailActivity;
import com.a8.fingerfun.lrsas.activity.SettingsActivity;
import com.a8.fingerfun.lrsas.activity.WebActivity;
import com.a8.fingerfun.lrsas.controller.AndroidJSFunction;
import com.a8.fingerfun.lrsas.controller.LoginController;
import com.a8.fingerfun.lrsas.controller.ShareController;
import com.a8.fingerfun.lrsas.model.UserTO;
import com.a8.fingerfun.lrsas.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class WebShareSettingsTest extends AppTestBase {

    /**
     * The share payload given to the bridge; WeChat receives it unchanged as "shareInfo", and its
     * url becomes QQ's "targetUrl".
     */
    private static final String SHARE = "{\"title\":\"标题\",\"summary\":\"摘要\",\"url\":\"http://main.example/s\","
            + "\"imgUrl\":\"http://main.example/s.png\"}";

    /**
     * The title extra is a drawable resource id, not text: the page shows it as the image of
     * web_title, as the guide test checks with getCreatedFromResId.
     */
    private WebActivity web(int title, String url) {
        return open(WebActivity.class, new Intent(app, WebActivity.class).putExtra("title", title).putExtra("url", url));
    }

    static android.webkit.WebView webView(Activity a) {
        return (android.webkit.WebView) a.findViewById(R.id.web_view);
    }

    /**
     * Takes one recorded start per call and asserts its class, so each call matches exactly one
     * start the screen made. When nothing was started the intent is null and the test fails on
     * getComponent.
     */
    private static Intent started(Activity a, Class<?> type) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void mainOpensTheHomeAndEachGuideInAWebPageWithTheBridge() {
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        LinearLayout guides = (LinearLayout) main.findViewById(R.id.main_guides);
        // The five guide views are clicked in order, and each must start a WebActivity whose url
        // and title come from index i of the two parallel Contanst arrays; for example, child 2
        // pairs with GUIDE_CHILD_URL[2] and GUIDE_CHILD_TITLE_LIST[2].
        for (int i = 0; i < 5; i++) {
            guides.getChildAt(i).performClick();
            Intent intent = started(main, WebActivity.class);
            assertEquals(Contanst.GUIDE_CHILD_URL[i], intent.getStringExtra("url"));
            assertEquals(Contanst.GUIDE_CHILD_TITLE_LIST[i], intent.getIntExtra("title", 0));
        }
        // The page is opened directly with guide 1's extras, so its load, JavaScript setting,
        // bridge and title image can be checked on a real WebActivity.
        WebActivity page = web(Contanst.GUIDE_CHILD_TITLE_LIST[1], Contanst.GUIDE_CHILD_URL[1]);
        assertEquals(Contanst.GUIDE_CHILD_URL[1], shadowOf(webView(page)).getLastLoadedUrl());
        assertTrue(webView(page).getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(webView(page)).getJavascriptInterface("android") instanceof AndroidJSFunction);
        ImageView title = (ImageView) page.findViewById(R.id.web_title);
        assertEquals(Contanst.GUIDE_CHILD_TITLE_LIST[1], shadowOf(title.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void javascriptLoginOpensLoginAndTheCookieReachesThePageThatReloads() throws Exception {
        WebActivity page = web(R.mipmap.icon, Contanst.HOME_URL);
        AndroidJSFunction js = (AndroidJSFunction) shadowOf(webView(page)).getJavascriptInterface("android");
        // The bridge method is called directly, as the page's JavaScript would call it; the page
        // must start LoginActivity for a result with request code 101, which is reused when the
        // result is delivered below.
        js.login();
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(101, login.requestCode);

        // The login screen itself is not driven. An automatic login with login type 2 and a
        // third-party token goes through the controller, and the test waits until the callback
        // reports action value 2 before reading the cookie.
        UserTO user = new UserTO();
        user.setLoginType(2);
        user.setThirdToken("wx-web-login");
        final int[] done = {0};
        LoginController.getInstance(app).userAction(LoginController.ACTION_AUTO_LOGIN, user, (a, u) -> done[0] = a);
        waitFor(() -> done[0] == 2);
        String cookie = LoginController.getInstance(app).getCookie();
        assertFalse(cookie.isEmpty());

        // Delivering the result for request 101 must make the page copy the controller's cookie
        // into the system cookie store as zyfc_app for HOME_URL and reload the web view exactly
        // once.
        shadowOf(page).receiveResult(login.intent, 101, new Intent());
        assertTrue(android.webkit.CookieManager.getInstance().getCookie(Contanst.HOME_URL).contains("zyfc_app=" + cookie));
        assertEquals(1, shadowOf(webView(page)).getReloadInvocations());
    }

    /**
     * Fails unless the newest popup window of the application is showing, so it must follow the
     * bridge call or click that opened the share popup.
     */
    private PopupWindow sharePopup() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /**
     * Picking a radio button in the open share popup is what chooses the target; each choose must
     * therefore come after a fresh js.share.
     */
    private void choose(int button) {
        ((RadioGroup) sharePopup().getContentView().findViewById(R.id.share_rg)).check(button);
    }

    @Test
    public void shareGoesToWeChatAndQQAndCancelCloses() throws Exception {
        WebActivity page = web(R.mipmap.icon, Contanst.HOME_URL);
        AndroidJSFunction js = (AndroidJSFunction) shadowOf(webView(page)).getJavascriptInterface("android");
        // Robolectric's web view takes no focus and its activity reports none; on a device the page has it
        shadowOf(page).setCurrentFocus(webView(page));

        js.share(SHARE);
        // WeChat moments: WXEntryActivity must be started with type 1 and the payload unchanged.
        choose(R.id.share_wxzone);
        Intent wx = started(page, WXEntryActivity.class);
        assertEquals(1, wx.getIntExtra("type", -1));
        assertEquals(SHARE, wx.getStringExtra("shareInfo"));
        js.share(SHARE);
        choose(R.id.share_wxfriends);
        // The friends intent is opened as a real WXEntryActivity. It is already finishing once set
        // up, yet onResp can still be called on it afterwards and must show the right toast.
        WXEntryActivity entry = open(WXEntryActivity.class, started(page, WXEntryActivity.class));
        assertTrue(entry.isFinishing());
        // A fresh response keeps errCode at Java's default of 0, which must give the success
        // toast; ERR_USER_CANCEL, set next, must give the failure toast.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        entry.onResp(resp);
        waitForToast(string("share_success_tip"));
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry = open(WXEntryActivity.class, wx);
        assertTrue(entry.isFinishing());
        entry.onResp(resp);
        waitForToast(string("share_fail_tip"));
        // A shareInfo that is not JSON must still leave the entry activity finishing.
        assertTrue(open(WXEntryActivity.class, new Intent(wx).putExtra("shareInfo", "no json")).isFinishing());

        js.share(SHARE);
        choose(R.id.share_qqzone);
        // QQ zone: the page must start QQ's package for a result with cflag 1 and the payload's
        // url as targetUrl. RESULT_OK with a response whose ret is 0 must then show the success
        // toast.
        ShadowActivity.IntentForResult qq = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Tencent.QQ_PACKAGE, qq.intent.getPackage());
        assertEquals(1, qq.intent.getIntExtra("cflag", 0));
        assertEquals("http://main.example/s", qq.intent.getStringExtra("targetUrl"));
        shadowOf(page).receiveResult(qq.intent, Activity.RESULT_OK, new Intent().putExtra("response", "{\"ret\":0}"));
        waitForToast(string("share_success_tip"));
        js.share(SHARE);
        choose(R.id.share_qqfriends);
        qq = shadowOf(page).getNextStartedActivityForResult();
        // QQ friends sends no cflag, and a cancelled result with null data must show the failure
        // toast.
        assertFalse(qq.intent.hasExtra("cflag"));
        shadowOf(page).receiveResult(qq.intent, Activity.RESULT_CANCELED, null);
        waitForToast(string("share_fail_tip"));

        // The settings screen's invite entry opens the same share popup, and its cancel button
        // must dismiss it.
        SettingsActivity settings = open(SettingsActivity.class, new Intent(app, SettingsActivity.class));
        settings.findViewById(R.id.invite_friends_rl).performClick();
        sharePopup().getContentView().findViewById(R.id.share_cancel).performClick();
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void settingsCleanTheCacheOnlyOnOkAndOpenTheirPages() throws Exception {
        SettingsActivity settings = open(SettingsActivity.class, new Intent(app, SettingsActivity.class));
        // The cached file is made one minute old before the clean, so it can be removed by age as
        // well as by name.
        File cached = new File(app.getCacheDir(), "page.cache");
        assertTrue(cached.createNewFile());
        assertTrue(cached.setLastModified(System.currentTimeMillis() - 60000));

        // The clean asks first in a dialog: the negative button must keep the file, and only the
        // positive button deletes it.
        settings.findViewById(R.id.clean_cache_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
        assertTrue(cached.exists());
        settings.findViewById(R.id.clean_cache_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertFalse(cached.exists());

        // Feedback and About us both open WebActivity, each with its own URL and title drawable id
        // from Contanst and R.mipmap.
        settings.findViewById(R.id.feedback_rl).performClick();
        Intent feedback = started(settings, WebActivity.class);
        assertEquals(Contanst.FEEDBACK_URL, feedback.getStringExtra("url"));
        assertEquals(R.mipmap.feedback_title_text, feedback.getIntExtra("title", 0));
        settings.findViewById(R.id.about_us_rl).performClick();
        Intent about = started(settings, WebActivity.class);
        assertEquals(Contanst.ABOUT_US_URL, about.getStringExtra("url"));
        assertEquals(R.mipmap.aboutus_title_text, about.getIntExtra("title", 0));
    }

    @Test
    public void exitFinishesEveryScreenClearsCookiesAndResetsControllers() {
        // A screen already closed is let go, not kept for exit.
        WeakReference<Activity> closed = new WeakReference<Activity>(Robolectric.buildActivity(
                CollectionsListActivity.class, new Intent(app, CollectionsListActivity.class))
                .setup().pause().stop().destroy().get());
        // System.gc only requests a collection, so it is repeated up to 20 times until the weak
        // reference clears. The assert then shows that nothing in the app still holds the
        // destroyed list screen.
        for (int i = 0; i < 20 && closed.get() != null; i++) {
            System.gc();
        }
        assertNull(closed.get());
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        SettingsActivity settings = open(SettingsActivity.class, new Intent(app, SettingsActivity.class));
        // A cookie is planted for HOME_URL so the exit can be seen to clear it.
        android.webkit.CookieManager.getInstance().setCookie(Contanst.HOME_URL, "zyfc_app=old");
        LoginController login = LoginController.getInstance(app);
        ShareController share = ShareController.getInstance();

        // Exit must finish every open screen, empty the cookie store for HOME_URL, and make both
        // getInstance calls return new controller objects rather than the ones taken before.
        settings.findViewById(R.id.exit_ll).performClick();
        assertTrue(main.isFinishing() && settings.isFinishing());
        assertNull(android.webkit.CookieManager.getInstance().getCookie(Contanst.HOME_URL));
        assertNotSame(login, LoginController.getInstance(app));
        assertNotSame(share, ShareController.getInstance());
    }

    @Test
    public void collectionsListOpensAnItemAndSwipeDeletesIt() {
        CollectionsListActivity a = open(CollectionsListActivity.class, new Intent(app, CollectionsListActivity.class));
        ListView list = (ListView) a.findViewById(R.id.collections_listView);
        assertEquals(8, list.getAdapter().getCount());
        // Clicking row 3 (position 3, id 3) must open NewDetailActivity with position 3.
        list.performItemClick(list.getChildAt(3), 3, 3);
        Intent detail = started(a, NewDetailActivity.class);
        assertEquals(3, detail.getIntExtra("position", -1));

        // The swipe-and-delete on row 3 must shrink the adapter from 8 to 7 rows while the list
        // stays visible.
        MessagesTest.swipeAndTapDelete(list, 3);
        assertEquals(7, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
