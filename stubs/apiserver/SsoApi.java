// Stand-in for the enterprise SSO login server (its login and IAM services, under /sso/ and /iam/):
// accounts with their passwords and phones kept in memory, the key that encrypts a password, the
// password login (with IAM's refusal, the ask for a second factor and the switch to the web login
// while degraded), the phone check, the texted-code login, the texted-code second factor and the
// trusted-device login after a risk verification. Registered on the API server
// stand-in (ApiServer); requests are JSON bodies, answers {"code", "msg", "data"}.
package apiserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SsoApi {
    public static final int OK = 200;
    public static final int ERR_PASSWORD = 20020;
    public static final int ERR_MISMATCH = 20001;
    public static final int ERR_CODE = 20002;
    /** IAM: the texted code that allows a reset is missing or used. */
    public static final int ERR_NOT_VERIFIED = 300012;
    /** The tgc names no signed-in session. */
    public static final int ERR_TGC = 20101;
    public static final int ERR_CONFIRM = 300013;
    /** IAM: the account has no authority to sign in to this app. */
    public static final int ERR_NO_AUTHORITY = 20032;

    static class Account {
        final String password;
        final String mobile;

        Account(String password, String mobile) {
            this.password = password;
            this.mobile = mobile;
        }
    }

    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Each handed-out encryption key's secret, by key. */
    final Map<String, String> secrets = new ConcurrentHashMap<>();
    /** The last code texted for each account. */
    public final Map<String, String> texted = new ConcurrentHashMap<>();
    /** The ssoid of each signed-in session, by tgc. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** The accounts whose phone code was checked, which may set a new password once. */
    final Map<String, Boolean> verified = new ConcurrentHashMap<>();
    /** The account of each ssoid. */
    final Map<String, String> owners = new ConcurrentHashMap<>();
    /** The devices that each account signed in on, by device id. */
    public final Map<String, Map<String, JSONObject>> devices = new ConcurrentHashMap<>();
    /** The accounts that IAM turns away at the password login: its message and the link to apply. */
    final Map<String, JSONObject> refused = new ConcurrentHashMap<>();
    /** The accounts whose password login asks for a second factor: {"authWay", "factorList"}. */
    final Map<String, JSONObject> secondFactors = new ConcurrentHashMap<>();
    /** The accounts whose password was right and whose login waits for the second factor. */
    final Map<String, Boolean> awaitingFactor = new ConcurrentHashMap<>();
    /** The web login page that the login is sent to while the SSO is degraded; null when it is not. */
    public volatile String degradedLoginUrl;
    /** The account that each risk-verification request code was handed out for. */
    final Map<String, String> riskChecks = new ConcurrentHashMap<>();
    final SecureRandom random = new SecureRandom();

    public static SsoApi register(ApiServer server) {
        SsoApi api = new SsoApi();
        server.handlers.put("/sso/account/channel", api::channel);
        server.handlers.put("/sso/login/degraded", api::degraded);
        server.handlers.put("/sso/login/encryption-key", api::encryptionKey);
        server.handlers.put("/sso/login/password", api::passwordLogin);
        server.handlers.put("/sso/account/check-phone", api::checkPhone);
        server.handlers.put("/sso/sms/send", api::sendCode);
        server.handlers.put("/sso/sms/login", api::smsLogin);
        server.handlers.put("/sso/sms/verify", api::verifyCode);
        server.handlers.put("/sso/yoda/request-code", api::riskRequestCode);
        server.handlers.put("/sso/yoda/check-device", api::trustedDeviceLogin);
        server.handlers.put("/iam/password/reset", api::resetPassword);
        server.handlers.put("/sso/ssoid", api::ssoid);
        server.handlers.put("/iam/devices", api::devices);
        server.handlers.put("/iam/devices/delete", api::deleteDevice);
        return api;
    }

    public void addAccount(String account, String password, String mobile) {
        accounts.put(account, new Account(password, mobile));
    }

    public void refuse(String account, String message, String applyUrl) throws JSONException {
        refused.put(account, new JSONObject().put("message", message).put("applyUrl", applyUrl));
    }

    /** authWay: the factor codes, or ["factorList"] to let the user pick one of factorList's. */
    public void requireSecondFactor(String account, org.json.JSONArray authWay, org.json.JSONArray factorList) throws JSONException {
        secondFactors.put(account, new JSONObject().put("authWay", authWay).put("factorList", factorList));
    }

    /** Switch 1 sends the login to the web login page. */
    JSONObject degraded(Map<String, String> f) throws JSONException {
        String url = degradedLoginUrl;
        return ok(url == null ? new JSONObject().put("switch", 0) : new JSONObject().put("switch", 1).put("loginUrl", url));
    }

    static JSONObject ok(Object data) throws JSONException {
        return answer(OK, "", data);
    }

    static JSONObject answer(int code, String msg, Object data) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? JSONObject.NULL : data);
    }

    /** Every account signs in on this server ("sso"), no other channel. */
    JSONObject channel(Map<String, String> f) throws JSONException {
        return ok(new JSONObject().put("loginChannel", "sso").put("url", "").put("forgetPasswordChannel", "").put("passport", ""));
    }

    /** A new key and its AES secret; the password comes back AES-encrypted with it (mode 1). */
    JSONObject encryptionKey(Map<String, String> f) throws JSONException {
        String key = UUID.randomUUID().toString();
        byte[] raw = new byte[12];
        random.nextBytes(raw);
        String secret = Base64.getEncoder().encodeToString(raw);
        secrets.put(key, secret);
        return ok(new JSONObject().put("encryptionKey", key).put("encryptionSecret", secret).put("passwordMode", 1));
    }

    JSONObject passwordLogin(Map<String, String> f) throws JSONException {
        String secret = secrets.remove(String.valueOf(f.get("encryptionKey")));
        Account account = accounts.get(String.valueOf(f.get("account")));
        String password = secret == null ? null : decrypt(f.get("password"), secret);
        if (account == null || !account.password.equals(password)) {
            return answer(ERR_PASSWORD, "账号或密码错误", null);
        }
        JSONObject refusal = refused.get(f.get("account"));
        if (refusal != null) {
            return answer(ERR_NO_AUTHORITY, refusal.getString("message"), refusal);
        }
        JSONObject factors = secondFactors.get(f.get("account"));
        if (factors != null) {
            // The factors are checked against the account's phone, "interCode-mobile".
            String[] phone = account.mobile.split("-", 2);
            awaitingFactor.put(f.get("account"), true);
            return ok(new JSONObject(factors.toString()).put("type", "auth").put("interCode", phone[0]).put("mobile", phone[1]));
        }
        return signIn(f.get("account"), f.get("context"));
    }

    JSONObject checkPhone(Map<String, String> f) throws JSONException {
        Account account = accounts.get(String.valueOf(f.get("account")));
        return account != null && account.mobile.equals(f.get("mobile")) ? ok(null) : answer(ERR_MISMATCH, "手机号与账号不匹配", null);
    }

    JSONObject sendCode(Map<String, String> f) throws JSONException {
        Account account = accounts.get(String.valueOf(f.get("account")));
        if (account == null || !account.mobile.equals(f.get("mobile"))) {
            return answer(ERR_MISMATCH, "手机号与账号不匹配", null);
        }
        texted.put(f.get("account"), String.format("%06d", random.nextInt(1000000)));
        return ok(null);
    }

    JSONObject smsLogin(Map<String, String> f) throws JSONException {
        String code = texted.get(String.valueOf(f.get("account")));
        if (code == null || !code.equals(f.get("smsCode"))) {
            return answer(ERR_CODE, "验证码错误", null);
        }
        texted.remove(f.get("account"));
        return signIn(f.get("account"), f.get("context"));
    }

    /** Checks the texted code: the second factor of a password login signs in; for another step (forgotten password) it only verifies. */
    JSONObject verifyCode(Map<String, String> f) throws JSONException {
        String code = texted.get(String.valueOf(f.get("account")));
        if (code == null || !code.equals(f.get("smsCode"))) {
            return answer(ERR_CODE, "验证码错误", null);
        }
        texted.remove(f.get("account"));
        if (awaitingFactor.remove(f.get("account")) != null) {
            return signIn(f.get("account"), f.get("context"));
        }
        verified.put(f.get("account"), true);
        return ok(new JSONObject().put("type", "verify").put("account", f.get("account")));
    }

    /** A risk verification of the account (sent as "tgc") on this device: its request code. */
    JSONObject riskRequestCode(Map<String, String> f) throws JSONException {
        String account = String.valueOf(f.get("tgc"));
        if (!accounts.containsKey(account)) {
            return answer(ERR_MISMATCH, "账号不存在", null);
        }
        String requestCode = UUID.randomUUID().toString();
        riskChecks.put(requestCode, account);
        return ok(new JSONObject().put("requestCode", requestCode));
    }

    /** The trusted-device login once the verification passed: "password" is its request code, "uuid" its answer. */
    JSONObject trustedDeviceLogin(Map<String, String> f) throws JSONException {
        String account = riskChecks.remove(String.valueOf(f.get("password")));
        if (account == null || !account.equals(f.get("account")) || f.get("uuid") == null) {
            return answer(ERR_CODE, "验证失败，请重试", null);
        }
        return signIn(account, f.get("context"));
    }

    /** IAM's answer: {"status": 200} or {"status", "error": {"code", "message"}}. */
    static JSONObject iam(int code, String message) throws JSONException {
        JSONObject answer = new JSONObject().put("status", code == 0 ? 200 : 400);
        return code == 0 ? answer : answer.put("error", new JSONObject().put("code", code).put("message", message));
    }

    /** Sets the new password of an account whose code was checked; the request's verifyCode repeats it. */
    JSONObject resetPassword(Map<String, String> f) throws JSONException {
        String name = String.valueOf(f.get("mobile"));
        Account account = accounts.get(name);
        if (account == null || verified.remove(name) == null) {
            return iam(ERR_NOT_VERIFIED, "验证已过期，请重新验证");
        }
        String password = f.get("password");
        if (password == null || password.isEmpty() || !password.equals(f.get("verifyCode"))) {
            verified.put(name, true);
            return iam(ERR_CONFIRM, "两次输入的密码不一致");
        }
        accounts.put(name, new Account(password, account.mobile));
        return iam(0, "");
    }

    /** The ssoid of the session that the tgc names, for the client that asks. */
    JSONObject ssoid(Map<String, String> f) throws JSONException {
        String ssoid = sessions.get(String.valueOf(f.get("tgc")));
        if (ssoid == null) {
            return answer(ERR_TGC, "登录已过期，请重新登录", null);
        }
        return ok(new JSONObject().put("ssoid", ssoid).put("tgc", f.get("tgc")).put("account", "").put("clientId", f.get("clientId")));
    }

    /** The account of the ssoid that the IAM cookie names, or null. */
    String cookieOwner(Map<String, String> f) {
        String cookie = String.valueOf(f.get("Cookie"));
        return owners.get(cookie.substring(cookie.indexOf('=') + 1));
    }

    JSONObject devices(Map<String, String> f) throws JSONException {
        String account = cookieOwner(f);
        if (account == null) {
            return new JSONObject().put("status", 401);
        }
        org.json.JSONArray list = new org.json.JSONArray(devices.getOrDefault(account, new ConcurrentHashMap<>()).values());
        return new JSONObject().put("status", 200).put("data", new JSONObject().put("devices", list));
    }

    JSONObject deleteDevice(Map<String, String> f) throws JSONException {
        String account = cookieOwner(f);
        if (account == null) {
            return new JSONObject().put("status", 401);
        }
        Map<String, JSONObject> own = devices.get(account);
        if (own == null || own.remove(String.valueOf(f.get("devId"))) == null) {
            return new JSONObject().put("status", 404).put("data", new JSONObject().put("msg", "设备不存在"));
        }
        return new JSONObject().put("status", 200).put("data", new JSONObject().put("msg", ""));
    }

    public boolean passwordIs(String account, String password) {
        Account known = accounts.get(account);
        return known != null && known.password.equals(password);
    }

    /** Opens a session of the account on the device that the login's risk context names. */
    public JSONObject signIn(String account, String context) throws JSONException {
        String tgc = UUID.randomUUID().toString();
        String ssoid = UUID.randomUUID().toString();
        sessions.put(tgc, ssoid);
        owners.put(ssoid, account);
        if (context != null) {
            JSONObject device = new JSONObject(context);
            devices.computeIfAbsent(account, a -> new ConcurrentHashMap<>()).put(device.optString("uuid"), new JSONObject()
                    .put("deviceId", device.optString("uuid")).put("deviceName", device.optString("platform"))
                    .put("deviceType", device.optString("version")).put("loginPlace", "").put("loginTime", System.currentTimeMillis()));
        }
        return ok(new JSONObject().put("type", "pass").put("ssoid", ssoid).put("account", account).put("tgc", tgc)
                .put("tgcCookieName", "sso_tgc").put("tgcCookieExpireTime", 86400));
    }

    /** The plain password, or null when it was not encrypted with this secret. */
    static String decrypt(String encrypted, String secret) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
