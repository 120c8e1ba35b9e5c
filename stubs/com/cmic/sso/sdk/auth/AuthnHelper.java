// Stand-in for China Mobile's one-key sign-in SDK (a carrier sign-in provider that can't be had
// here). There is no SIM: pre-login and login answer failure unless a test sets a number/token.
package com.cmic.sso.sdk.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    /** Failure code of the carrier SDK: no mobile network to ask the carrier through. */
    public static final int NO_NETWORK = 200022;
    /** Set by a test to have the carrier answer with this masked number and token. */
    public static volatile String securityPhone;
    public static volatile String token;

    private static AuthnHelper instance;

    public static synchronized AuthnHelper a(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    /** Log switch. */
    public static void a(boolean debug) {
    }

    /** Time-out of one request, in ms. */
    public void a(long timeout) {
    }

    /** Pre-login: the masked number of the SIM. */
    public void b(String appId, String appKey, TokenListener listener) {
        listener.a(answer(securityPhone, "securityphone"));
    }

    /** Login: the carrier's token for the SIM's number. */
    public void a(String appId, String appKey, TokenListener listener) {
        listener.a(answer(token, "token"));
    }

    static JSONObject answer(String value, String key) {
        try {
            if (value == null) {
                return new JSONObject().put("resultCode", NO_NETWORK).put("desc", "本机号码认证不可用")
                        .put("resultDesc", "本机号码认证不可用");
            }
            return new JSONObject().put("resultCode", 103000).put(key, value).put("openId", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
