// Stand-in for the older epassport SDK generation's endpoints that its component screens call
// beyond BizLoginApi's (which serves their sign-up code and sign-up): the voice code and the
// voice-code login, on AccountApi's accounts and codes, in that generation's envelope (see BizLoginApi);
// its password login flags a login that is a phone number, which the account must rename before the
// session is used (bizmodify, BizLoginApi's, also takes the new name as "login", as the
// sensitive-info dialog sends it).
package apiserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BizComponentApi {
    final AccountApi api;
    final BizLoginApi biz;
    /** The text of each picture captcha handed out, by its token (one use each). */
    public final Map<String, String> captchas = new java.util.concurrent.ConcurrentHashMap<>();

    BizComponentApi(AccountApi api) {
        this.api = api;
        this.biz = api.biz;
    }

    static BizComponentApi register(ApiServer server, AccountApi api) {
        BizComponentApi component = new BizComponentApi(api);
        server.handlers.put("/bizverify/sendMobileLoginVoiceCode", component.biz::sendSms);
        server.handlers.put("/bizapi/mobileLoginViaVoiceV2", component::voiceLogin);
        server.handlers.put("/bizapi/loginv3", component::login);
        server.handlers.put("/bizverify/sendAccountSmsCode", component::sendAccountCode);
        ApiServer.Handler rename = server.handlers.get("/bizapi/bizmodify");
        server.handlers.put("/bizapi/bizmodify", f -> {
            Map<String, String> m = new HashMap<>(f);
            m.putIfAbsent("newlogin", f.get("login"));
            return rename.handle(m);
        });
        return component;
    }

    /** The code read out by voice is issued and checked as the texted one is. */
    JSONObject voiceLogin(Map<String, String> f) throws JSONException {
        Map<String, String> m = new HashMap<>(f);
        m.put("sms_code", f.get("voice_code"));
        return biz.mobileLogin(m);
    }

    /** BizLoginApi's login; a login that is a phone number comes back flagged (loginSensitive). */
    JSONObject login(Map<String, String> f) throws JSONException {
        JSONObject answer = biz.login(f);
        JSONObject user = answer.optJSONObject("data");
        if (user != null && user.getString("login").matches("1\\d{10}")) {
            user.put("loginSensitive", 1);
        }
        return answer;
    }

    /** A code to the login's phone; asked again while one is outstanding, only with a right picture captcha (2001, then 2003). */
    JSONObject sendAccountCode(Map<String, String> f) throws JSONException {
        AccountApi.Account account = api.accounts.get(String.valueOf(f.get("login")));
        if (account == null || account.mobile == null) {
            return BizLoginApi.error(AccountApi.ERR_NO_ACCOUNT, "账号不存在");
        }
        String token = f.get("captcha_v_token");
        String expected = token == null ? null : captchas.remove(token);
        if (api.smsCodes.containsKey("86-" + account.mobile) && (expected == null || !expected.equals(f.get("captcha_code")))) {
            String next = java.util.UUID.randomUUID().toString();
            captchas.put(next, String.format("%04d", api.random.nextInt(10000)));
            return new JSONObject().put("error", new JSONObject().put("code", token == null ? 2001 : 2003)
                    .put("message", "请输入图片验证码").put("captcha_v_token", next));
        }
        api.smsCodes.put("86-" + account.mobile, String.format("%06d", api.random.nextInt(1000000)));
        return new JSONObject().put("data", BizLoginApi.RESULT);
    }
}
