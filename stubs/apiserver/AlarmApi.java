// Stand-in for the app's alarm server (report/alarm, where ErrAssistService's crash alarms go),
// registered on the API server stand-in: it keeps each alarm that the app posts (the form of the
// device's and account's fields, with the crash text as "message") and answers it taken.
package apiserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AlarmApi {
    /** The alarms taken, oldest first, each with its form fields. */
    public final List<Map<String, String>> alarms = new CopyOnWriteArrayList<>();

    public static AlarmApi register(ApiServer server) {
        AlarmApi api = new AlarmApi();
        server.handlers.put("/report/alarm", api::alarm);
        return api;
    }

    JSONObject alarm(Map<String, String> f) throws JSONException {
        alarms.add(f);
        return ApiServer.ok(null);
    }
}
