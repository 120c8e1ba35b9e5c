/* Stand-in for the pay server's ID-card check (part pay-core), on the pay server stand-in. A
 * customer has a real name to check against only when a test registers one (realNames); without
 * one the flow is refused. Each uploaded picture must be an image; it is kept under an address of
 * its own. The check takes the front and back that this customer uploaded and refuses the same
 * picture sent as both sides; a passed check is kept (authenticated), and only then is the photo
 * of the user holding the card taken (handheld). There is no OCR here: what the pictures show is
 * not read. */
package com.meituan.android.payserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public final class IdCardRoutes {
    /** The real name of each customer id. */
    public final Map<String, String> realNames = new ConcurrentHashMap<>();
    /** The customers whose card passed, and the addresses of the hand-held photos taken. */
    public final List<String> authenticated = new CopyOnWriteArrayList<>();
    public final List<String> handheld = new CopyOnWriteArrayList<>();
    /** Each upload's address: its customer and its digest. */
    private final Map<String, String[]> uploads = new ConcurrentHashMap<>();

    void register(PayServerStandIn server) {
        server.route("/api/idcard/authinfo", form -> {
            String name = realNames.get(form.getOrDefault("customerId", ""));
            JsonObject info = new JsonObject();
            info.addProperty("isAuthenticated", name == null ? 0 : 1);
            if (name != null) {
                JsonObject card = new JsonObject();
                card.addProperty("userName", name);
                info.add("identityCardInfo", card);
                JsonObject colors = new JsonObject();
                colors.addProperty("themeColor", "#FF6633");
                colors.addProperty("buttonColor", "#FF6633");
                info.add("viewVo", colors);
            }
            return info;
        });
        server.route("/api/idcard/upload", form -> upload(server, form, "card"));
        server.route("/api/idcard/handheld/upload", form -> {
            if (!authenticated.contains(form.getOrDefault("customerId", ""))) {
                throw new PayAccountRoutes.Fail(160703, "请先上传身份证正反面照片", 2);
            }
            JsonObject result = upload(server, form, "handheld");
            handheld.add(result.get("url").getAsString());
            return result;
        });
        server.route("/api/idcard/authenticate", form -> {
            String customerId = form.getOrDefault("customerId", "");
            String[] front = uploads.get(form.getOrDefault("frontUrl", ""));
            String[] back = uploads.get(form.getOrDefault("backUrl", ""));
            if (!realNames.containsKey(customerId)) {
                throw new PayAccountRoutes.Fail(160704, "未找到您的实名信息", 2);
            }
            if (front == null || back == null || !front[0].equals(customerId) || !back[0].equals(customerId)) {
                throw new PayAccountRoutes.Fail(160705, "请上传身份证正反面照片", 2);
            }
            if (front[1].equals(back[1])) {
                throw new PayAccountRoutes.Fail(160701, "身份证正反面是同一张照片，请重新上传", 2);
            }
            authenticated.add(customerId);
            JsonObject result = new JsonObject();
            result.addProperty("isAccessed", 1);
            return result;
        });
    }

    private JsonObject upload(PayServerStandIn server, Map<String, String> form, String kind) {
        byte[] bytes;
        BufferedImage image;
        try {
            bytes = Base64.getMimeDecoder().decode(form.getOrDefault("image", ""));
            image = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException | IllegalArgumentException e) {
            bytes = null;
            image = null;
        }
        if (image == null) {
            throw new PayAccountRoutes.Fail(160601, "照片无法读取，请重新上传", 2);
        }
        String url = server.baseUrl() + "idcard/" + kind + "/" + uploads.size() + ".jpg";
        uploads.put(url, new String[]{form.getOrDefault("customerId", ""), digest(bytes)});
        JsonObject result = new JsonObject();
        result.addProperty("url", url);
        return result;
    }

    private static String digest(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
