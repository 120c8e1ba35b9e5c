// Stand-in for the app server's chat info of an order (part paotui-services), registered on the API
// server stand-in: the server side assigns a rider to an order (assignRider()); im/getImBaseInfo
// answers an order's chat info, which supports chat only once a rider with a chat id is assigned.
// Answers use the app's envelope {"code", "msg", "data"}.
package apiserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImApi {
    final Map<String, JSONObject> riders = new ConcurrentHashMap<>();

    public static ImApi register(ApiServer server) {
        ImApi api = new ImApi();
        server.handlers.put("/im/getImBaseInfo", api::baseInfo);
        return api;
    }

    public void assignRider(String orderId, String name, long dxId, int appId) throws JSONException {
        riders.put(orderId, new JSONObject().put("name", name).put("riderDxId", String.valueOf(dxId)).put("riderAppId", appId));
    }

    JSONObject baseInfo(Map<String, String> f) throws JSONException {
        String orderId = f.get("orderId");
        if (orderId == null || orderId.isEmpty()) {
            return new JSONObject().put("code", 1).put("msg", "缺少订单号");
        }
        JSONObject rider = riders.get(orderId);
        JSONObject info = new JSONObject().put("orderId", orderId).put("supportIm", rider == null ? 0 : 1);
        if (rider != null) {
            info.put("riderInfo", rider);
        }
        return ApiServer.ok(info);
    }
}
