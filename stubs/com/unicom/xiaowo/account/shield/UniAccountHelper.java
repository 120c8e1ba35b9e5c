// Stand-in for China Unicom's one-key sign-in SDK (a carrier sign-in provider that can't be had
// here): with no SIM, both calls answer failure unless a test sets a number and access code.
package com.unicom.xiaowo.account.shield;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class UniAccountHelper {
    /** Set by a test to have the carrier answer with this masked number and access code. */
    public static volatile String mobile;
    public static volatile String accessCode;
    private static final UniAccountHelper INSTANCE = new UniAccountHelper();

    public static UniAccountHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appKey) {
    }

    /** Pre-login: the masked number of the SIM. */
    public void login(int timeoutMs, ResultListener listener) {
        listener.onResult(answer(mobile == null ? null : new JSONObject(), "mobile", mobile));
    }

    /** Login: the carrier's access code for the SIM's number. */
    public void mobileAuth(int timeoutMs, ResultListener listener) {
        listener.onResult(answer(accessCode == null ? null : new JSONObject(), "accessCode", accessCode));
    }

    static String answer(JSONObject data, String key, String value) {
        try {
            if (data == null) {
                return new JSONObject().put("resultCode", "1").put("resultMsg", "本机号码认证不可用").toString();
            }
            return new JSONObject().put("resultCode", "0").put("resultMsg", "")
                    .put("resultData", data.put(key, value)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
