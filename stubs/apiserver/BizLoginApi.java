// Stand-in for the older epassport SDK generation's account endpoints (password login, refused
// with 2034 for an SSO-bound account as AccountApi's, with a texted-code check for accounts held at
// risk; texted-code login and its code; sign-up; binding or rebinding the signed-in account's
// phone; its login name; password change and reset) on AccountApi's accounts, codes and tokens;
// the session's token comes as "bizlogintoken". Answers use that generation's envelope:
// {"data": ...} on success, {"error": {"code", "message"}} on a refusal.
package apiserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

public class BizLoginApi {
    static final JSONObject RESULT = new JSONObject(Map.of("result", 1));
    final AccountApi api;
    /** Logins whose texted code passed on the find-password screen, until their reset. */
    final Set<String> verified = ConcurrentHashMap.newKeySet();
    /** Phones whose texted code passed, as "verify_event:intercode-mobile", until the sign-up or binding they allow. */
    final Set<String> verifiedPhones = ConcurrentHashMap.newKeySet();
    /** The sign-up and binding events of /bizverify/sendSmsCode and verifySmsCode. */
    static final String SIGN_UP = "5", BIND = "6";
    /** A login name that another account holds (1006 and 1007 mean other things to this generation). */
    static final int ERR_LOGIN_EXISTS = 1011;

    /** Logins that the server holds at risk: their password login must also pass a code texted to their phone. */
    public final Set<String> smsGuarded = ConcurrentHashMap.newKeySet();
    /** A password login that needs the account's texted code first. */
    static final int NEEDS_SMS = 2002;

    BizLoginApi(AccountApi api) {
        this.api = api;
    }

    static BizLoginApi register(ApiServer server, AccountApi api) {
        BizLoginApi biz = new BizLoginApi(api);
        server.handlers.put("/bizapi/loginv3", biz::login);
        server.handlers.put("/bizapi/mobileloginv3", biz::mobileLogin);
        server.handlers.put("/bizverify/sendMobileLoginSms", biz::sendSms);
        server.handlers.put("/bizapi/resetpassword", biz::changePassword);
        server.handlers.put("/findaccount/maskmobileV2", f -> envelope(api.manage.maskMobile(f),
                new JSONObject().put("maskMobile", ManageApi.mask(api.accounts.get(f.get("login")).mobile))));
        server.handlers.put("/bizverify/sendAccountSmsV2", f -> envelope(api.manage.sendResetCode(f), RESULT));
        server.handlers.put("/bizverify/sendAccountSmsCode", f -> envelope(api.manage.sendResetCode(f), RESULT));
        server.handlers.put("/bizverify/verifyAccountSmsCode", biz::verifyAccountCode);
        server.handlers.put("/findaccount/resetpassword", biz::resetPassword);
        server.handlers.put("/bizverify/sendSmsCode", biz::sendCode);
        server.handlers.put("/bizverify/verifySmsCode", biz::verifyCode);
        server.handlers.put("/bizapi/signupv3", f -> biz.signUp(f.get("login"), f.get("password"), f.get("mobile"),
                () -> biz.verifiedPhones.remove(SIGN_UP + ":" + interCode(f) + "-" + f.get("mobile"))));
        server.handlers.put("/bizapi/signupv4", f -> biz.signUp(f.get("mobile"), f.get("password"), f.get("mobile"), () -> biz.useCode(f)));
        server.handlers.put("/bizapi/mobilesignup", f -> biz.signUp(f.get("mobile"), null, f.get("mobile"), () -> biz.useCode(f)));
        server.handlers.put("/bizapi/bizinfo", biz::bizInfo);
        server.handlers.put("/bizverify/sendLoggedInAccountSmsCode", f -> envelope(api.manage.sendOldPhoneCode(withToken(f)), RESULT));
        server.handlers.put("/bizverify/verifyLoggedInAccountSmsCode", f -> {
            Map<String, String> m = withToken(f);
            m.put("smsCode", f.get("sms_code"));
            return envelope(api.manage.verifyOldPhone(m), RESULT);
        });
        server.handlers.put("/bizapi/bindmobile", biz::bindMobile);
        server.handlers.put("/bizapi/bizmodify", f -> {
            Map<String, String> m = withToken(f);
            m.put("login", f.get("newlogin"));
            JSONObject answer = envelope(api.manage.renameAccount(m), new JSONObject().put("value", 1));
            return answer.has("error") && answer.getJSONObject("error").getInt("code") == AccountApi.ERR_LOGIN_TAKEN
                    ? error(ERR_LOGIN_EXISTS, answer.getJSONObject("error").getString("message")) : answer;
        });
        return biz;
    }

