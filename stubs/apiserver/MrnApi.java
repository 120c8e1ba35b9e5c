// Stand-in for the MRN bundle server (part mrn), registered on the API server stand-in: the
// check-update endpoint answers the newest version of the asked bundle that a test or the start
// command put there, with its archive's URL and MD5, and /mrn/bundles/ serves the archives.
// Answers: {"code":0,"data":{"bundles":[{"name","version","url","md5"}]}}; none when unknown.
package apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MrnApi {
    final ApiServer server;
    /** bundle name -> version -> archive bytes */
    final Map<String, Map<String, byte[]>> bundles = new ConcurrentHashMap<>();

    MrnApi(ApiServer server) {
        this.server = server;
    }

    public static MrnApi register(ApiServer server) {
        MrnApi api = new MrnApi(server);
        server.handlers.put("/mrn/checkUpdate", api::checkUpdate);
        server.server.createContext("/mrn/bundles/", exchange -> {
            String file = exchange.getRequestURI().getPath().substring("/mrn/bundles/".length());
            byte[] body = api.archive(file);
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        return api;
    }

    /** For a test: publishes a version of a bundle with its archive. */
    public void putBundle(String name, String version, byte[] archive) {
        bundles.computeIfAbsent(name, k -> new ConcurrentHashMap<>()).put(version, archive);
    }

    byte[] archive(String file) {
        int cut = file.lastIndexOf('_');
        if (cut <= 0 || !file.endsWith(".zip")) {
            return null;
        }
        Map<String, byte[]> versions = bundles.get(file.substring(0, cut));
        return versions == null ? null : versions.get(file.substring(cut + 1, file.length() - 4));
    }

    JSONObject checkUpdate(Map<String, String> fields) throws JSONException {
        String name = fields.get("bundle");
        Map<String, byte[]> versions = name == null ? null : bundles.get(name);
        JSONArray list = new JSONArray();
        if (versions != null && !versions.isEmpty()) {
            String newest = null;
            for (String version : versions.keySet()) {
                if (newest == null || ApiServer.compareVersions(version, newest) > 0) {
                    newest = version;
                }
            }
            list.put(new JSONObject().put("name", name).put("version", newest)
                    .put("url", server.baseUrl() + "mrn/bundles/" + name + "_" + newest + ".zip")
                    .put("md5", md5(versions.get(newest))));
        }
        return ApiServer.ok(new JSONObject().put("bundles", list));
    }

    static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
