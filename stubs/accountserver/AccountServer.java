/*
 * Stand-in for the account server behind Contanst.USER_URL, which nothing here serves. Runs and
 * tests point the JVM's http.proxyHost/http.proxyPort at it, so every request of the app reaches
 * it with its absolute URL; it answers POSTs to /user/index.do by "flag" as HttpEvents' callers
 * expect (code 100 success, 0 failure with msg, userInfo, cookie zyfc_app on login) and anything
 * else with 404. It keeps accounts and sent codes in memory; a sent code is printed (the SMS).
 */
package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AccountServer implements HttpHandler {

    private static AccountServer sRunning;

    private final Map<String, Account> byPhone = new HashMap<String, Account>();
    private final Map<String, Account> byThirdId = new HashMap<String, Account>();
    private final Map<Long, Account> byUid = new HashMap<Long, Account>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final SecureRandom random = new SecureRandom();
    private long nextUid = 10001;

    private static class Account {
        long uid;
        String account;
        String mobile = "";
        String passWord;
        String nickName = "";
        String photoUrl = "";
        String thirdUid = "";
    }

    /**
     * Starts the server on 127.0.0.1 at the port that http.proxyPort names, once per JVM; null when
     * another class loader of this JVM already runs it there.
     */
    public static synchronized AccountServer startOnProxyPort() throws IOException {
        if (sRunning == null) {
            int port = Integer.parseInt(System.getProperty("http.proxyPort"));
            HttpServer server = HttpServer.create();
            try {
                server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (BindException e) {
                return null;
            }
            sRunning = new AccountServer();
            server.createContext("/", sRunning);
            server.start();
        }
        return sRunning;
    }

    /** The last code sent to a phone and not yet used: the SMS inbox. */
    public synchronized String sentCode(String phone) {
        return codes.get(phone);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = new byte[0];
        int status = 404;
        if ("POST".equals(exchange.getRequestMethod())
                && exchange.getRequestURI().getPath().endsWith("/user/index.do")) {
            try {
                JSONObject answer = answer(new JSONObject(read(exchange.getRequestBody())), exchange);
                body = answer.toString().getBytes("UTF-8");
                status = 200;
            } catch (JSONException e) {
                status = 400;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private synchronized JSONObject answer(JSONObject req, HttpExchange exchange) throws JSONException {
        String phone = req.optString("account");
        if (phone.isEmpty()) {
            phone = req.optString("mobile");
        }
        Account account = byUid.get(req.optLong("uid"));
        switch (req.optInt("flag")) {
            case 5: // code for registration
                return byPhone.containsKey(phone) ? fail("该手机号已注册") : sendCode(phone);
            case 10: // code for a password reset
                return byPhone.containsKey(phone) ? sendCode(phone) : fail("该手机号未注册");
            case 1: // register
                if (byPhone.containsKey(phone)) {
                    return fail("该手机号已注册");
                }
                if (!useCode(phone, req.optString("authCode"))) {
                    return fail("验证码错误");
                }
                account = newAccount(phone);
                account.mobile = phone;
                account.passWord = req.optString("passWord");
                byPhone.put(phone, account);
                return login(account, exchange);
            case 2: // phone login
                account = byPhone.get(phone);
                if (account == null || !account.passWord.equals(req.optString("passWord"))) {
                    return fail("手机号或密码错误");
                }
                return login(account, exchange);
            case 3: { // bind a phone to the account
                String mobile = req.optString("mobile");
                if (account == null) {
                    return fail("用户不存在");
                }
                if (byPhone.containsKey(mobile) || !useCode(mobile, req.optString("authCode"))) {
                    return fail("验证码错误或手机号已绑定");
                }
                account.mobile = mobile;
                return withUser(account);
            }
            case 4: // reset the password
                account = byPhone.get(phone);
                if (account == null || !useCode(phone, req.optString("authCode"))) {
                    return fail("验证码错误");
                }
                account.passWord = req.optString("passWord");
                return ok();
            case 6: // user info
                return account == null ? fail("用户不存在") : withUser(account);
            case 7: { // WeChat (2: its code), QQ (3) or Weibo (4: their uid)
                int type = req.optInt("loginType");
                String id = type == 2 ? req.optString("thirdToken") : req.optString("thirdUid");
                if (type < 2 || type > 4 || id.isEmpty()) {
                    return fail("第三方授权信息不全");
                }
                String key = type + ":" + id;
                account = byThirdId.get(key);
                if (account == null) {
                    account = newAccount(key);
                    account.thirdUid = id;
                    byThirdId.put(key, account);
                }
                return login(account, exchange);
            }
            case 8: // modify nick name and photo
                if (account == null) {
                    return fail("用户不存在");
                }
                account.nickName = req.optString("nickName", account.nickName);
                account.photoUrl = req.optString("photoUrl", account.photoUrl);
                return withUser(account);
            case 9: // newest app version
                return ok().put("version", "1.0");
            case 11: // logout
                return ok();
            default:
                return fail("未知请求");
        }
    }

    private Account newAccount(String name) {
        Account account = new Account();
        account.uid = nextUid++;
        account.account = name;
        byUid.put(account.uid, account);
        return account;
    }

    private JSONObject sendCode(String phone) throws JSONException {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, code);
        System.out.println("[account server] SMS to " + phone + ": " + code);
        return ok();
    }

    private boolean useCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    private JSONObject login(Account account, HttpExchange exchange) throws JSONException {
        exchange.getResponseHeaders().add("Set-Cookie", "zyfc_app=" + UUID.randomUUID() + "; Path=/");
        return withUser(account);
    }

    private JSONObject withUser(Account a) throws JSONException {
        return ok().put("userInfo", new JSONObject().put("uid", a.uid).put("account", a.account)
                .put("photoUrl", a.photoUrl).put("mobile", a.mobile).put("nickName", a.nickName)
                .put("thirdUid", a.thirdUid));
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("code", 100).put("msg", "成功");
    }

    private static JSONObject fail(String msg) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", msg);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
