// Stand-in for the b take-out platform's servers (part errand: its bridge thirdparty/b signs in
// there and loads the shop's orders). Registered on the API server stand-in under /b/: the sign-in
// (/b/account/api/login, /b/account/api/getcaptcha) and the shop's API (/b/order/crmmobileui/...).
// Accounts are what the test's own call addAccount stored. A wrong password asks for a captcha
// (errno 3001 with a new token); a token that asked for one signs in only with the code that its
// image showed (else errno 3003). A sign-in sets the session cookie that the shop's API reads
// (errno -409 without it).
package apiserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BPlatformApi {
    static final String COOKIE = "BSESSION";

    static class Account {
        final String password;
        final String shopId;
        final String shopName;
        final List<JSONObject> orders = new ArrayList<>();

        Account(String password, String shopId, String shopName) {
            this.password = password;
            this.shopId = shopId;
            this.shopName = shopName;
        }
    }

    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Tokens that must sign in with a captcha, with the code of the image last shown (or ""). */
    final Map<String, String> captchas = new ConcurrentHashMap<>();
    final Map<String, String> sessions = new ConcurrentHashMap<>();

    public static BPlatformApi register(ApiServer server) {
        BPlatformApi api = new BPlatformApi();
        server.server.createContext("/b/", api::serve);
        return api;
    }

    /** The base URLs of the sign-in and of the shop's API, as the quick config names them. */
    public static String accountBaseUrl(ApiServer server) {
        return server.baseUrl() + "b/account/";
    }

    public static String orderBaseUrl(ApiServer server) {
        return server.baseUrl() + "b/order/";
    }

    public void addAccount(String account, String password, String shopId, String shopName) {
        accounts.put(account, new Account(password, shopId, shopName));
    }

    public void addOrder(String account, String orderId, String address, String phone, long createTime) throws JSONException {
        accounts.get(account).orders.add(new JSONObject().put("order_id", orderId)
                .put("order_index", String.valueOf(accounts.get(account).orders.size() + 1))
                .put("user_address", address).put("user_phone", phone).put("create_time", createTime)
                .put("status", 5));
    }

    /** The code that the captcha image of this token shows (what the user reads off it). */
    public String captchaOf(String token) {
        return captchas.get(token);
    }

    public String lastToken() {
        return lastToken;
    }

    volatile String lastToken;

    void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> fields = ApiServer.parseForm(exchange.getRequestURI().getRawQuery());
        fields.putAll(ApiServer.parseForm(new String(ApiServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        String session = cookie(exchange.getRequestHeaders().getFirst("Cookie"));
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            if (path.endsWith("/api/getcaptcha")) {
                String code = CaptchaImage.newCode();
                captchas.put(String.valueOf(fields.get("token")), code);
                body = CaptchaImage.png(code);
                type = "image/png";
            } else if (path.endsWith("/api/login")) {
                body = login(fields, exchange).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                Account account = session == null ? null : accounts.get(String.valueOf(sessions.get(session)));
                JSONObject answer = account == null ? answer(-409, "用户未登录", null)
                        : path.endsWith("/checklogin") ? answer(0, "", new JSONObject().put("user_name", sessions.get(session))
                        .put("shop_id", account.shopId).put("shop_name", account.shopName))
                        : orders(account, fields);
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    JSONObject login(Map<String, String> fields, HttpExchange exchange) throws JSONException {
        String name = fields.get("account");
        String token = String.valueOf(fields.get("token"));
        Account account = name == null ? null : accounts.get(name);
        String expected = captchas.get(token);
        if (expected != null && (expected.isEmpty() || !expected.equals(fields.get("captcha")))) {
            return retry(3003, "验证码错误");
        }
        if (account == null || !account.password.equals(decodePassword(fields.get("upass")))) {
            return retry(3001, "用户名或密码错误");
        }
        captchas.remove(token);
        String session = UUID.randomUUID().toString();
        sessions.put(session, name);
        exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + session + "; Path=/; Max-Age=86400");
        return answer(0, "", new JSONObject().put("uname", name).put("is_strong_pass", 1));
    }

    /** A refused sign-in: the next try must bring the captcha of the new token. */
    JSONObject retry(int errno, String message) throws JSONException {
        String token = UUID.randomUUID().toString();
        captchas.put(token, "");
        lastToken = token;
        return answer(errno, message, new JSONObject().put("token", token));
    }

    JSONObject orders(Account account, Map<String, String> fields) throws JSONException {
        int size = Integer.parseInt(fields.get("page_size")), page = Integer.parseInt(fields.get("page"));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(account.orders.size(), page * size); i++) {
            list.put(account.orders.get(i));
        }
        return answer(0, "", new JSONObject().put("order_list", list));
    }

    /** The client sends the password Base64-encoded and reversed. */
    static String decodePassword(String upass) {
        if (upass == null) {
            return null;
        }
        String b64 = new StringBuilder(upass.trim()).reverse().toString().trim();
        try {
            return new String(Base64.getMimeDecoder().decode(b64), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static String cookie(String header) {
        if (header != null) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    static JSONObject answer(int errno, String message, Object data) throws JSONException {
        return new JSONObject().put("errno", errno).put("errmsg", message).put("data", data == null ? JSONObject.NULL : data);
    }
}
