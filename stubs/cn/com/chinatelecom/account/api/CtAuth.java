// Stand-in for China Telecom's one-key sign-in SDK (a carrier sign-in provider that can't be had
// here): with no SIM, pre-login answers failure unless a test sets a number and access code.
package cn.com.chinatelecom.account.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class CtAuth {
    /** Set by a test to have the carrier answer with this masked number and access code. */
    public static volatile String number;
    public static volatile String accessCode;
    private static final CtAuth INSTANCE = new CtAuth();

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret, Object tracer) {
    }

    public void requestPreLogin(CtSetting setting, ResultListener listener) {
        try {
            JSONObject answer = new JSONObject();
            if (number == null) {
                answer.put("result", -8001).put("msg", "本机号码认证不可用");
            } else {
                answer.put("result", 0).put("msg", "").put("data", new JSONObject().put("number", number)
                        .put("accessCode", accessCode).put("gwAuth", ""));
            }
            listener.onResult(answer.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
