// Stand-in for the e take-out platform's server (part errand: its bridge thirdparty/e signs in
// there and loads the shop's orders). Registered on the API server stand-in at /e/invoke: each
// request is one envelope {service, method, params, metas{ksid}}, answered {id, result} or
// {id, error{code, message}}. Accounts are what the test's own call addAccount stored. A wrong
// password is refused and asks for the captcha; once asked, a sign-in passes only with the code
// that the account's captcha image showed. A mobile signs in only with the SMS code last sent to
// it (verifyCodeOf: what the phone received); a wrong SMS code is refused without a captcha. Order
// calls need a session's ksid (else LOGIN_REQUIRED).
package apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class EPlatformApi {
    public static final String PATH = "/e/invoke";

    static class Account {
        final String name;
        final String password;
        final String mobile;
        final JSONArray shops = new JSONArray();
        final List<JSONObject> orders = new ArrayList<>();

        Account(String name, String password, String mobile) {
            this.name = name;
            this.password = password;
            this.mobile = mobile;
        }
    }

    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Accounts or mobiles that must pass a captcha, with the code their image showed (or ""). */
    final Map<String, String> captchas = new ConcurrentHashMap<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final Map<String, Account> sessions = new ConcurrentHashMap<>();

    public static EPlatformApi register(ApiServer server) {
        EPlatformApi api = new EPlatformApi();
        server.handlers.put(PATH, api::invoke);
        return api;
    }

    public static String baseUrl(ApiServer server) {
        return server.baseUrl() + PATH.substring(1);
    }

    public void addAccount(String name, String password, String mobile, long shopId, String shopName, String address) throws JSONException {
        Account account = new Account(name, password, mobile);
        account.shops.put(new JSONObject().put("id", shopId).put("name", shopName).put("address", address));
        accounts.put(name, account);
    }

    /** The server forgets every session (they expired). */
    public void signOutAll() {
        sessions.clear();
    }

    public String verifyCodeOf(String mobile) {
        return smsCodes.get(mobile);
    }

    public String captchaOf(String name) {
        return captchas.get(name);
    }

    JSONObject invoke(Map<String, String> fields) throws JSONException {
        String method = String.valueOf(fields.get("method"));
        JSONObject params = new JSONObject(fields.containsKey("params") ? fields.get("params") : "{}");
        JSONObject metas = new JSONObject(fields.containsKey("metas") ? fields.get("metas") : "{}");
        JSONObject answer = new JSONObject().put("ncp", "2.0.0").put("id", fields.get("id"));
        switch (method) {
            case "loginByUsername": {
                String name = params.optString("username");
                Account account = accounts.get(name);
                String reason = captchaRefusal(name, params.optString("captchaCode"));
                if (reason == null && (account == null || !account.password.equals(params.optString("password")))) {
                    captchas.put(name, "");
                    reason = "用户名或密码错误";
                }
                return answer.put("result", reason == null ? signIn(name, account) : refusal(reason, true));
            }
            case "loginByMobile": {
                String mobile = params.optString("mobile");
                Account account = byMobile(mobile);
                String code = smsCodes.get(mobile);
                String reason = captchaRefusal(mobile, params.optString("captchaCode"));
                if (reason != null) {
                    return answer.put("result", refusal(reason, true));
                }
                if (account == null || code == null || !code.equals(params.optString("verifyCode"))) {
                    return answer.put("result", refusal("短信验证码错误", false));
                }
                smsCodes.remove(mobile);
                return answer.put("result", signIn(mobile, account));
            }
            case "sendVerifyCode": {
                String mobile = params.optString("mobile");
                if (byMobile(mobile) == null) {
                    return answer.put("error", error("MOBILE_NOT_FOUND", "该手机号未绑定账号"));
                }
                smsCodes.put(mobile, String.format("%06d", CaptchaImage.RANDOM.nextInt(1000000)));
                return answer.put("result", true);
            }
            case "refreshCaptcha": {
                String code = CaptchaImage.newCode();
                captchas.put(params.optString("name"), code);
                return answer.put("result", "data:image/png;base64," + Base64.getEncoder().encodeToString(png(code)));
            }
            case "queryOrders":
            case "queryOrder": {
                Account account = sessions.get(metas.optString("ksid"));
                if (account == null) {
                    return answer.put("error", error("LOGIN_REQUIRED", "登录已失效"));
                }
                return answer.put("result", method.equals("queryOrders") ? orders(account, params) : location(account, params));
            }
            default:
                return answer.put("error", error("METHOD_NOT_FOUND", method));
        }
    }

    /** The refusal of a sign-in that must pass a captcha and brings no right one, else null. */
    String captchaRefusal(String name, String captchaCode) {
        String expected = captchas.get(name);
        if (expected == null) {
            return null;
        }
        return !expected.isEmpty() && expected.equals(captchaCode) ? null : "请输入正确的验证码";
    }

    Account byMobile(String mobile) {
        for (Account account : accounts.values()) {
            if (account.mobile != null && account.mobile.equals(mobile)) {
                return account;
            }
        }
        return null;
    }

    JSONObject signIn(String key, Account account) throws JSONException {
        captchas.remove(key);
        String ksid = UUID.randomUUID().toString();
        sessions.put(ksid, account);
        return new JSONObject().put("succeed", true).put("successData", new JSONObject()
                .put("ksid", ksid).put("username", account.name).put("shops", account.shops));
    }

    static JSONObject refusal(String reason, boolean showCaptcha) throws JSONException {
        return new JSONObject().put("succeed", false).put("failureData", new JSONObject()
                .put("errorMessage", reason).put("showCaptcha", showCaptcha).put("code", 1));
    }

    static JSONObject error(String code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }

    public void addOrder(String account, String orderId, long shopId, String consignee, double lat, double lng) throws JSONException {
        List<JSONObject> orders = accounts.get(account).orders;
        orders.add(new JSONObject().put("id", orderId).put("shopId", shopId).put("daySn", orders.size() + 1)
                .put("activeTime", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date()))
                .put("consigneeName", consignee).put("status", "VALID")
                .put("lat", lat).put("lng", lng));
    }

    JSONArray orders(Account account, JSONObject params) throws JSONException {
        JSONObject condition = params.optJSONObject("condition");
        int offset = Integer.parseInt(condition.optString("offset", "0")), limit = Integer.parseInt(condition.optString("limit", "10"));
        JSONArray list = new JSONArray();
        for (JSONObject order : account.orders) {
            if (order.getLong("shopId") == params.optLong("shopId") && offset-- <= 0 && list.length() < limit) {
                list.put(order);
            }
        }
        return list;
    }

    JSONObject location(Account account, JSONObject params) throws JSONException {
        for (JSONObject order : account.orders) {
            if (order.getString("id").equals(params.optString("orderId"))) {
                return new JSONObject().put("customerLocation", new JSONObject()
                        .put("latitude", order.getDouble("lat")).put("longitude", order.getDouble("lng")));
            }
        }
        return new JSONObject();
    }

    static byte[] png(String code) {
        try {
            return CaptchaImage.png(code);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
