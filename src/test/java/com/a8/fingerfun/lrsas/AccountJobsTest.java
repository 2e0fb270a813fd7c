/*
 * Robolectric tests for account flows, run against the stub account server that AppTestBase starts
 * before each test. The flows covered are registering, phone login, password reset, WeChat, QQ and
 * Weibo login, the controller's and HttpEvents' own calls, and failure paths. Helpers drive the
 * real login screen by typing into its fields and clicking its buttons. Each test then waits on
 * the main looper for the resulting toast, and checks the activity result, the process-wide login
 * flag, preferences and the database.
 */
package com.a8.fingerfun.lrsas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.a8.fingerfun.lrsas.activity.FindPWDActivity;
import com.a8.fingerfun.lrsas.activity.LoginActivity;
import com.a8.fingerfun.lrsas.controller.LoginController;
import com.a8.fingerfun.lrsas.db.DatabaseUtil;
import com.a8.fingerfun.lrsas.http.HttpEvents;
import com.a8.fingerfun.lrsas.http.HttpListener;
import com.a8.fingerfun.lrsas.http.HttpTask;
import com.a8.fingerfun.lrsas.model.UserTO;
import com.a8.fingerfun.lrsas.util.DES;
import com.a8.fingerfun.lrsas.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestBase {

    /**
     * This is static so numbers stay distinct across every test in the run. Each test that needs a
     * fresh account takes a new one.
     */
    private static int nextPhone = 1;

    private static String newPhone() {
        // Four zero-padded digits after the fixed prefix give 11 digits. The first call returns
        // 13800000001, which passes Util.isPhone.
        return String.format("1380000%04d", nextPhone++);
    }

    private LoginActivity loginScreen() {
        return open(LoginActivity.class, new Intent(app, LoginActivity.class));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Waits for the screen to finish, then checks the result code this suite expects from a
     * successful login, and the static isLogined flag.
     */
    private static void assertLoggedIn(Activity a) throws Exception {
        waitFor(a::isFinishing);
        assertEquals(101, shadowOf(a).getResultCode());
        assertTrue(LoginController.isLogined);
    }

    /** Registration through the register tab: the code is sent, read from the SMS stand-in, used. */
    private LoginActivity register(String phone, String passWord) throws Exception {
        LoginActivity a = loginScreen();
        ((RadioGroup) a.findViewById(R.id.login_tab)).check(R.id.login_tab_register);
        type(a, R.id.login_account, phone);
        type(a, R.id.login_password, passWord);
        click(a, R.id.register_vercode_btn);
        // The verification code reaches the test only through the stub server, which records it
        // per phone once the request is handled. The returned screen still has an empty code
        // field.
        waitFor(() -> server.sentCode(phone) != null);
        return a;
    }

    /** A phone with an account (password secret1), registered through the screen and logged in. */
    private String registeredPhone() throws Exception {
        String phone = newPhone();
        LoginActivity r = register(phone, "secret1");
        type(r, R.id.register_vercode, server.sentCode(phone));
        click(r, R.id.register);
        assertLoggedIn(r);
        return phone;
    }

    private LoginActivity login(String phone, String passWord) {
        LoginActivity a = loginScreen();
        type(a, R.id.login_account, phone);
        type(a, R.id.login_password, passWord);
        click(a, R.id.login);
        return a;
    }

    @Test
    public void registerSendsCodeCountsDownAndLogsInWithTheRightCode() throws Exception {
        String phone = newPhone();
        LoginActivity a = register(phone, "secret1");
        Button codeButton = (Button) a.findViewById(R.id.register_vercode_btn);
        // After the code is sent, the button is disabled and shows a countdown ending in "s".
        assertFalse(codeButton.isEnabled());
        assertTrue(codeButton.getText().toString().endsWith("s"));

        // Picks a code sure to differ from the one sent. If the server sent "000000", "111111" is
        // typed, otherwise "000000".
        type(a, R.id.register_vercode, "000000".equals(server.sentCode(phone)) ? "111111" : "000000");
        click(a, R.id.register);
        waitForToast("验证码错误");
        // A rejected code must leave the screen open so the user can retry.
        assertFalse(a.isFinishing());

        type(a, R.id.register_vercode, server.sentCode(phone));
        click(a, R.id.register);
        waitForToast(string("login_success"));
        assertLoggedIn(a);
    }

    @Test
    public void phoneLoginSavesTheUserAndReturnsIt() throws Exception {
        String phone = registeredPhone();
        // Logging out first makes the next login a fresh phone login, not a leftover session.
        LoginController.getInstance(app).logout();

        LoginActivity a = login(phone, "secret1");
        waitForToast(string("login_success"));
        assertLoggedIn(a);
        UserTO user = (UserTO) shadowOf(a).getResultIntent().getSerializableExtra("user");
        assertEquals(phone, user.getAccount());
        assertFalse(LoginController.getInstance(app).getCookie().isEmpty());
        assertNotNull(app.getSharedPreferences("lrsas", 0).getString("a8_lastLoginUser", null));
        UserTO saved = DatabaseUtil.getInstance(app).getUserByUid(user.getUid());
        // The stored password must be the DES encryption of the plain text under the key this
        // suite uses, not the plain text.
        assertEquals(DES.encrypt("secret1", "DES_KEY_PLACEHOLDER"), saved.getPassWord());
    }

    @Test
    public void loginRefusesAWrongPasswordAndAShortNumber() throws Exception {
        String phone = registeredPhone();

        LoginActivity a = login(phone, "wrong99");
        waitForToast("手机号或密码错误");
        assertFalse(a.isFinishing());

        // This number has only 10 digits, so it fails the local phone check with a toast. The
        // final assertion expects HttpTask to have nothing to cancel.
        login("1380000000", "secret1");
        waitForToast(string("login_phone_not_correct"));
        assertFalse(HttpTask.getInstance().doCancel());
    }

    @Test
    public void findPasswordResetsItAndTheNewOneLogsIn() throws Exception {
        String phone = registeredPhone();

        FindPWDActivity f = open(FindPWDActivity.class, new Intent(app, FindPWDActivity.class));
        type(f, R.id.findpwd_account, phone);
        type(f, R.id.findpwd_password, "newpass2");
        click(f, R.id.findpwd_vercode_btn);
        waitFor(() -> server.sentCode(phone) != null);
        type(f, R.id.findpwd_vercode, server.sentCode(phone));
        click(f, R.id.reset_pwd_btn);
        waitForToast(string("reset_pwd_success"));
        // A successful reset closes the find-password screen. The new password is then proven by a
        // full login.
        assertTrue(f.isFinishing());

        assertLoggedIn(login(phone, "newpass2"));
    }

    @Test
    public void weChatLoginGoesThroughTheEntryActivityAndTheBroadcast() throws Exception {
        LoginActivity a = loginScreen();
        click(a, R.id.login_weixin);
        Intent wx = shadowOf(a).getNextStartedActivity();
        // Type 2 is the login request in WXEntryActivity.
        assertEquals(2, wx.getIntExtra("type", -1));
        WXEntryActivity entry = open(WXEntryActivity.class, wx);
        // The entry activity finishes right after sending the request. The reply is then fed to
        // the same instance by calling onResp directly, which broadcasts the code back to the
        // login screen.
        assertTrue(entry.isFinishing());

        SendAuth.Resp resp = new SendAuth.Resp();
        // Appending a fresh number keeps the code, and so the resulting account, distinct per run.
        resp.code = "wx-code-" + newPhone();
        entry.onResp(resp);
        waitForToast(string("login_success"));
        assertLoggedIn(a);
    }

    private static void answer(Activity a, int resultCode, Intent data) {
        // The QQ and Weibo buttons start an activity for result. This takes that pending start and
        // delivers the given result to the login screen as the system would.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(started.intent, resultCode, data);
    }

    @Test
    public void qqLoginTakesQQsAnswerAndShowsCancelAndError() throws Exception {
        LoginActivity a = loginScreen();
        click(a, R.id.login_qq);
        // The three clicks test cancel, an error answer, and then a successful JSON answer
        // carrying ret 0, a token and an openid. Each answer's toast is checked in turn.
        answer(a, Activity.RESULT_CANCELED, null);
        waitForToast(string("qq_login_cancel"));

        click(a, R.id.login_qq);
        answer(a, Activity.RESULT_OK, new Intent().putExtra("error_code", 100030));
        waitForToast(string("qq_login_fail"));

        click(a, R.id.login_qq);
        String response = new JSONObject().put("ret", 0).put("access_token", "qq-token")
                .put("expires_in", "7776000").put("openid", "qq-" + newPhone()).toString();
        answer(a, Activity.RESULT_OK, new Intent().putExtra("response", response));
        waitForToast(string("login_success"));
        assertLoggedIn(a);
    }

    @Test
    public void weiboLoginTakesWeibosAnswerAndShowsCancelAndError() throws Exception {
        LoginActivity a = loginScreen();
        click(a, R.id.login_weibo);
        answer(a, Activity.RESULT_CANCELED, null);
        waitForToast(string("wb_login_cancel"));

        click(a, R.id.login_weibo);
        answer(a, Activity.RESULT_OK, new Intent().putExtra("error", "access_denied"));
        waitForToast(string("wb_login_fail"));

        click(a, R.id.login_weibo);
        answer(a, Activity.RESULT_OK, new Intent().putExtra("uid", "wb-" + newPhone())
                .putExtra("access_token", "wb-token").putExtra("expires_in", "3600"));
        waitForToast(string("login_success"));
        assertLoggedIn(a);
    }

    @Test
    public void callsForCallersReachTheServer() throws Exception {
        String phone = registeredPhone();
        LoginController controller = LoginController.getInstance(app);
        UserTO user = controller.getUser();
        final AtomicReference<Object> got = new AtomicReference<>();

        controller.checkAppVersion((action, json) -> got.set(json));
        waitFor(() -> got.get() != null);
        // The version check hands the raw JSON to the callback, and code 100 is what this stub
        // server returns for success.
        assertEquals(100, ((JSONObject) got.getAndSet(null)).getInt("code"));

        user.setPhotoUrl("http://upload.example/p/1.png");
        controller.userAction(LoginController.ACTION_MODIFY_USER_PHOTO, user, (action, u) -> got.set(action));
        // This wait for action 9 is this suite's expected report once the photo change is
        // acknowledged.
        waitFor(() -> Integer.valueOf(9).equals(got.get()));
        user.setNickName("狼王");
        controller.userAction(LoginController.ACTION_MODIFY_USER_NICK, user, (action, u) -> got.set(u.getNickName()));
        waitFor(() -> "狼王".equals(got.get()));

        controller.logout();
        assertEquals("", controller.getCookie());
        assertFalse(LoginController.isLogined);
        // Logout must clear the cookie, the flag and the saved last user from the "lrsas"
        // preferences file.
        assertNull(app.getSharedPreferences("lrsas", 0).getString("a8_lastLoginUser", null));

        UserTO auto = new UserTO();
        auto.setLoginType(1);
        auto.setAccount(phone);
        auto.setPassWord(DES.encrypt("secret1", "DES_KEY_PLACEHOLDER"));
        // Automatic login with type 1 and the DES-encrypted password must complete as a phone
        // login.
        controller.userAction(LoginController.ACTION_AUTO_LOGIN, auto, (action, u) -> got.set(action));
        waitFor(() -> Integer.valueOf(LoginController.ACTION_LOGIN_BY_PHONE).equals(got.get()));

        HttpEvents events = new HttpEvents(app);
        final AtomicReference<JSONObject> answer = new AtomicReference<>();
        HttpListener listener = new HttpListener() {
            @Override
            public void onSuccess(JSONObject json) {
                answer.set(json);
            }

            @Override
            public void onFailure() {
            }
        };
        // HttpEvents calls are made directly with a bare listener. The nickname set earlier
        // through the controller must come back from the server.
        events.getUserInfo(auto, listener);
        waitFor(() -> answer.get() != null);
        assertEquals("狼王", answer.getAndSet(null).getJSONObject("userInfo").getString("nickName"));

        UserTO bind = new UserTO();
        bind.setMobile(newPhone());
        events.getCode(bind, listener);
        // getAndSet(null) clears the code request's answer as soon as it arrives, so the next wait
        // sees only bindPhone's answer.
        waitFor(() -> answer.getAndSet(null) != null);
        bind.setUid(auto.getUid());
        bind.setAuthCode(server.sentCode(bind.getMobile()));
        events.bindPhone(bind, listener);
        waitFor(() -> answer.get() != null);
        assertEquals(bind.getMobile(), answer.getAndSet(null).getJSONObject("userInfo").getString("mobile"));

        events.logout(auto, listener);
        waitFor(() -> answer.get() != null);
        assertEquals(100, answer.get().getInt("code"));
    }

    @Test
    public void unreachableServerAndNon200AnswersReachOnFailure() throws Exception {
        String port = System.getProperty("http.proxyPort");
        // Pointing the proxy at port 1 makes requests fail to connect. The stub server is reached
        // through the proxy port, so the original value is restored in finally for later tests.
        System.setProperty("http.proxyPort", "1");
        try {
            login("13900000000", "secret1");
            waitForToast(string("login_fail"));
        } finally {
            System.setProperty("http.proxyPort", port);
        }

        String url = Contanst.USER_URL;
        // Requests sent to a path the stub server does not serve return a non-200 status. The
        // reset screen must then report failure, and the URL is restored afterwards.
        Contanst.USER_URL = "http://main.example/missing.do";
        try {
            FindPWDActivity f = open(FindPWDActivity.class, new Intent(app, FindPWDActivity.class));
            type(f, R.id.findpwd_account, "13900000000");
            type(f, R.id.findpwd_password, "secret1");
            type(f, R.id.findpwd_vercode, "123456");
            click(f, R.id.reset_pwd_btn);
            waitForToast(string("reset_pwd_fail"));
        } finally {
            Contanst.USER_URL = url;
        }
    }
}
