// Stand-in for the older epassport SDK generation's login endpoints (password login, texted-code
// login and its code) on AccountApi's accounts, codes and tokens. Answers use that generation's
// envelope: {"data": ...} on success, {"error": {"code", "message"}} on a refusal.
package apiserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BizLoginApi {
    static final JSONObject RESULT = new JSONObject(Map.of("result", 1));
    final AccountApi api;
    /** Logins whose texted code passed on the find-password screen, until their reset. */
    final Set<String> verified = ConcurrentHashMap.newKeySet();

    BizLoginApi(AccountApi api) {
        this.api = api;
    }

    static void register(ApiServer server, AccountApi api) {
        BizLoginApi biz = new BizLoginApi(api);
        server.handlers.put("/bizapi/loginv3", biz::login);
        server.handlers.put("/bizapi/mobileloginv3", biz::mobileLogin);
        server.handlers.put("/bizverify/sendMobileLoginSms", biz::sendSms);
        server.handlers.put("/bizapi/resetpassword", biz::changePassword);
        server.handlers.put("/findaccount/maskmobileV2", f -> envelope(api.manage.maskMobile(f),
                new JSONObject().put("maskMobile", ManageApi.mask(api.accounts.get(f.get("login")).mobile))));
        server.handlers.put("/bizverify/sendAccountSmsV2", f -> envelope(api.manage.sendResetCode(f), RESULT));
        server.handlers.put("/bizverify/verifyAccountSmsCode", biz::verifyAccountCode);
        server.handlers.put("/findaccount/resetpassword", biz::resetPassword);
    }

    JSONObject login(Map<String, String> f) throws JSONException {
        AccountApi.Account account = api.accounts.get(String.valueOf(f.get("login")));
        if (account == null || account.password == null || !account.password.equals(f.get("password"))) {
            return error(AccountApi.ERR_PASSWORD, "账号或密码错误");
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
        Map<String, String> m = new HashMap<>();
        m.put("accessToken", f.get("bizlogintoken"));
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
