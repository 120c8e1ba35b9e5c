// Stand-in for the older epassport SDK generation's endpoints that its component screens call
// beyond BizLoginApi's (which serves their sign-up code and sign-up): the voice code and the
// voice-code login, on AccountApi's accounts and codes, in that generation's envelope (see BizLoginApi).
package apiserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BizComponentApi {
    final AccountApi api;
    final BizLoginApi biz;

    BizComponentApi(AccountApi api) {
        this.api = api;
        this.biz = new BizLoginApi(api);
    }

    static void register(ApiServer server, AccountApi api) {
        BizComponentApi component = new BizComponentApi(api);
        server.handlers.put("/bizverify/sendMobileLoginVoiceCode", component.biz::sendSms);
        server.handlers.put("/bizapi/mobileLoginViaVoiceV2", component::voiceLogin);
    }

    /** The code read out by voice is issued and checked as the texted one is. */
    JSONObject voiceLogin(Map<String, String> f) throws JSONException {
        Map<String, String> m = new HashMap<>(f);
        m.put("sms_code", f.get("voice_code"));
        return biz.mobileLogin(m);
    }
}
