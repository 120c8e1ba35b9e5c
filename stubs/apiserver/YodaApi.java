// Stand-in for the risk-verification server (part pay-account), registered on the API server
// stand-in. A verification that a test opened has its page data (confirm mode, methods, fields).
// A captcha passes when it matches the one issued for the request code; an SMS or voice code
// when it matches the one sent for it; a completed field (name, birthday, ...) when it matches the
// one a test stored. The slider and nine-diagram checks run on image services that are missing
// here: they pass only when a test says so (a nine-diagram trace must also be the request code's
// cipher of one; its picture's strip order travels as the request code's cipher). A passed check
// answers a new response code, or the next method a test set.
// Answers: {"status":1,"data":{...}} or {"status":0,"error":{"code","message"}}.
package apiserver;

import com.meituan.android.yoda.xxtea.NineDiagramEncryption;
import com.meituan.android.yoda.xxtea.TraceEncryption;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class YodaApi {
    public static final int TYPE_CAPTCHA = 1;
    public static final int TYPE_SMS = 4;
    public static final int TYPE_VOICE = 40;
    public static final int TYPE_NINE_DIAGRAM = 103;
    public static final int ERR_CHECK_FAILED = 121006;
    public static final int ERR_UNKNOWN_REQUEST = 121004;

    final Map<String, String> captchas = new ConcurrentHashMap<>();
    final Set<String> passed = ConcurrentHashMap.newKeySet();
    final Map<String, Integer> nextMethods = new ConcurrentHashMap<>();
    /** The request code that each response code passed. */
    public final Map<String, String> passedChecks = new ConcurrentHashMap<>();
    /** The response codes of the verifications that passed. */
    public final Set<String> responseCodes = passedChecks.keySet();
    public final Set<String> ended = ConcurrentHashMap.newKeySet();
    final Map<String, JSONObject> pages = new ConcurrentHashMap<>();
    final Map<String, Map<String, String>> answers = new ConcurrentHashMap<>();
    /** The SMS and voice codes sent, by request code: what the user's phone got. */
    public final Map<String, String> sentCodes = new ConcurrentHashMap<>();

    public static YodaApi register(ApiServer server) {
        YodaApi api = new YodaApi();
        server.handlers.put("/yoda/verify", api::verify);
        server.handlers.put("/yoda/pagedata", fields -> {
            JSONObject page = api.pages.get(String.valueOf(fields.get("request_code")));
            return page == null ? error(ERR_UNKNOWN_REQUEST, "验证已失效，请重新验证")
                    : new JSONObject().put("status", 1).put("data", page);
        });
        server.handlers.put("/yoda/info", api::info);
        server.handlers.put("/yoda/request", fields -> {
            api.ended.add(fields.get("request_code"));
            return new JSONObject().put("status", 1);
        });
        return api;
    }

    /** For a test: the verification of the request code starts with this page data. */
    public void open(String requestCode, JSONObject page) {
        pages.put(requestCode, page);
    }

    /** For a test: the request code's check passes when the field holds this value. */
    public void expect(String requestCode, String field, String value) {
        answers.computeIfAbsent(requestCode, k -> new ConcurrentHashMap<>()).put(field, value);
    }

    /**
     * What a method's page asks for: an SMS (4) or voice (40) code is sent to the verification's
     * phone, or the typed one; other methods get their page data (a prompt).
     */
    JSONObject info(Map<String, String> fields) throws JSONException {
        String requestCode = String.valueOf(fields.get("request_code"));
        JSONObject page = pages.get(requestCode);
        if (page == null) {
            return error(ERR_UNKNOWN_REQUEST, "验证已失效，请重新验证");
        }
        int type = ApiServer.parse(String.valueOf(fields.get("type")));
        if (type == TYPE_SMS || type == TYPE_VOICE) {
            String mobile = page.optString("mobile", String.valueOf(fields.get("mobile")));
            if (!mobile.matches("\\d{5,15}")) {
                return error(ERR_CHECK_FAILED, "请输入正确的手机号");
            }
            String code = String.format("%06d", new java.security.SecureRandom().nextInt(1000000));
            sentCodes.put(requestCode, code);
            expect(requestCode, type == TYPE_SMS ? "smscode" : "voicecode", code);
        } else if (type == TYPE_NINE_DIAGRAM && page.has("prompt")) {
            JSONObject prompt = new JSONObject(page.getJSONObject("prompt").toString());
            prompt.put("hint", NineDiagramEncryption.encrypt(prompt.getString("hint"), requestCode));
            return new JSONObject().put("status", 1).put("data", new JSONObject(page.toString()).put("prompt", prompt));
        }
        return new JSONObject().put("status", 1).put("data", page);
    }

    /** The code last texted to the phone for a verification; null if none. */
    public String codeSentTo(String mobile) {
        for (Map.Entry<String, String> sent : sentCodes.entrySet()) {
            JSONObject page = pages.get(sent.getKey());
            if (page != null && mobile.equals(page.optString("mobile"))) {
                return sent.getValue();
            }
        }
        return null;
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
                return error(ERR_UNKNOWN_REQUEST, "请先获取图片验证码");
            }
            ok = captcha.equalsIgnoreCase(String.valueOf(fields.get("captchacode")));
        } else if (answers.containsKey(requestCode)) {
            ok = true;
            for (Map.Entry<String, String> answer : answers.get(requestCode).entrySet()) {
                ok &= answer.getValue().equals(fields.get(answer.getKey()));
            }
        } else if (ApiServer.parse(String.valueOf(fields.get("type"))) == TYPE_NINE_DIAGRAM) {
            String trace = TraceEncryption.decrypt(String.valueOf(fields.get("behavior")), requestCode);
            ok = trace != null && trace.startsWith("{") && passed.contains(requestCode);
        } else {
            ok = passed.contains(requestCode);
        }
        if (!ok) {
            return error(ERR_CHECK_FAILED, "验证失败，请重试");
        }
        JSONObject data = new JSONObject();
        Integer next = nextMethods.remove(requestCode);
        if (next != null) {
            data.put("nextVerifyMethodId", next);
        } else {
            String responseCode = UUID.randomUUID().toString();
            passedChecks.put(responseCode, requestCode);
            data.put("response_code", responseCode);
        }
        return new JSONObject().put("status", 1).put("data", data);
    }

    static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("status", 0)
                .put("error", new JSONObject().put("code", code).put("message", message));
    }
}
