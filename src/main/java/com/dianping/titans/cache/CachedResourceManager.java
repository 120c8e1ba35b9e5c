package com.dianping.titans.cache;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/** The resource handlers that the web container asks, by name, in the order they were added. */
public class CachedResourceManager {

    private static final Map<String, ICachedResourceHandler> HANDLERS = new LinkedHashMap<>();

    public static synchronized void a(String name, ICachedResourceHandler handler) {
        HANDLERS.put(name, handler);
    }

    /** The first handler's answer for the url, or null when none holds it. */
    public static synchronized MimeTypeInputStream b(Context context, String userAgent, String url) {
        for (ICachedResourceHandler handler : HANDLERS.values()) {
            MimeTypeInputStream stream = handler.a(context, userAgent, url);
            if (stream != null) {
                return stream;
            }
        }
        return null;
    }
}
