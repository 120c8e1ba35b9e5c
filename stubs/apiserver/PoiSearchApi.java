// Stand-in for the POI search server that the address picker asks (MAFService.mafPoiSearch, at the
// maf.host setting), registered on the API server stand-in: search?keyword=&location=LNG,LAT&radius=
// &page=&pagesize= answers the places stored with add() that lie within radius metres of location
// and whose name or address holds the keyword (any, for an empty keyword), nearest first, a page at
// a time, as {"status": 200, "result": {"count", "pois"}, "source"}.
package apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PoiSearchApi {
    private final List<JSONObject> places = new CopyOnWriteArrayList<>();

    public static PoiSearchApi register(ApiServer server) {
        PoiSearchApi api = new PoiSearchApi();
        server.handlers.put("/search", api::search);
        return api;
    }

    /** A place at location "LNG,LAT". */
    public void add(String id, String name, String address, String location) throws JSONException {
        places.add(new JSONObject().put("id", id).put("name", name).put("address", address).put("location", location));
    }

    /** The location "LNG,LAT" of the place with this id; null if none. */
    public String location(String id) {
        for (JSONObject place : places) {
            if (place.optString("id").equals(id)) {
                return place.optString("location");
            }
        }
        return null;
    }

    /** The distance in km from the point "LNG,LAT" here to the one there. */
    static double km(String here, String there) {
        String[] a = here.split(","), b = there.split(",");
        return GeoApi.km(Double.parseDouble(a[1]), Double.parseDouble(a[0]), Double.parseDouble(b[1]), Double.parseDouble(b[0]));
    }

    JSONObject search(Map<String, String> f) throws JSONException {
        String keyword = f.get("keyword") == null ? "" : f.get("keyword");
        String here = String.valueOf(f.get("location"));
        double radiusKm = ApiServer.parse(String.valueOf(f.get("radius"))) / 1000.0;
        int page = Math.max(1, ApiServer.parse(String.valueOf(f.get("page"))));
        int size = Math.max(1, ApiServer.parse(String.valueOf(f.get("pagesize"))));
        List<JSONObject> near = new ArrayList<>();
        for (JSONObject place : places) {
            if ((place.getString("name").contains(keyword) || place.getString("address").contains(keyword))
                    && km(here, place.getString("location")) <= radiusKm) {
                near.add(place);
            }
        }
        near.sort(Comparator.comparingDouble(place -> km(here, place.optString("location"))));
        JSONArray found = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(near.size(), page * size); i++) {
            found.put(near.get(i));
        }
        return new JSONObject().put("status", 200).put("source", "MeiTuan")
                .put("result", new JSONObject().put("count", near.size()).put("pois", found));
    }
}
