// Stand-in for the app server's chat info of an order (part paotui-services), registered on the API
// server stand-in: the server side assigns a rider to an order (assignRider()) and holds the order's
// two addresses (route()) and the quick messages that a sender picks (templates); im/getImBaseInfo
// answers an order's chat info, which supports chat only once a rider with a chat id is assigned.
// Phones go out encrypted as the app's chat decrypts them (AES/ECB under the app's default key, in
// Base64). Answers use the app's envelope {"code", "msg", "data"}.
package apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ImApi {
    /** The key that the app's chat decrypts phones with (errand.common.utility.AESUtil's default). */
    static final String PHONE_KEY = "PLACEHOLDER_KEY_";
    final Map<String, JSONObject> riders = new ConcurrentHashMap<>();
    final Map<String, JSONObject> routes = new ConcurrentHashMap<>();
    /** The quick messages that a sender picks, answered with every order's chat info. */
    public final List<String> templates = new CopyOnWriteArrayList<>();

    public static ImApi register(ApiServer server) {
        ImApi api = new ImApi();
        server.handlers.put("/im/getImBaseInfo", api::baseInfo);
        return api;
    }

    public void assignRider(String orderId, long riderId, String name, String phone, long dxId, int appId) throws JSONException {
        riders.put(orderId, new JSONObject().put("riderId", riderId).put("name", name).put("phone", phone)
                .put("riderDxId", String.valueOf(dxId)).put("riderAppId", appId));
    }

    /** The order's pick-up and drop-off addresses, with the phones of their contacts. */
    public void route(String orderId, String sendAddress, String sendPhone, String receiveAddress, String receivePhone) throws JSONException {
        routes.put(orderId, new JSONObject().put("sendAddress", new JSONObject().put("address", sendAddress).put("phone", sendPhone))
                .put("receiveAddress", new JSONObject().put("address", receiveAddress).put("phone", receivePhone)));
    }

    JSONObject baseInfo(Map<String, String> f) throws JSONException {
        String orderId = f.get("orderId");
        if (orderId == null || orderId.isEmpty()) {
            return new JSONObject().put("code", 1).put("msg", "缺少订单号");
        }
        JSONObject rider = riders.get(orderId);
        JSONObject info = new JSONObject().put("orderId", orderId).put("supportIm", rider == null ? 0 : 1);
        if (rider != null) {
            info.put("riderInfo", encrypted(rider));
        }
        JSONObject route = routes.get(orderId);
        if (route != null) {
            info.put("sendAddress", encrypted(route.getJSONObject("sendAddress")))
                    .put("receiveAddress", encrypted(route.getJSONObject("receiveAddress")));
        }
        JSONArray quick = new JSONArray();
        for (String text : templates) {
            quick.put(new JSONObject().put("message", text));
        }
        return ApiServer.ok(info.put("imTemplateMsgList", quick));
    }

    /** A copy of the holder (rider or address) whose phone is encrypted. */
    static JSONObject encrypted(JSONObject holder) throws JSONException {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(PHONE_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] phone = cipher.doFinal(holder.getString("phone").getBytes(StandardCharsets.UTF_8));
            return new JSONObject(holder.toString()).put("phone", Base64.getEncoder().encodeToString(phone));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
