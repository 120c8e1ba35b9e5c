// Stand-in for the risk-verification server (part pay-account), registered on the API server
// stand-in. A captcha passes when it matches the one issued for the request code. The slider and
// nine-diagram checks run on image services that are missing here: they pass only when a test
// says so. A passed check answers a new response code, or the next method a test set.
// Answers: {"status":1,"data":{...}} or {"status":0,"error":{"code","message"}}.
package apiserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class YodaApi {
    public static final int TYPE_CAPTCHA = 1;
    public static final int ERR_CHECK_FAILED = 121006;
    public static final int ERR_UNKNOWN_REQUEST = 121004;

    final Map<String, String> captchas = new ConcurrentHashMap<>();
    final Set<String> passed = ConcurrentHashMap.newKeySet();
    final Map<String, Integer> nextMethods = new ConcurrentHashMap<>();
    /** The response codes of the verifications that passed. */
    public final Set<String> responseCodes = ConcurrentHashMap.newKeySet();
    public final Set<String> ended = ConcurrentHashMap.newKeySet();

    public static YodaApi register(ApiServer server) {
        YodaApi api = new YodaApi();
        server.handlers.put("/yoda/verify", api::verify);
        server.handlers.put("/yoda/request", fields -> {
            api.ended.add(fields.get("request_code"));
            return new JSONObject().put("status", 1);
        });
        return api;
    }

    /** For a test: the captcha shown for the request code. */
    public void issueCaptcha(String requestCode, String captcha) {
        captchas.put(requestCode, captcha);
    }

    /** For a test: the image check (slider, nine diagram) of the request code passes. */
    public void passImageCheck(String requestCode) {
        passed.add(requestCode);
    }

    /** For a test: after this request code's check, the verification goes on with another method. */
    public void setNextMethod(String requestCode, int method) {
        nextMethods.put(requestCode, method);
    }

    JSONObject verify(Map<String, String> fields) throws JSONException {
        String requestCode = fields.get("request_code");
        boolean ok;
        if (ApiServer.parse(String.valueOf(fields.get("type"))) == TYPE_CAPTCHA) {
            String captcha = captchas.get(requestCode);
            if (captcha == null) {
                return error(ERR_UNKNOWN_REQUEST, "No captcha was issued for this request");
            }
            ok = captcha.equalsIgnoreCase(String.valueOf(fields.get("captchacode")));
        } else {
            ok = passed.contains(requestCode);
        }
        if (!ok) {
            return error(ERR_CHECK_FAILED, "Verification failed, please try again");
        }
        JSONObject data = new JSONObject();
        Integer next = nextMethods.remove(requestCode);
        if (next != null) {
            data.put("nextVerifyMethodId", next);
        } else {
            String responseCode = UUID.randomUUID().toString();
            responseCodes.add(responseCode);
            data.put("response_code", responseCode);
        }
        return new JSONObject().put("status", 1).put("data", data);
    }

    static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("status", 0)
                .put("error", new JSONObject().put("code", code).put("message", message));
    }
}
