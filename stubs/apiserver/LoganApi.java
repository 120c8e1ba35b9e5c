// Stand-in for the log server that the Logan log SDK uploads to (logan/upload, at the SDK's
// logan.host setting), registered on the API server stand-in: it keeps each upload, the device's
// id (unionId) and the lines of each day sent ("days", {day: [line, ...]}), and answers it taken.
package apiserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoganApi {
    /** The uploads taken, oldest first: {"unionId", "days"}. */
    public final List<JSONObject> uploads = new CopyOnWriteArrayList<>();

    public static LoganApi register(ApiServer server) {
        LoganApi api = new LoganApi();
        server.handlers.put("/logan/upload", api::upload);
        return api;
    }

    JSONObject upload(Map<String, String> f) throws JSONException {
        uploads.add(new JSONObject().put("unionId", f.get("unionId")).put("days", new JSONObject(f.get("days"))));
        return ApiServer.ok(null);
    }
}
