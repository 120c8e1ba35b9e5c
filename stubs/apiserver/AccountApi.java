// Stand-in for the merchant account server that the epassport SDK's login, phone-code and sign-up
// screens call. Registered on the API server stand-in (ApiServer); in-memory accounts, tokens and
// issued SMS codes. Answers use the SDK's envelope: {"status": {"code", "message"}, "data"}.
package apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountApi {
    public static final int ERR_PASSWORD = 1001;
    public static final int ERR_SMS_CODE = 1002;
    public static final int ERR_NO_ACCOUNT = 1003;
    public static final int ERR_MOBILE_TAKEN = 1047;
    public static final int ERR_TOKEN = 1005;
    public static final int ERR_TICKET = 1006;
    public static final int ERR_LOGIN_TAKEN = 1007;
    /** The phone has several accounts: the data lists them, each with a ticket to log in with. */
    public static final int NEED_ACCOUNT_SWITCH = 1046;
    static final int EXPIRE_IN = 7200;
    static final int REFRESH_IN = 3600;

    public static class Account {
        public final int id;
        public String login;
        public String password;
        public String mobile;
        public final String name;

        Account(int id, String login, String password, String mobile, String name) {
            this.id = id;
            this.login = login;
            this.password = password;
            this.mobile = mobile;
            this.name = name;
        }
    }

    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Issued SMS codes by "interCode-mobile"; a code is used up by the login or sign-up it passes. */
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    final Map<String, String> tickets = new ConcurrentHashMap<>();
    final SecureRandom random = new SecureRandom();
    public ManageApi manage;
    public BizLoginApi biz;
    public BizComponentApi component;
    /** Logins that must first sign in on the SSO server (sso), with the SSO account each signs in as. */
    public final Map<String, String> ssoBound = new ConcurrentHashMap<>();
    public SsoApi sso;
    static final int NEED_SSO = 2034;
    /** Told the old and the new login name of each account renamed (ManageApi), as the servers that keep data by login are. */
    public final List<java.util.function.BiConsumer<String, String>> renamed = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static AccountApi register(ApiServer server) {
        AccountApi api = new AccountApi();
        server.handlers.put("/bizapi/accountLogin", api::accountLogin);
        server.handlers.put("/bizapi/mobileLogin", api::mobileLogin);
        server.handlers.put("/bizapi/accountSignUp", api::accountSignUp);
        server.handlers.put("/bizverify/sendLoginSmsCode", f -> api.sendSmsCode(f, true));
        server.handlers.put("/bizverify/sendLoginVoiceCode", f -> api.sendSmsCode(f, true));
        server.handlers.put("/bizverify/sendSignUpSmsCode", f -> api.sendSmsCode(f, false));
        server.handlers.put("/bizapi/refreshToken", api::refreshToken);
        server.handlers.put("/bizapi/logout", api::logout);
        server.handlers.put("/bizapi/getBgSources", api::getBgSources);
        server.handlers.put("/bizapi/noSecretLoginAccountInfo", api::noSecretLoginAccountInfo);
        api.manage = ManageApi.register(server, api);
        api.biz = BizLoginApi.register(server, api);
        api.component = BizComponentApi.register(server, api);
        return api;
    }

    public Account addAccount(String login, String password, String mobile, String name) {
        Account account = new Account(accounts.size() + 1, login, password, mobile, name);
        accounts.put(login, account);
        return account;
    }

    /** Opens a session for the account, as its login would; returns the access token. */
    public String signIn(Account account) throws JSONException {
        String token = tokens(account).getString("accessToken");
        manage.loggedIn(account, token, "账号登录");
        return token;
    }

    /** Ends the account's sessions, as when they time out: its tokens are no longer live. */
    public void endSessions(String login) {
        accessTokens.values().removeIf(login::equals);
        refreshTokens.values().removeIf(login::equals);
    }

    /** The code last sent to this phone, as its owner would read it; null if none is pending. */
    public String smsCodeSentTo(String interCode, String mobile) {
        return smsCodes.get(interCode + "-" + mobile);
    }

    JSONObject accountLogin(Map<String, String> f) throws JSONException {
        Account account = accounts.get(String.valueOf(f.get("login")));
        if (account == null || account.password == null || !account.password.equals(f.get("password"))) {
            return error(ERR_PASSWORD, "账号或密码错误");
        }
        if (needsSso(account, f.get("ssoId"))) {
            return error(NEED_SSO, "请先通过SSO登录");
        }
        return ok(session(account));
    }

    /** Whether the account must first sign in at the SSO server, where the session ssoId has not signed it in. */
    boolean needsSso(Account account, String ssoId) {
        String ssoAccount = ssoBound.get(account.login);
        return ssoAccount != null && (sso == null || !ssoAccount.equals(sso.owners.get(String.valueOf(ssoId))));
    }

    JSONObject sendSmsCode(Map<String, String> f, boolean login) throws JSONException {
        String mobile = f.get("mobile");
        if (mobile == null || !mobile.matches("\\d{5,15}")) {
            return error(ERR_NO_ACCOUNT, "手机号格式不正确");
        }
        boolean exist = !accountsOf(mobile).isEmpty();
        if (!login && exist) {
            return error(ERR_MOBILE_TAKEN, "该手机号已注册");
        }
        smsCodes.put(f.get("interCode") + "-" + mobile, String.format("%06d", random.nextInt(1000000)));
        return ok(new JSONObject().put("exist", exist));
    }

    JSONObject mobileLogin(Map<String, String> f) throws JSONException {
        String ticket = f.get("ticket");
        if (ticket != null && !ticket.isEmpty()) {
            Account chosen = accounts.get(String.valueOf(tickets.remove(ticket)));
            return chosen == null ? error(ERR_TICKET, "请重新获取验证码") : ok(session(chosen));
        }
        if (!useCode(f)) {
            return error(ERR_SMS_CODE, "验证码错误");
        }
        List<Account> mine = accountsOf(f.get("mobile"));
        if (mine.isEmpty()) {
            return error(ERR_NO_ACCOUNT, "该手机号未注册");
        }
        if (mine.size() == 1) {
            return ok(session(mine.get(0)));
        }
        JSONArray choices = new JSONArray();
        for (Account account : mine) {
            String t = UUID.randomUUID().toString();
            tickets.put(t, account.login);
            choices.put(new JSONObject().put("login", account.login).put("name", account.name).put("ticket", t));
        }
        return error(NEED_ACCOUNT_SWITCH, "请选择要登录的账号").put("data", new JSONObject().put("needAcctSwitch", choices));
    }

    JSONObject accountSignUp(Map<String, String> f) throws JSONException {
        String mobile = f.get("mobile");
        if (!accountsOf(mobile).isEmpty()) {
            return error(ERR_MOBILE_TAKEN, "该手机号已注册");
        }
        if (!useCode(f)) {
            return error(ERR_SMS_CODE, "验证码错误");
        }
        return ok(session(addAccount(mobile, null, mobile, mobile)));
    }

    JSONObject refreshToken(Map<String, String> f) throws JSONException {
        String login = refreshTokens.remove(String.valueOf(f.get("refreshToken")));
        Account account = login == null ? null : accounts.get(login);
        if (account == null) {
            return error(ERR_TOKEN, "登录已失效，请重新登录");
        }
        JSONObject tokens = tokens(account);
        manage.renewed(f.get("accessToken"), tokens.getString("accessToken"));
        return ok(new JSONObject().put("token", tokens));
    }

    JSONObject logout(Map<String, String> f) throws JSONException {
        if (accessTokens.remove(String.valueOf(f.get("accessToken"))) == null) {
            return error(ERR_TOKEN, "未登录");
        }
        return ok(new JSONObject().put("result", true));
    }

    JSONObject getBgSources(Map<String, String> f) throws JSONException {
        Account account = accounts.get(String.valueOf(accessTokens.get(String.valueOf(f.get("accessToken")))));
        if (account == null) {
            return error(ERR_TOKEN, "未登录");
        }
        return ok(new JSONObject().put("bizAcct", new JSONObject().put("id", account.id)
                .put("login", account.login).put("bgSources", new JSONArray())));
    }

    JSONObject noSecretLoginAccountInfo(Map<String, String> f) throws JSONException {
        Account account = accounts.get(String.valueOf(accessTokens.get(String.valueOf(f.get("accessToken")))));
        if (account == null) {
            return error(ERR_TOKEN, "未登录");
        }
        return ok(new JSONObject().put("bizAccount", new JSONObject().put("id", account.id)
                .put("login", account.login).put("name", account.name).put("loginPhone", account.mobile)));
    }

    public boolean isLoggedIn(String accessToken) {
        return accessToken != null && accessTokens.containsKey(accessToken);
    }

    boolean useCode(Map<String, String> f) {
        String key = f.get("interCode") + "-" + f.get("mobile");
        String issued = smsCodes.get(key);
        if (issued == null || !issued.equals(f.get("smsCode"))) {
            return false;
        }
        smsCodes.remove(key);
        return true;
    }

    List<Account> accountsOf(String mobile) {
        List<Account> mine = new ArrayList<>();
        for (Account account : accounts.values()) {
            if (account.mobile != null && account.mobile.equals(mobile)) {
                mine.add(account);
            }
        }
        return mine;
    }

    JSONObject session(Account account) throws JSONException {
        String masked = account.mobile == null || account.mobile.length() < 7 ? account.mobile
                : account.mobile.substring(0, 3) + "****" + account.mobile.substring(account.mobile.length() - 4);
        JSONObject bizAcct = new JSONObject().put("id", account.id).put("login", account.login)
                .put("name", account.name).put("maskMobile", masked);
        JSONObject tokens = tokens(account);
        manage.loggedIn(account, tokens.getString("accessToken"), "登录");
        // A password outside the app's rule (8 to 20 characters, letters and digits) must be changed,
        // and so must a login name that is a phone number; an account without a phone must bind one.
        boolean weak = account.password != null && !keepsRule(account.password);
        return new JSONObject().put("bizAcct", bizAcct).put("accessToken", tokens)
                .put("needChange", new JSONObject().put("needChangePassword", weak)
                        .put("needChangeLogin", account.login.matches("1\\d{10}"))
                        .put("needBindMobile", account.mobile == null));
    }

    /** The app's password rule, which its screens state: 8 to 20 characters, letters and digits. */
    static final String PASSWORD_RULE = "密码须为8-20位，且同时包含字母和数字";

    static boolean keepsRule(String password) {
        return password != null && password.matches("(?=.*[A-Za-z])(?=.*\\d)[\\x21-\\x7e]{8,20}");
    }

    public JSONObject tokens(Account account) throws JSONException {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, account.login);
        refreshTokens.put(refresh, account.login);
        return new JSONObject().put("accessToken", access).put("refreshToken", refresh)
                .put("expireIn", EXPIRE_IN).put("refreshIn", REFRESH_IN);
    }

    static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("status", new JSONObject().put("code", 0).put("message", ""))
                .put("data", data);
    }

    static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("status", new JSONObject().put("code", code).put("message", message));
    }
}
