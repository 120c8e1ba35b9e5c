// Stand-in for the location SDK's geocoding server (part cashier), registered on the API server
// stand-in: locate/geo?lat=&lng= answers the city placed with place() whose centre lies nearest
// the point, within 50 km, else code 1 "no city here". Answers use the envelope {"code", "msg", "data"}.
package apiserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GeoApi {
    private static final double RANGE_KM = 50;
    /** City id to {latitude, longitude} of its centre, and to its name. */
    private final Map<Integer, double[]> centres = new ConcurrentHashMap<>();
    private final Map<Integer, String> names = new ConcurrentHashMap<>();

    public static GeoApi register(ApiServer server) {
        GeoApi api = new GeoApi();
        server.handlers.put("/locate/geo", api::geocode);
        return api;
    }

    public void place(int cityId, String name, double latitude, double longitude) {
        names.put(cityId, name);
        centres.put(cityId, new double[]{latitude, longitude});
    }

    JSONObject geocode(Map<String, String> f) throws JSONException {
        double lat = Double.parseDouble(f.get("lat")), lng = Double.parseDouble(f.get("lng"));
        Integer nearest = null;
        double best = RANGE_KM;
        for (Map.Entry<Integer, double[]> centre : centres.entrySet()) {
            double dy = (centre.getValue()[0] - lat) * 110.6;
            double dx = (centre.getValue()[1] - lng) * 111.3 * Math.cos(Math.toRadians(lat));
            double km = Math.sqrt(dx * dx + dy * dy);
            if (km <= best) {
                best = km;
                nearest = centre.getKey();
            }
        }
        if (nearest == null) {
            return new JSONObject().put("code", 1).put("msg", "no city here");
        }
        return ApiServer.ok(new JSONObject().put("cityId", nearest).put("city", names.get(nearest)));
    }
}