    JSONObject login(Map<String, String> f) throws JSONException {
        AccountApi.Account account = api.accounts.get(String.valueOf(f.get("login")));
        if (account == null || account.password == null || !account.password.equals(f.get("password"))) {
            return error(AccountApi.ERR_PASSWORD, "账号或密码错误");
        }
        if (api.needsSso(account, f.get("ssoId"))) {
            return error(AccountApi.NEED_SSO, "请先通过SSO登录");
        }
        if (smsGuarded.contains(account.login)) {
            if (!"1".equals(f.get("sms_verify"))) {
                JSONObject answer = error(NEEDS_SMS, "请验证手机号");
                answer.getJSONObject("error").put("maskmobile", ManageApi.mask(account.mobile));
                return answer;
            }
            if (!api.manage.use("86", account.mobile, f.get("sms_code"))) {
                return error(AccountApi.ERR_SMS_CODE, "验证码错误");
            }
        }
        return user(account);
    }

    JSONObject sendSms(Map<String, String> f) throws JSONException {
        String mobile = f.get("mobile");
        if (mobile == null || api.accountsOf(mobile).isEmpty()) {
            return error(AccountApi.ERR_NO_ACCOUNT, "该手机号未注册");
        }
        api.smsCodes.put(interCode(f) + "-" + mobile, String.format("%06d", api.random.nextInt(1000000)));
        return new JSONObject().put("data", new JSONObject().put("result", 1));
    }

    JSONObject mobileLogin(Map<String, String> f) throws JSONException {
        String key = interCode(f) + "-" + f.get("mobile");
        String issued = api.smsCodes.get(key);
        if (issued == null || !issued.equals(f.get("sms_code"))) {
            return error(AccountApi.ERR_SMS_CODE, "验证码错误");
        }
        api.smsCodes.remove(key);
        List<AccountApi.Account> mine = api.accountsOf(f.get("mobile"));
        return mine.isEmpty() ? error(AccountApi.ERR_NO_ACCOUNT, "该手机号未注册") : user(mine.get(0));
    }

    /** The signed-in account (its token in "bizlogintoken") changes its password, as ManageApi's does. */
    JSONObject changePassword(Map<String, String> f) throws JSONException {
        Map<String, String> m = withToken(f);
        m.put("oldPassword", f.get("oldpassword"));
        m.put("newPassword", f.get("newpassword"));
        return envelope(api.manage.changePassword(m), new JSONObject().put("value", 1));
    }

    /** The code texted to the login's phone passes; the login may then set a new password once. */
    JSONObject verifyAccountCode(Map<String, String> f) throws JSONException {
        Map<String, String> m = new HashMap<>(f);
        m.put("smsCode", f.get("sms_code"));
        JSONObject answer = envelope(api.manage.checkResetCode(m, true), RESULT);
        if (answer.has("data")) {
            verified.add(f.get("login"));
        }
        return answer;
    }

    JSONObject resetPassword(Map<String, String> f) throws JSONException {
        if (!verified.remove(String.valueOf(f.get("login")))) {
            return error(AccountApi.ERR_SMS_CODE, "请先验证手机号");
        }
        api.accounts.get(f.get("login")).password = f.get("newpassword");
        return new JSONObject().put("data", RESULT);
    }

    /** Texts a code to a well-formed phone, for a sign-up (event 5) or for binding it (event 6). */
    JSONObject sendCode(Map<String, String> f) throws JSONException {
        String mobile = f.get("mobile");
        if (mobile == null || !mobile.matches("\\d{5,15}")) {
            return error(AccountApi.ERR_NO_ACCOUNT, "手机号格式不正确");
        }
        api.manage.issue(interCode(f), mobile);
        return new JSONObject().put("data", RESULT);
    }

    /** The code texted to the phone passes; the phone then counts as checked for that event. */
    JSONObject verifyCode(Map<String, String> f) throws JSONException {
        if (!useCode(f)) {
            return error(AccountApi.ERR_SMS_CODE, "验证码错误");
        }
        verifiedPhones.add(f.get("verify_event") + ":" + interCode(f) + "-" + f.get("mobile"));
        return new JSONObject().put("data", RESULT);
    }

