// Stand-in for the consumer passport server: password login against the accounts added to it, login
// and sign-up with texted codes, a forgotten password set anew after a texted code (the codes are kept here, lastCode reads them), login with another
// app's token or a carrier's one-key token, the binding of a third-party account, the signed-in user's address book, the change of its mobile, the
// binding of a mobile to a login's ticket and the login A/B test. Registered on the
// API server stand-in (ApiServer); in-memory tokens and addresses. Answers use the passport SDK's
// envelope: {"data": ...}, or {"error": {"code", "message", "type"}}.
package apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PassportApi {
    public static final int ERR_TOKEN = 101010;
    public static final int ERR_FIELD = 101200;
    public static final int ERR_NO_ADDRESS = 101201;
    public static final int ERR_PASSWORD = 101005;
    public static final int ERR_CODE = 121048;
    public static final int ERR_REGISTERED = 101066;
    public static final int ERR_NOT_REGISTERED = 101157;
    public static final int ERR_LOCKED = 403;
    public static final int ERR_PHONE_BOUND = 101055;
    public static final int ERR_CHECK_MOBILE = 121060;
    public static final int ERR_BIND_CODE = 121008;
    static final String[] REQUIRED = {"name", "phone", "province", "city", "district", "address"};

    /** Each signed-in user's addresses, by token. */
    final Map<String, List<JSONObject>> books = new ConcurrentHashMap<>();
    long nextAddressId = 1;
    /** The accounts, each under its username and its mobile. */
    final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    long nextUserId = 1;
    /** Texted codes by request code: the mobile, the code, and the response code once it was checked. */
    final Map<String, JSONObject> codes = new ConcurrentHashMap<>();
    /** The account behind each token. */
    final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();
    final java.util.Random random = new java.util.Random();

    public static PassportApi register(ApiServer server) {
        PassportApi api = new PassportApi();
        server.handlers.put("/v1/user/login", api::login);
        server.handlers.put("/v1/user/mobile/check", api::mobileCheck);
        server.handlers.put("/v1/user/sms/send", api::sendCode);
        server.handlers.put("/v1/user/sms/verify", api::verifyCode);
        server.handlers.put("/v1/user/mobile/login", api::mobileLogin);
        server.handlers.put("/v1/user/signup/apply", api::signupApply);
        server.handlers.put("/v1/user/signup", api::signup);
        server.handlers.put("/v1/user/sso/info", api::ssoInfo);
        server.handlers.put("/v1/user/sso/login", api::ssoLogin);
        server.handlers.put("/v1/user/username/modify", api::modifyUserName);
        server.handlers.put("/v1/user/password/modify", api::modifyPassword);
        server.handlers.put("/v1/user/oauth/unbind", api::unbind);
        server.handlers.put("/v1/user/password/reset", api::resetPassword);
        server.handlers.put("/v1/user/password/retrieve", api::retrievePassword);
        server.handlers.put("/v1/captcha", api::captcha);
        server.handlers.put("/v1/captcha/backup", api::captcha);
        server.handlers.put("/v1/user/addresses", api::addresses);
        server.handlers.put("/v1/user/addresses/add", f -> api.save(f, 0));
        server.handlers.put("/v1/user/addresses/edit", f -> api.save(f, Long.parseLong(f.get("id"))));
        server.handlers.put("/v1/user/addresses/delete", api::delete);
        server.handlers.put("/v1/user/mobile/rebind/check", api::rebindCheck);
        server.handlers.put("/v1/user/mobile/rebind/new", api::rebindNew);
        server.handlers.put("/v1/user/mobile/rebind", api::rebind);
        server.handlers.put("/v1/user/login/abtest", api::loginABTest);
        server.handlers.put("/v1/user/mobile/bind/sms", api::bindPhoneSendCode);
        server.handlers.put("/v1/user/mobile/bind", api::bindPhone);
        server.handlers.put("/v1/user/login/page", api::loginPage);
        server.handlers.put("/v1/user/oauth/login/code", f -> api.oauthLogin(f, f.get("code")));
        server.handlers.put("/v1/user/oauth/login/token", f -> api.oauthLogin(f, accessToken(f.get("accesstoken"))));
        server.handlers.put("/v1/user/oauth/avatar", api::oauthAvatar);
        server.handlers.put("/v1/user/oauth/bind/code", f -> api.oauthBind(f, f.get("code")));
        server.handlers.put("/v1/user/oauth/bind/token", f -> api.oauthBind(f, f.get("accesstoken")));
        server.handlers.put("/v1/user/operator/login", api::operatorLogin);
        return api;
    }

    /** Signs a user in, as the login endpoints do: the token that the app then sends. */
    public String signIn() {
        String token = UUID.randomUUID().toString();
        books.put(token, new CopyOnWriteArrayList<>());
        return token;
    }

    /** Adds an account that can log in with its username or mobile and the password. */
    public synchronized long addAccount(String username, String mobile, String password) throws JSONException {
        JSONObject account = new JSONObject().put("id", nextUserId++).put("username", username)
                .put("mobile", mobile).put("password", password);
        accounts.put(username, account);
        accounts.put(mobile, account);
        return account.getLong("id");
    }

    /** Password login: the account's user with a new token. */
    JSONObject login(Map<String, String> f) throws JSONException {
        JSONObject account = f.get("login") == null ? null : accounts.get(f.get("login"));
        if (account == null || !account.getString("password").equals(f.get("password"))) {
            return error(ERR_PASSWORD, "账号或密码错误");
        }
        return userOf(account);
    }

    /** A new session of the account: its user with the new token. */
    JSONObject userOf(JSONObject account) throws JSONException {
        String token = signIn();
        sessions.put(token, account);
        JSONObject user = new JSONObject().put("id", account.getLong("id")).put("username", account.getString("username"))
                .put("mobile", account.getString("mobile")).put("token", token);
        return new JSONObject().put("data", user);
    }

    /** Locks the account: its changes are refused (ERR_LOCKED) until it is unlocked. */
    public void lock(String login) throws JSONException {
        accounts.get(login).put("locked", true);
    }

    /** Signs the account in, as its login does: the session's token. */
    public String signIn(String login) throws JSONException {
        return userOf(accounts.get(login)).getJSONObject("data").getString("token");
    }

    /** The code last texted to the mobile (what the user would read). */
    public String lastCode(String mobile) {
        String last = null;
        for (JSONObject sent : codes.values()) {
            if (mobile.equals(sent.optString("mobile")) && sent.has("code")) {
                last = sent.optString("code");
            }
        }
        return last;
    }

    String newRequestCode(String mobile) throws JSONException {
        String requestCode = UUID.randomUUID().toString();
        codes.put(requestCode, new JSONObject().put("mobile", mobile));
        return requestCode;
    }

    /** A mobile login's first step: a request code; action 2 logs the account in, 3 signs it up. */
    JSONObject mobileCheck(Map<String, String> f) throws JSONException {
        String mobile = f.get("mobile");
        if (mobile == null || mobile.isEmpty()) {
            return error(ERR_FIELD, "请输入手机号");
        }
        return new JSONObject().put("data", new JSONObject().put("requestCode", newRequestCode(mobile))
                .put("action", accounts.containsKey(mobile) ? 2 : 3).put("type", 0));
    }

    /** Texts a new code to the mobile, under the request code given (or a new one). */
    synchronized JSONObject sendCode(Map<String, String> f) throws JSONException {
        String mobile = f.get("mobile");
        if (mobile == null || mobile.isEmpty()) {
            return error(ERR_FIELD, "请输入手机号");
        }
        String requestCode = f.get("requestCode");
        if (requestCode == null || requestCode.isEmpty() || !codes.containsKey(requestCode)) {
            requestCode = newRequestCode(mobile);
        }
        codes.get(requestCode).put("mobile", mobile).put("code", String.format("%06d", random.nextInt(1000000)));
        return new JSONObject().put("data", new JSONObject().put("mobile", mobile).put("requestCode", requestCode));
    }

    /** The texted code of the request, checked: null when it is wrong. */
    JSONObject checked(Map<String, String> f) {
        JSONObject sent = f.get("requestCode") == null ? null : codes.get(f.get("requestCode"));
        if (sent == null || !sent.has("code") || !sent.optString("code").equals(f.get("code"))
                || !sent.optString("mobile").equals(f.get("mobile"))) {
            return null;
        }
        return sent;
    }

    JSONObject verifyCode(Map<String, String> f) throws JSONException {
        JSONObject sent = checked(f);
        if (sent == null) {
            return error(ERR_CODE, "验证码错误");
        }
        String responseCode = UUID.randomUUID().toString();
        sent.put("responseCode", responseCode).remove("code");
        return new JSONObject().put("data", new JSONObject().put("mobile", sent.getString("mobile"))
                .put("requestCode", f.get("requestCode")).put("responseCode", responseCode));
    }

    JSONObject mobileLogin(Map<String, String> f) throws JSONException {
        JSONObject sent = checked(f);
        if (sent == null) {
            return error(ERR_CODE, "验证码错误");
        }
        JSONObject account = accounts.get(sent.getString("mobile"));
        if (account == null) {
            return error(ERR_NOT_REGISTERED, "该手机号未注册");
        }
        sent.remove("code");
        return userOf(account);
    }

    JSONObject signupApply(Map<String, String> f) throws JSONException {
        String mobile = f.get("mobile");
        if (mobile == null || mobile.isEmpty()) {
            return error(ERR_FIELD, "请输入手机号");
        }
        if (accounts.containsKey(mobile)) {
            return error(ERR_REGISTERED, "该手机号已注册");
        }
        return new JSONObject().put("data", new JSONObject().put("code", newRequestCode(mobile)));
    }

    /** Signs up a mobile whose code was checked (requestCode and responseCode of the check). */
    synchronized JSONObject signup(Map<String, String> f) throws JSONException {
        JSONObject sent = f.get("requestCode") == null ? null : codes.get(f.get("requestCode"));
        if (sent == null || !sent.optString("responseCode").equals(f.get("responseCode"))
                || !sent.optString("mobile").equals(f.get("mobile"))) {
            return error(ERR_CODE, "请重新验证手机号");
        }
        String password = f.get("password");
        if (password == null || password.length() < 8) {
            return error(ERR_FIELD, "密码至少8位");
        }
        if (accounts.containsKey(f.get("mobile"))) {
            return error(ERR_REGISTERED, "该手机号已注册");
        }
        codes.remove(f.get("requestCode"));
        addAccount("user" + f.get("mobile"), f.get("mobile"), password);
        return userOf(accounts.get(f.get("mobile")));
    }

    /** Renames the signed-in account: a name of 4 characters or more that no other account has. */
    synchronized JSONObject modifyUserName(Map<String, String> f) throws JSONException {
        JSONObject account = f.get("token") == null ? null : sessions.get(f.get("token"));
        if (account == null) {
            return error(ERR_TOKEN, "请重新登录");
        }
        if (account.optBoolean("locked")) {
            return error(ERR_LOCKED, "账号存在风险，已被锁定");
        }
        String name = f.get("username");
        if (name == null || name.trim().length() < 4) {
            return error(ERR_FIELD, "用户名至少4个字符");
        }
        if (accounts.containsKey(name) && accounts.get(name) != account) {
            return error(ERR_FIELD, "该用户名已被使用");
        }
        accounts.remove(account.getString("username"));
        account.put("username", name);
        accounts.put(name, account);
        return new JSONObject().put("data", new JSONObject().put("id", account.getLong("id")).put("username", name)
                .put("mobile", account.getString("mobile")).put("token", f.get("token")));
    }

    /** Sets the signed-in account's password (8 to 32 characters, typed twice; the current one when it has one). */
    synchronized JSONObject modifyPassword(Map<String, String> f) throws JSONException {
        JSONObject account = f.get("token") == null ? null : sessions.get(f.get("token"));
        if (account == null) {
            return error(ERR_TOKEN, "请重新登录");
        }
        String password = f.get("password");
        if (password == null || password.length() < 8 || password.length() > 32 || !password.equals(f.get("password2"))) {
            return error(ERR_FIELD, "请输入8-32位密码，两次一致");
        }
        if (!account.optString("password").isEmpty() && !account.getString("password").equals(f.get("currentpassword"))) {
            return error(ERR_PASSWORD, "当前密码错误");
        }
        account.put("password", password);
        return new JSONObject().put("data", new JSONObject().put("id", account.getLong("id"))
                .put("username", account.getString("username")).put("mobile", account.getString("mobile"))
                .put("token", f.get("token")).put("hasPassword", 1).put("passwordLevel", password.length() >= 12 ? 3 : 2));
    }

    /** The captcha text last drawn for each device UUID. */
    public final Map<String, String> captchas = new ConcurrentHashMap<>();

    /** A new 4-digit captcha for the device (uuid), drawn as a PNG (Base64 in data). */
    JSONObject captcha(Map<String, String> f) throws JSONException {
        String uuid = f.get("uuid");
        if (uuid == null || uuid.isEmpty()) {
            return error(ERR_FIELD, "缺少设备标识");
        }
        String text = String.valueOf(1000 + random.nextInt(9000));
        captchas.put(uuid, text);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(100, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(java.awt.Color.BLACK);
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 28));
        g.drawString(text, 10, 30);
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return new JSONObject().put("data", java.util.Base64.getEncoder().encodeToString(png.toByteArray()));
    }

    /**
     * Resets a locked account's password (8 to 32 characters, typed twice) and unlocks it; with a
     * code, that code must be the one last texted to the account's mobile. Answers a new session's token.
     */
    synchronized JSONObject resetPassword(Map<String, String> f) throws JSONException {
        JSONObject account = f.get("login") == null ? null : accounts.get(f.get("login"));
        if (account == null || !account.optBoolean("locked")) {
            return error(ERR_FIELD, "该账号无需重置密码");
        }
        String password = f.get("password");
        if (password == null || password.length() < 8 || password.length() > 32 || !password.equals(f.get("password2"))) {
            return error(ERR_FIELD, "请输入8-32位密码，两次一致");
        }
        if (f.containsKey("code") && !f.get("code").equals(lastCode(account.getString("mobile")))) {
            return error(ERR_CODE, "验证码错误");
        }
        account.put("password", password).put("locked", false);
        String token = userOf(account).getJSONObject("data").getString("token");
        return new JSONObject().put("data", new JSONObject().put("token", token));
    }

    /** Sets a forgotten password (8 to 32 characters, typed twice) of the mobile's account, whose code was checked. */
    synchronized JSONObject retrievePassword(Map<String, String> f) throws JSONException {
        JSONObject sent = f.get("requestCode") == null ? null : codes.get(f.get("requestCode"));
        if (sent == null || !sent.optString("responseCode").equals(f.get("responseCode"))
                || !sent.optString("mobile").equals(f.get("mobile"))) {
            return error(ERR_CODE, "请重新验证手机号");
        }
        JSONObject account = accounts.get(f.get("mobile"));
        if (account == null) {
            return error(ERR_NOT_REGISTERED, "该手机号未注册");
        }
        String password = f.get("password");
        if (password == null || password.length() < 8 || password.length() > 32 || !password.equals(f.get("password2"))) {
            return error(ERR_FIELD, "请输入8-32位密码，两次一致");
        }
        codes.remove(f.get("requestCode"));
        account.put("password", password);
        return new JSONObject().put("data", new JSONObject());
    }

    /** Unbinds a third-party account (weixin, tencent) from the signed-in account. */
    synchronized JSONObject unbind(Map<String, String> f) throws JSONException {
        JSONObject account = f.get("token") == null ? null : sessions.get(f.get("token"));
        if (account == null) {
            return error(ERR_TOKEN, "请重新登录");
        }
        String type = f.get("type");
        if (!"weixin".equals(type) && !"tencent".equals(type)) {
            return error(ERR_FIELD, "不支持的账号类型");
        }
        account.put("bound_" + type, false);
        return new JSONObject().put("data", new JSONObject());
    }

    /** Whether the account is still bound to a third-party account of this type (bound until unbound). */
    public boolean isBound(String login, String type) {
        return accounts.get(login).optBoolean("bound_" + type, true);
    }

    /** The account behind another app's token, as that app offers it. */
    JSONObject ssoInfo(Map<String, String> f) throws JSONException {
        JSONObject account = f.get("token") == null ? null : sessions.get(f.get("token"));
        if (account == null) {
            return error(ERR_TOKEN, "请重新登录");
        }
        return new JSONObject().put("data", new JSONObject().put("id", account.getLong("id"))
                .put("username", account.getString("username")).put("nickname", account.getString("username"))
                .put("mobile", account.getString("mobile")).put("available", true));
    }

    /** Login with another app's token: a new session of the same account. */
    JSONObject ssoLogin(Map<String, String> f) throws JSONException {
        JSONObject account = f.get("ssoToken") == null ? null : sessions.get(f.get("ssoToken"));
        if (account == null) {
            return error(ERR_TOKEN, "请重新登录");
        }
        return userOf(account);
    }

    public List<JSONObject> addressesOf(String token) {
        return books.get(token);
    }

    JSONObject addresses(Map<String, String> f) throws JSONException {
        List<JSONObject> book = books.get(String.valueOf(f.get("token")));
        return book == null ? error(ERR_TOKEN, "请重新登录") : new JSONObject().put("data", new JSONArray(book));
    }

    synchronized JSONObject save(Map<String, String> f, long id) throws JSONException {
        List<JSONObject> book = books.get(String.valueOf(f.get("token")));
        if (book == null) {
            return error(ERR_TOKEN, "请重新登录");
        }
        for (String key : REQUIRED) {
            if (f.get(key) == null || f.get(key).trim().isEmpty()) {
                return error(ERR_FIELD, "请填写" + key);
            }
        }
        JSONObject address = new JSONObject().put("name", f.get("name")).put("phoneNumber", f.get("phone"))
                .put("province", Long.parseLong(f.get("province"))).put("city", Long.parseLong(f.get("city")))
                .put("district", Long.parseLong(f.get("district"))).put("address", f.get("address"))
                .put("zipCode", f.getOrDefault("zipCode", "")).put("isDefault", "true".equals(f.get("defaultAddress")));
        if (id == 0) {
            address.put("id", nextAddressId++);
            book.add(address);
        } else {
            int at = indexOf(book, id);
            if (at < 0) {
                return error(ERR_NO_ADDRESS, "地址不存在");
            }
            book.set(at, address.put("id", id));
        }
        if (address.getBoolean("isDefault")) {
            for (JSONObject other : book) {
                other.put("isDefault", other == address);
            }
        }
        return new JSONObject().put("data", address);
    }

    JSONObject delete(Map<String, String> f) throws JSONException {
        List<JSONObject> book = books.get(String.valueOf(f.get("token")));
        if (book == null) {
            return error(ERR_TOKEN, "请重新登录");
        }
        int at = indexOf(book, Long.parseLong(f.get("id")));
        if (at < 0) {
            return error(ERR_NO_ADDRESS, "地址不存在");
        }
        book.remove(at);
        return new JSONObject().put("data", new JSONObject());
    }

    static int indexOf(List<JSONObject> book, long id) {
        for (int i = 0; i < book.size(); i++) {
            if (book.get(i).optLong("id") == id) {
                return i;
            }
        }
        return -1;
    }

    static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("error", new JSONObject().put("code", code).put("message", message).put("type", ""));
    }

    /** The risk checks' tickets: the account each lets change its mobile. */
    final Map<String, JSONObject> tickets = new ConcurrentHashMap<>();

    static JSONObject error(int code, String message, JSONObject data) throws JSONException {
        JSONObject answer = error(code, message);
        answer.getJSONObject("error").put("data", data);
        return answer;
    }

    /** The risk check before a mobile change: a locked account fails; else error 0 carries the ticket. */
    JSONObject rebindCheck(Map<String, String> f) throws JSONException {
        JSONObject account = f.get("token") == null ? null : sessions.get(f.get("token"));
        if (account == null) {
            return error(ERR_TOKEN, "请重新登录");
        }
        if (account.optBoolean("locked")) {
            return error(ERR_LOCKED, "账号存在风险，暂不能更换手机号");
        }
        String ticket = UUID.randomUUID().toString();
        tickets.put(ticket, account);
        return error(0, "", new JSONObject().put("ticket", ticket).put("requestCode", ""));
    }

    /**
     * The new mobile's check: one bound to another account asks for confirmation first (confirm
     * "0"); then the request code under which its code is texted comes as an error's data.
     */
    JSONObject rebindNew(Map<String, String> f) throws JSONException {
        JSONObject account = f.get("token") == null ? null : sessions.get(f.get("token"));
        if (account == null) {
            return error(ERR_TOKEN, "请重新登录");
        }
        String mobile = f.get("mobile");
        if (mobile == null || mobile.isEmpty()) {
            return error(ERR_FIELD, "请输入手机号");
        }
        JSONObject other = accounts.get(mobile);
        if (other != null && other != account && "0".equals(f.get("confirm"))) {
            return error(ERR_PHONE_BOUND, "该手机号已绑定其他账号，继续将解除原绑定");
        }
        return error(ERR_CHECK_MOBILE, "请验证新手机号", new JSONObject().put("requestCode", newRequestCode(mobile)));
    }

    /** Binds the new mobile whose code was checked to the ticket's account: a new session token. */
    synchronized JSONObject rebind(Map<String, String> f) throws JSONException {
        JSONObject account = f.get("token") == null ? null : sessions.get(f.get("token"));
        if (account == null || tickets.get(String.valueOf(f.get("ticket"))) != account) {
            return error(ERR_TOKEN, "请重新登录");
        }
        JSONObject sent = f.get("requestCode") == null ? null : codes.get(f.get("requestCode"));
        String mobile = f.get("mobile");
        if (sent == null || !sent.optString("responseCode").equals(f.get("responseCode")) || !sent.optString("mobile").equals(mobile)) {
            return error(ERR_CODE, "请重新验证手机号");
        }
        codes.remove(f.get("requestCode"));
        tickets.remove(f.get("ticket"));
        sessions.remove(f.get("token"));
        JSONObject other = accounts.remove(mobile);
        if (other != null && other != account) {
            other.put("mobile", "");
        }
        accounts.remove(account.getString("mobile"));
        account.put("mobile", mobile);
        accounts.put(mobile, account);
        String token = signIn();
        sessions.put(token, account);
        return new JSONObject().put("data", new JSONObject().put("token", token));
    }

    /** The login A/B test: a mobile ending in an even digit is in group A, with a request code. */
    JSONObject loginABTest(Map<String, String> f) throws JSONException {
        String mobile = f.get("mobile");
        if (mobile == null || mobile.isEmpty()) {
            return error(ERR_FIELD, "请输入手机号");
        }
        if ((mobile.charAt(mobile.length() - 1) - '0') % 2 != 0) {
            return new JSONObject().put("data", new JSONObject().put("type", "B"));
        }
        return new JSONObject().put("data", new JSONObject().put("type", "A").put("requestCode", newRequestCode(mobile)));
    }

    /** The page data of a group A request code: "login" for a mobile with an account, else "signup". */
    JSONObject loginPage(Map<String, String> f) throws JSONException {
        JSONObject sent = f.get("requestCode") == null ? null : codes.get(f.get("requestCode"));
        if (sent == null) {
            return error(ERR_CODE, "请重新验证手机号");
        }
        String action = accounts.containsKey(sent.getString("mobile")) ? "login" : "signup";
        return new JSONObject().put("data", new JSONObject().put("status", 1).put("data", new JSONObject().put("action", action)));
    }

    /** A ticket for a login of the account that must bind a mobile first (what a third-party login answers). */
    public String bindTicket(String login) {
        String ticket = UUID.randomUUID().toString();
        tickets.put(ticket, accounts.get(login));
        return ticket;
    }

    /** Texts a code to the mobile that the ticket's account is to bind. */
    JSONObject bindPhoneSendCode(Map<String, String> f) throws JSONException {
        if (f.get("ticket") == null || !tickets.containsKey(f.get("ticket"))) {
            return error(ERR_TOKEN, "请重新登录");
        }
        return sendCode(f);
    }

    /** Binds the mobile with its texted code to the ticket's account, which is then signed in. */
    synchronized JSONObject bindPhone(Map<String, String> f) throws JSONException {
        JSONObject account = f.get("ticket") == null ? null : tickets.get(f.get("ticket"));
        if (account == null) {
            return error(ERR_TOKEN, "请重新登录");
        }
        if (checked(f) == null) {
            return error(ERR_BIND_CODE, "验证码错误");
        }
        String mobile = f.get("mobile");
        if (accounts.containsKey(mobile) && accounts.get(mobile) != account) {
            return error(ERR_PHONE_BOUND, "该手机号已绑定其他账号");
        }
        codes.remove(f.get("requestCode"));
        tickets.remove(f.get("ticket"));
        accounts.remove(account.optString("mobile"));
        accounts.put(mobile, account.put("mobile", mobile));
        return userOf(account);
    }

    /** The accounts that third-party sign-ins are bound to, by "type:code or access token". */
    final Map<String, String> oauthBindings = new ConcurrentHashMap<>();

    /** Binds the third-party sign-in (its code or access token) of that type to the account. */
    public void bindOAuth(String type, String credential, String login) {
        oauthBindings.put(type + ":" + credential, login);
    }

    static String accessToken(String json) throws JSONException {
        return json == null || json.isEmpty() ? null
                : new JSONObject(json).getJSONObject("access_token_result").optString("access_token", null);
    }

    /** A third-party login: the bound account's user; one without a mobile must bind one first (its ticket). */
    JSONObject oauthLogin(Map<String, String> f, String credential) throws JSONException {
        String type = "qq".equals(f.get("type")) ? "tencent" : f.get("type");
        String login = credential == null ? null : oauthBindings.get(type + ":" + credential);
        if (login == null) {
            return error(ERR_NOT_REGISTERED, "该账号未绑定");
        }
        JSONObject account = accounts.get(login);
        if (account.optString("mobile").isEmpty()) {
            return error(101144, "请绑定手机号", new JSONObject().put("ticket", bindTicket(login)));
        }
        return userOf(account);
    }

    /** The ticket that lets a bind take a third-party account from the account it is bound to, by "type:credential". */
    final Map<String, String> userTickets = new ConcurrentHashMap<>();

    /**
     * Binds the third-party account (its code or access token) to the signed-in account. One bound to
     * another account is refused (101147, with a userTicket) unless "confirm" is 1 with that ticket.
     */
    synchronized JSONObject oauthBind(Map<String, String> f, String credential) throws JSONException {
        JSONObject account = f.get("token") == null ? null : sessions.get(f.get("token"));
        if (account == null) {
            return error(ERR_TOKEN, "请重新登录");
        }
        String type = "qq".equals(f.get("type")) ? "tencent" : f.get("type");
        if (credential == null || credential.isEmpty() || !("weixin".equals(type) || "tencent".equals(type))) {
            return error(ERR_FIELD, "参数错误");
        }
        String key = type + ":" + credential;
        String bound = oauthBindings.get(key);
        if (bound != null && accounts.get(bound) != account) {
            String ticket = userTickets.get(key);
            if (!"1".equals(f.get("confirm")) || ticket == null || !ticket.equals(f.get("userTicket"))) {
                ticket = UUID.randomUUID().toString();
                userTickets.put(key, ticket);
                return error(101147, "该账号已绑定其他账号，是否绑定到当前账号？", new JSONObject().put("userTicket", ticket));
            }
            userTickets.remove(key);
        }
        oauthBindings.put(key, account.getString("username"));
        account.put("bound_" + type, true);
        return new JSONObject().put("data", new JSONObject().put("isBinded", 1).put("nickName", account.getString("username")));
    }

    /** Sets the signed-in user's avatar to its bound WeChat account's: the user's info. */
    JSONObject oauthAvatar(Map<String, String> f) throws JSONException {
        JSONObject account = f.get("token") == null ? null : sessions.get(f.get("token"));
        if (account == null) {
            return error(ERR_TOKEN, "请重新登录");
        }
        String login = oauthBindings.get(f.get("type") + ":" + f.get("code"));
        if (login == null || accounts.get(login) != account) {
            return error(ERR_NOT_REGISTERED, "该微信未绑定当前账号");
        }
        account.put("avatar", f.get("type") + ":" + f.get("code"));
        return new JSONObject().put("data", new JSONObject().put("id", account.getLong("id"))
                .put("username", account.getString("username")).put("avatar", account.getString("avatar")));
    }

    /** The SIM mobile behind each token that a carrier gave (the carrier's side of the check). */
    final Map<String, String> carrierTokens = new ConcurrentHashMap<>();

    /** A carrier gave the token for the SIM of this mobile. */
    public void carrierToken(String token, String mobile) {
        carrierTokens.put(token, mobile);
    }

    /** Login with a carrier's token: the account of its mobile, a new one (newreg 1) for a new mobile. */
    synchronized JSONObject operatorLogin(Map<String, String> f) throws JSONException {
        String mobile = f.get("token") == null ? null : carrierTokens.remove(f.get("token"));
        if (mobile == null) {
            return error(101222, "一键登录失败，请重试");
        }
        boolean isNew = !accounts.containsKey(mobile);
        if (isNew) {
            addAccount("user" + mobile, mobile, UUID.randomUUID().toString());
        }
        JSONObject user = userOf(accounts.get(mobile));
        user.getJSONObject("data").put("newreg", isNew ? 1 : 0);
        return user;
    }
}
