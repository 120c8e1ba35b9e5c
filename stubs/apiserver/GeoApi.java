// Stand-in for the location SDK's geocoding server (part cashier), registered on the API server
// stand-in: locate/geo?lat=&lng= answers the city placed with place() whose centre lies nearest
// the point, within 50 km (cityAt; the app server stand-in's v1/address/getWmCity asks it too),
// else code 1 "no city here". Answers use the envelope {"code", "msg", "data"}.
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
        Integer nearest = cityAt(Double.parseDouble(f.get("lat")), Double.parseDouble(f.get("lng")));
        if (nearest == null) {
            return new JSONObject().put("code", 1).put("msg", "no city here");
        }
        return ApiServer.ok(new JSONObject().put("cityId", nearest).put("city", names.get(nearest)));
    }

    /** The id of the city whose centre lies nearest the point, within 50 km; null if none. */
    Integer cityAt(double lat, double lng) {
        Integer nearest = null;
        double best = RANGE_KM;
        for (Map.Entry<Integer, double[]> centre : centres.entrySet()) {
            double km = km(lat, lng, centre.getValue()[0], centre.getValue()[1]);
            if (km <= best) {
                best = km;
                nearest = centre.getKey();
            }
        }
        return nearest;
    }

    /** The distance in km from the first point to the second (flat, near the first point). */
    static double km(double lat, double lng, double toLat, double toLng) {
        double dy = (toLat - lat) * 110.6;
        double dx = (toLng - lng) * 111.3 * Math.cos(Math.toRadians(lat));
        return Math.sqrt(dx * dx + dy * dy);
    }
}