    boolean useCode(Map<String, String> f) {
        return api.manage.use(interCode(f), f.get("mobile"), f.get("sms_code"));
    }

    /** A new account with a free login name, on a phone whose code passed; it is signed in. */
    JSONObject signUp(String login, String password, String mobile, BooleanSupplier phoneChecked) throws JSONException {
        if (login == null || login.isEmpty() || api.accounts.containsKey(login)) {
            return error(ERR_LOGIN_EXISTS, "该账号已存在");
        }
        if (!phoneChecked.getAsBoolean()) {
            return error(AccountApi.ERR_SMS_CODE, "请先验证手机号");
        }
        return user(api.addAccount(login, password, mobile, login));
    }

    /** The signed-in account and whether a phone is bound to it. */
    JSONObject bizInfo(Map<String, String> f) throws JSONException {
        AccountApi.Account account = api.manage.session(withToken(f));
        if (account == null) {
            return error(AccountApi.ERR_TOKEN, "未登录");
        }
        return new JSONObject().put("data", new JSONObject().put("id", account.id).put("login", account.login)
                .put("loginPhone", account.mobile).put("loginPhoneInterCode", 86).put("maskLogin", ManageApi.mask(account.login))
                .put("maskMobile", ManageApi.mask(account.mobile)).put("bindMobile", account.mobile == null ? 0 : 1));
    }

    /**
     * Binds a phone whose code passed (event 6) to the signed-in account; replacing a bound phone
     * needs the old phone's check first, and a phone of another account moves only on "forcebind" 1.
     */
    JSONObject bindMobile(Map<String, String> f) throws JSONException {
        AccountApi.Account account = api.manage.session(withToken(f));
        if (account == null) {
            return error(AccountApi.ERR_TOKEN, "未登录");
        }
        String mobile = f.get("mobile");
        String key = BIND + ":" + interCode(f) + "-" + mobile;
        if (!verifiedPhones.contains(key)) {
            return error(AccountApi.ERR_SMS_CODE, "请先验证手机号");
        }
        if (account.mobile != null && !account.mobile.equals(mobile) && !api.manage.oldPhoneVerified.containsKey(account.login)) {
            return error(AccountApi.ERR_SMS_CODE, "请先验证原手机号");
        }
        if (api.manage.takenByOther(mobile, account) && !"1".equals(f.get("forcebind"))) {
            return error(ManageApi.ERR_PHONE_BOUND, mobile + " 已绑定其他账号，是否绑定到当前账号？");
        }
        verifiedPhones.remove(key);
        api.manage.oldPhoneVerified.remove(account.login);
        api.manage.moveMobile(account, mobile);
        return new JSONObject().put("data", RESULT);
    }

    /** The fields with the session's token where ManageApi reads it. */
    static Map<String, String> withToken(Map<String, String> f) {
        Map<String, String> m = new HashMap<>(f);
        m.put("accessToken", f.get("bizlogintoken"));
        return m;
    }

    /** Another generation's answer ({"status": {"code", "message"}}) in this one's envelope, with this data on success. */
    static JSONObject envelope(JSONObject answer, JSONObject data) throws JSONException {
        JSONObject status = answer.getJSONObject("status");
        return status.getInt("code") == 0 ? new JSONObject().put("data", data)
                : error(status.getInt("code"), status.getString("message"));
    }

    /** A screen that hides the country code sends 0 (or none): a domestic number, +86. */
    static String interCode(Map<String, String> f) {
        String code = f.get("intercode");
        return code == null || code.equals("0") ? "86" : code;
    }

    /** The signed-in user as that generation reads it, with a new session's tokens. */
    JSONObject user(AccountApi.Account account) throws JSONException {
        JSONObject tokens = api.tokens(account);
        boolean weak = account.password != null && !account.password.matches("(?=.*[A-Za-z])(?=.*\\d)[\\x21-\\x7e]{8,20}");
        return new JSONObject().put("data", new JSONObject().put("bizacctid", account.id)
                .put("login", account.login).put("name", account.name).put("contact", account.mobile)
                .put("access_token", tokens.getString("accessToken")).put("refresh_token", tokens.getString("refreshToken"))
                .put("expire_in", tokens.getInt("expireIn")).put("refresh_in", tokens.getInt("refreshIn"))
                .put("isweakpassword", weak ? 1 : 0));
    }

    static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("error", new JSONObject().put("code", code).put("message", message));
    }
}
