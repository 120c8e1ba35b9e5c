// Stand-in for the app's HTTP API servers: a small HTTP server on 127.0.0.1 with in-memory state.
// It serves the endpoints that the jobs call and computes each answer from the request, and the
// release's package file (releaseFile) at the release's download URL. The start
// command and the tests start it and point the app's environment setting at baseUrl().
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {
    /** Computes the JSON answer of one endpoint from the form or query fields of the request. */
    public interface Handler {
        JSONObject handle(Map<String, String> fields) throws JSONException;
    }

    public static final String PATH_JARVIS_CONFIG = "/jarvis/config";

    public final HttpServer server;
    public final Map<String, Handler> handlers = new ConcurrentHashMap<>();

    /** The newest app version and the oldest one that may still run; null means none required. */
    public volatile String latestVersion;
    public volatile String minVersion;
    public volatile String updateTitle = "";
    public volatile String updateDescription = "";
    public volatile String downloadUrl = "";
    /** The release's package file, served at the path of downloadUrl; null serves none. */
    public volatile Path releaseFile;

    public ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        handlers.put(PATH_JARVIS_CONFIG, this::jarvisConfig);
        handlers.put("/app/checkUpdate", this::checkUpdate);
    }

    public static ApiServer start(int port) throws IOException {
        ApiServer api = new ApiServer(port);
        api.server.start();
        return api;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Sets the version that the update check offers and the oldest version that may keep running. */
    public void setRelease(String latest, String min, String title, String description, String url) {
        latestVersion = latest;
        minVersion = min;
        updateTitle = title;
        updateDescription = description;
        downloadUrl = url;
    }

    /**
     * The configuration that the force-update check loads: its "param" field carries the app's
     * version; configData.AndroidDemotion asks for the update when that version is older than the
     * minimum.
     */
    JSONObject jarvisConfig(Map<String, String> fields) throws JSONException {
        String param = fields.get("param");
        String appVersion = param == null ? "" : new JSONObject(param).optString("appVersion");
        JSONObject configData = new JSONObject();
        if (minVersion != null && compareVersions(appVersion, minVersion) < 0) {
            configData.put("AndroidDemotion", release(1));
        }
        return ok(new JSONObject().put("configData", configData));
    }

    /**
     * The update check of a logged-in app (app/checkUpdate; the app's version in "appVersion"): the
     * release when the app is older than it, required when the app is older than the minimum too;
     * no download URL when the app is current.
     */
    JSONObject checkUpdate(Map<String, String> fields) throws JSONException {
        String appVersion = String.valueOf(fields.get("appVersion"));
        if (latestVersion == null || compareVersions(appVersion, latestVersion) >= 0) {
            return ok(new JSONObject().put("appVersion", appVersion));
        }
        return ok(release(minVersion != null && compareVersions(appVersion, minVersion) < 0 ? 1 : 0));
    }

    /** The release that the server holds, as the app's update info; required is 1 or 0. */
    JSONObject release(int required) throws JSONException {
        return new JSONObject().put("requireUpdate", required).put("forceUpdate", required)
                .put("appVersion", latestVersion).put("updateTitle", updateTitle)
                .put("description", updateDescription).put("downloadUrl", downloadUrl);
    }

    public static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "").put("data", data);
    }

    /** Compares dotted versions number by number; a missing part counts as 0. */
    public static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    void serve(HttpExchange exchange) throws IOException {
        if (releaseFile != null && exchange.getRequestURI().getPath().equals(URI.create(downloadUrl).getPath())) {
            byte[] file = Files.readAllBytes(releaseFile);
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        int status = 200;
        String body;
        try {
            Handler handler = handlers.get(exchange.getRequestURI().getPath());
            if (handler == null) {
                status = 404;
                body = "{\"code\":404,\"msg\":\"no such endpoint\"}";
            } else {
                Map<String, String> fields = parseForm(exchange.getRequestURI().getRawQuery());
                String cookie = exchange.getRequestHeaders().getFirst("Cookie");
                if (cookie != null) {
                    fields.put("Cookie", cookie);
                }
                String requestBody = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                if (requestBody.startsWith("{")) {
                    // A JSON body: its top-level fields, nested objects as their JSON text.
                    JSONObject json = new JSONObject(requestBody);
                    for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        if (!json.isNull(key)) {
                            fields.put(key, String.valueOf(json.get(key)));
                        }
                    }
                } else {
                    fields.putAll(parseForm(requestBody));
                }
                body = handler.handle(fields).toString();
            }
        } catch (Exception e) {
            status = 400;
            body = "{\"code\":400,\"msg\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseForm(String raw) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return fields;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return fields;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
