// Stand-in for the POI search server that the address picker asks (MAFService.mafPoiSearch, at the
// maf.host setting), registered on the API server stand-in: search?keyword=&page=&pagesize= answers
// the places stored with add() whose name or address holds the keyword (every place for an empty
// keyword), a page at a time, as {"status": 200, "result": {"count", "pois"}, "source"}.
package apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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

    public void add(String id, String name, String address, String location) throws JSONException {
        places.add(new JSONObject().put("id", id).put("name", name).put("address", address).put("location", location));
    }

    JSONObject search(Map<String, String> f) throws JSONException {
        String keyword = f.get("keyword") == null ? "" : f.get("keyword");
        int page = Math.max(1, ApiServer.parse(String.valueOf(f.get("page"))));
        int size = Math.max(1, ApiServer.parse(String.valueOf(f.get("pagesize"))));
        JSONArray found = new JSONArray();
        int count = 0;
        for (JSONObject place : places) {
            if (place.getString("name").contains(keyword) || place.getString("address").contains(keyword)) {
                if (count >= (page - 1) * size && count < page * size) {
                    found.put(place);
                }
                count++;
            }
        }
        return new JSONObject().put("status", 200).put("source", "MeiTuan")
                .put("result", new JSONObject().put("count", count).put("pois", found));
    }
}
