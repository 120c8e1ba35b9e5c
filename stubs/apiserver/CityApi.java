// Stand-in for the app server's list of the cities that errands serve (part start), registered on the
// API server stand-in: common/supportCities lists the cities that the server side opened with
// open(), in the order opened. Answers use the app's envelope {"code", "msg", "data"}.
package apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class CityApi {
    final JSONArray cities = new JSONArray();

    public static CityApi register(ApiServer server) {
        CityApi api = new CityApi();
        server.handlers.put("/common/supportCities", api::list);
        return api;
    }

    public synchronized void open(int cityId, String name, String spell) throws JSONException {
        cities.put(new JSONObject().put("cityId", cityId).put("cityName", name).put("spell", spell));
    }

    synchronized JSONObject list(Map<String, String> f) throws JSONException {
        return ApiServer.ok(new JSONObject().put("cities", new JSONArray(cities.toString())));
    }
}
