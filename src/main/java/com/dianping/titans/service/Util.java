package com.dianping.titans.service;

import android.webkit.MimeTypeMap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sankuai.meituan.android.knb.util.UriUtil;

import java.lang.reflect.Type;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Helpers of the offline service: JSON, and the names that its files and rules take. */
public final class Util {
    /** Only the fields marked @Expose are written and read. */
    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    private Util() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** The object that json holds, of the given class or generic type; null for null json. */
    public static <T> T fromJson(String json, Type type) {
        return json == null ? null : GSON.fromJson(json, type);
    }

    /** A directory name for a scope: the hex MD5 of the scope, the same for the same scope. */
    public static String toDirName(String scope) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(scope.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The same as toDirName(scope). */
    public static String toSafeName(String scope) {
        return toDirName(scope);
    }

    /** The type of a resource, from its URL's extension; a page's main document is HTML. */
    public static String getMimeType(String url, boolean mainDoc) {
        if (mainDoc) {
            return "text/html";
        }
        String path = UriUtil.removeQuery(url);
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type == null ? "application/octet-stream" : type;
    }

    /** The headers of a cached resource that brought none: its type. */
    public static Map<String, String> getDefaultHeaders(String url) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", getMimeType(url, false));
        return headers;
    }

    /** The key that a resource's rule matches: its URL without the fragment, and without the query for a page. */
    public static String getRuleKey(String url, boolean html) {
        int end = url.indexOf('#');
        String key = end < 0 ? url : url.substring(0, end);
        int query = key.indexOf('?');
        return html && query >= 0 ? key.substring(0, query) : key;
    }
}
