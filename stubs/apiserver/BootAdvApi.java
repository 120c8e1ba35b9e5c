// Stand-in for the app server's boot advert resource (part start), registered on the API server
// stand-in: resource/open/preload lists every advert that the server side published with publish(),
// each with the md5 of its image and where to fetch it; resource/open/check answers the newest
// published advert whose image the device says it holds (its md5s field). The images themselves are
// served under resource/open/image/<md5>. Both answers carry their data as JSON text, in the app's
// envelope {"code", "msg", "data"}.
package apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BootAdvApi {
    static final String IMAGE_PATH = "/resource/open/image/";
    final ApiServer server;
    /** Published adverts, oldest first: md5 of the image, then its click address. */
    final List<String[]> adverts = new ArrayList<>();
    final Map<String, byte[]> images = new ConcurrentHashMap<>();

    BootAdvApi(ApiServer server) {
        this.server = server;
    }

    public static BootAdvApi register(ApiServer server) {
        BootAdvApi api = new BootAdvApi(server);
        server.handlers.put("/resource/open/preload", api::preload);
        server.handlers.put("/resource/open/check", api::check);
        server.server.createContext(IMAGE_PATH, exchange -> {
            byte[] image = api.images.get(exchange.getRequestURI().getPath().substring(IMAGE_PATH.length()));
            exchange.sendResponseHeaders(image == null ? 404 : 200, image == null ? -1 : image.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (image != null) {
                    out.write(image);
                }
            }
        });
        return api;
    }

    /** Publishes an advert; returns the md5 (hex) of its image. */
    public synchronized String publish(byte[] image, String clickUrl) throws NoSuchAlgorithmException {
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(image)));
        images.put(md5, image);
        adverts.add(new String[]{md5, clickUrl});
        return md5;
    }

    synchronized JSONObject preload(Map<String, String> f) throws JSONException {
        JSONArray modules = new JSONArray();
        for (String[] advert : adverts) {
            modules.put(module(advert));
        }
        return ApiServer.ok(new JSONObject().put("module_list", modules).toString());
    }

    synchronized JSONObject check(Map<String, String> f) throws JSONException {
        List<String> held = Arrays.asList(String.valueOf(f.get("md5s")).split(","));
        JSONArray modules = new JSONArray();
        for (int i = adverts.size() - 1; i >= 0 && modules.length() == 0; i--) {
            if (held.contains(adverts.get(i)[0])) {
                modules.put(module(adverts.get(i)));
            }
        }
        return ApiServer.ok(new JSONObject().put("module_list", modules).toString());
    }

    JSONObject module(String[] advert) throws JSONException {
        return new JSONObject().put("view_data", new JSONObject().put("md5", advert[0])
                .put("pic_url", server.baseUrl() + IMAGE_PATH.substring(1) + advert[0]).put("click_url", advert[1]));
    }
}
