// Stand-in for the older epassport SDK generation's sign-up endpoints (the code texted to a phone
// that has no account yet, and sign-up with that code and a password) on AccountApi's accounts and
// codes, in that generation's envelope (see BizLoginApi).
package apiserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class BizSignUpApi {
    final AccountApi api;
    final BizLoginApi biz;

    BizSignUpApi(AccountApi api) {
        this.api = api;
        this.biz = new BizLoginApi(api);
    }

    static void register(ApiServer server, AccountApi api) {
        BizSignUpApi signUp = new BizSignUpApi(api);
        server.handlers.put("/bizverify/sendSmsCode", signUp::sendCode);
        server.handlers.put("/bizapi/signupv4", signUp::signUp);
    }

    JSONObject sendCode(Map<String, String> f) throws JSONException {
        String mobile = f.get("mobile");
        if (mobile == null || !mobile.matches("\\d{5,15}")) {
            return BizLoginApi.error(AccountApi.ERR_NO_ACCOUNT, "手机号格式不正确");
        }
        if (!api.accountsOf(mobile).isEmpty()) {
            return BizLoginApi.error(AccountApi.ERR_MOBILE_TAKEN, "该手机号已注册");
        }
        api.smsCodes.put(BizLoginApi.interCode(f) + "-" + mobile, String.format("%06d", api.random.nextInt(1000000)));
        return new JSONObject().put("data", BizLoginApi.RESULT);
    }

    /** The phone becomes the login; the code texted to it is used up. */
    JSONObject signUp(Map<String, String> f) throws JSONException {
        String mobile = f.get("mobile");
        String key = BizLoginApi.interCode(f) + "-" + mobile;
        String issued = api.smsCodes.get(key);
        if (issued == null || !issued.equals(f.get("sms_code"))) {
            return BizLoginApi.error(AccountApi.ERR_SMS_CODE, "验证码错误");
        }
        if (!api.accountsOf(mobile).isEmpty() || api.accounts.containsKey(String.valueOf(f.get("login")))) {
            return BizLoginApi.error(AccountApi.ERR_MOBILE_TAKEN, "该手机号已注册");
        }
        api.smsCodes.remove(key);
        return biz.user(api.addAccount(f.get("login"), f.get("password"), mobile, mobile));
    }
}
