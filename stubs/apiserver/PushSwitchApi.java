// Stand-in for the app server's push switches (part paotui-modules), registered on the API server
// stand-in: one switch per message kind (grab, fetch, deliver, cancel, system, marketing, remind),
// all on and shown until the server side (set()) or the app (push/switchTurn) turns one.
// push/switchList lists them as they stand. The user's setting switches (app/getSetSwitches,
// app/setSwitch: 1 on, else off) are kept by key, all off until set. Answers use the app's envelope
// {"code", "msg", "data"}.
package apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

public class PushSwitchApi {
    final Map<Integer, Integer> status = new TreeMap<>();
    final Map<String, Integer> settings = new TreeMap<>();

    public static PushSwitchApi register(ApiServer server) {
        PushSwitchApi api = new PushSwitchApi();
        for (int type = 10; type <= 70; type += 10) {
            api.status.put(type, 1);
        }
        server.handlers.put("/push/switchList", api::list);
        server.handlers.put("/push/switchTurn", api::turn);
        server.handlers.put("/app/getSetSwitches", api::settings);
        server.handlers.put("/app/setSwitch", api::turnSetting);
        return api;
    }

    public synchronized void set(int type, int on) {
        status.put(type, on);
    }

    public synchronized int get(int type) {
        return status.get(type);
    }

    synchronized JSONObject list(Map<String, String> f) throws JSONException {
        JSONArray switches = new JSONArray();
        for (Map.Entry<Integer, Integer> e : status.entrySet()) {
            switches.put(new JSONObject().put("type", e.getKey()).put("status", e.getValue()).put("showSwitch", 1));
        }
        return ApiServer.ok(new JSONObject().put("switches", switches));
    }

    synchronized JSONObject turn(Map<String, String> f) throws JSONException {
        int type = ApiServer.parse(f.getOrDefault("switchType", "-1"));
        if (!status.containsKey(type)) {
            return new JSONObject().put("code", 3).put("msg", "没有这个开关");
        }
        status.put(type, ApiServer.parse(f.getOrDefault("status", "0")) == 1 ? 1 : 0);
        return ApiServer.ok("");
    }

    public synchronized void setSetting(String key, int on) {
        settings.put(key, on);
    }

    public synchronized int getSetting(String key) {
        return settings.getOrDefault(key, 0);
    }

    synchronized JSONObject settings(Map<String, String> f) throws JSONException {
        return ApiServer.ok(new JSONObject(settings));
    }

    synchronized JSONObject turnSetting(Map<String, String> f) throws JSONException {
        settings.put(f.getOrDefault("key", ""), ApiServer.parse(f.getOrDefault("value", "0")) == 1 ? 1 : 0);
        return ApiServer.ok("");
    }
}
