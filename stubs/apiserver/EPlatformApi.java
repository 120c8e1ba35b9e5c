// Stand-in for the e take-out platform's server (its bridge thirdparty/e posts one JSON envelope
// {id, method, params, service, metas} per call to the quick config's "param" URL). Registered on
// the API server stand-in under /e/: the sign-in by SMS code (LoginService.sendVerifyCode, which
// keeps a new 6-digit code per mobile as the SMS it would send, and LoginService.loginByMobile,
// which signs in a known mobile only with the code last sent to it). Mobiles and their shops are
// what the test's own call addMobile stored.
package apiserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class EPlatformApi {
    final Map<String, JSONObject> shops = new ConcurrentHashMap<>();
    final Map<String, String> codes = new ConcurrentHashMap<>();
    final Random random = new Random();

    public static EPlatformApi register(ApiServer server) {
        EPlatformApi api = new EPlatformApi();
        server.server.createContext("/e/", api::serve);
        return api;
    }

    /** The URL that the quick config names as "param". */
    public static String baseUrl(ApiServer server) {
        return server.baseUrl() + "e/api";
    }

    public void addMobile(String mobile, int shopId, String shopName) throws JSONException {
        shops.put(mobile, new JSONObject().put("id", shopId).put("name", shopName).put("address", ""));
    }

    /** The code of the last SMS sent to the mobile (what the user reads off the phone). */
    public String codeOf(String mobile) {
        return codes.get(mobile);
    }

    void serve(HttpExchange exchange) throws IOException {
        byte[] body;
        try {
            JSONObject request = new JSONObject(new String(ApiServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            JSONObject params = request.optJSONObject("params");
            String mobile = params == null ? null : params.optString("mobile", null);
            JSONObject answer = new JSONObject().put("ncp", "2.0.0").put("id", request.optString("id"));
            switch (request.optString("method")) {
                case "sendVerifyCode":
                    if (mobile == null || !shops.containsKey(mobile)) {
                        answer.put("error", new JSONObject().put("code", "USER_NOT_FOUND").put("message", "该手机号未注册"));
                    } else {
                        codes.put(mobile, String.format("%06d", random.nextInt(1000000)));
                        answer.put("result", JSONObject.NULL);
                    }
                    break;
                case "loginByMobile":
                    String code = mobile == null ? null : codes.get(mobile);
                    if (code == null || !code.equals(params.optString("verifyCode"))) {
                        answer.put("result", new JSONObject().put("succeed", false)
                                .put("failureData", new JSONObject().put("errorMessage", "验证码错误").put("showCaptcha", false)));
                    } else {
                        codes.remove(mobile);
                        answer.put("result", new JSONObject().put("succeed", true).put("successData", new JSONObject()
                                .put("ksid", UUID.randomUUID().toString()).put("username", mobile)
                                .put("shops", new JSONArray().put(shops.get(mobile)))));
                    }
                    break;
                default:
                    answer.put("error", new JSONObject().put("code", "METHOD_NOT_FOUND").put("message", "不支持的调用"));
            }
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
