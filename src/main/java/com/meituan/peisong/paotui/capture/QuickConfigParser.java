/*
 * Parses a JSON envelope into one QuickConfig held by a shared instance and exposes its five
 * strings through getters. The envelope has a content string and a confusion flag: when the flag
 * is 1, content is Base64 text that AESUtil decrypts before Gson maps it onto QuickConfig;
 * otherwise content is the JSON itself. parseConfig must run before the getters give real values;
 * until a parse succeeds they return an empty string.
 */
package com.meituan.peisong.paotui.capture;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.banma.errand.common.log.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QuickConfigParser {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once in the static block, so getInstance returns that same object on every call.
     */
    public static QuickConfigParser instance;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3c84def054c43c88e91e9b62129d54fe", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3c84def054c43c88e91e9b62129d54fe", new Class[0], Void.TYPE);
        } else {
            instance = new QuickConfigParser();
        }
    }

    /**
     * quickConfig配置
     */
    private QuickConfig config;

    /**
     * Public, so instances besides the shared one can be made, each with its own config.
     */
    public QuickConfigParser() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "38f73d5b1429c40d2c3680055499907f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "38f73d5b1429c40d2c3680055499907f", new Class[0], Void.TYPE);
            return;
        }
    }

    public static QuickConfigParser getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "62d0dc75670149368fbba703696021ac", 4611686018427387904L, new Class[0], QuickConfigParser.class)) {
            return (QuickConfigParser) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "62d0dc75670149368fbba703696021ac", new Class[0], QuickConfigParser.class);
        }
        return instance;
    }

    /**
     * 解析配置
     */
    public void parseConfig(String jsonInfo) {
        if (PatchProxy.isSupport(new Object[]{jsonInfo}, this, changeQuickRedirect, false, "8a15d74b2cf135c5ef3928217142ebb5", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonInfo}, this, changeQuickRedirect, false, "8a15d74b2cf135c5ef3928217142ebb5", new Class[]{String.class}, Void.TYPE);
            return;
        }

        // Any exception, whether malformed JSON, a non-object root, a missing confusion or content
        // key, or failed decryption, is logged and leaves the previously parsed config in place.
        try {
            JsonParser parser = new JsonParser();
            JsonObject json = (JsonObject) parser.parse(jsonInfo);
            String info;
            // For {"confusion":0,"content":"{\"eNumber\":\"5\"}"} the content string is used as
            // JSON directly, so getNumber then returns "5". With confusion 1 the same text would
            // first have to be Base64 of the AES ciphertext.
            if (json.get("confusion").getAsInt() == 1) {
                byte[] megBytes = Base64.decode(json.get("content").getAsString(), Base64.DEFAULT);
                info = AESUtil.decryptToString(megBytes, "abcdefghijklmnop");
            } else {
                info = json.get("content").getAsString();
            }

            config = new Gson().fromJson(info, QuickConfig.class);
        } catch (Exception e) {
            LogUtils.error("QuickConfigParser", e);
        }

    }


    /**
     * An empty string is returned only while no parse has succeeded; after one, a key missing from
     * the JSON gives null instead.
     */
    public String getBaseParam() {
        return config != null ? config.baseParam : "";
    }

    public String getOrderParam() {
        return config != null ? config.orderParam : "";
    }

    public String getParam() {
        return config != null ? config.param : "";
    }

    public String getNumber() {
        return config != null ? config.number : "";
    }

    public String getOtherParam() {
        return config != null ? config.otherParam : "";
    }
}
