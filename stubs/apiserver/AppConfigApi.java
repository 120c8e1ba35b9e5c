// Stand-in for the app server's configuration (part start), registered on the API server stand-in:
// app/getConfig answers the settings that the server side set with set(), those set for the
// request's wmCityId over those set for every city (city 0). A request without an accountToken is
// refused. Answers use the app's envelope {"code", "msg", "data"}.
package apiserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppConfigApi {
    final Map<Integer, JSONObject> byCity = new ConcurrentHashMap<>();

    public static AppConfigApi register(ApiServer server) {
        AppConfigApi api = new AppConfigApi();
        server.handlers.put("/app/getConfig", api::getConfig);
        return api;
    }

    /** Sets one setting for a city, or for every city when cityId is 0. */
    public void set(int cityId, String key, Object value) throws JSONException {
        byCity.computeIfAbsent(cityId, c -> new JSONObject()).put(key, value);
    }

    JSONObject getConfig(Map<String, String> f) throws JSONException {
        if (f.get("accountToken") == null || f.get("accountToken").isEmpty()) {
            return new JSONObject().put("code", 401).put("msg", "未登录");
        }
        JSONObject config = new JSONObject();
        for (int city : new int[]{0, ApiServer.parse(String.valueOf(f.get("wmCityId")))}) {
            JSONObject settings = byCity.getOrDefault(city, new JSONObject());
            for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
                String key = keys.next();
                config.put(key, settings.get(key));
            }
        }
        return ApiServer.ok(config);
    }
}
