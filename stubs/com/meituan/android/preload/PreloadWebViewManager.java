/*
 * Stand-in for the web preload library (not served by any registry): keeps one preloaded page per
 * business, hands it to the first page that asks, and gives the script that sends a preloaded
 * page to its URL.
 */
package com.meituan.android.preload;

import android.content.Context;

import com.dianping.titans.widget.BaseTitleBar;
import com.meituan.android.preload.config.ConfigObserver;
import com.meituan.android.preload.config.Net;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PreloadWebViewManager {
    private static final Map<String, ITitansXWebView> READY = new LinkedHashMap<>();

    private PreloadWebViewManager() {
    }

    /** The preload configuration's server; there is no configuration service here. */
    public static void a(Net environment) {
    }

    /** Told when the preload configuration changes, which never happens here. */
    public static void a(ConfigObserver configObserver) {
    }

    /** Preloads a page for the business unless one is ready. */
    public static synchronized void a(Context context, String business, int count, ITitansXWebView.Args args, UIConfig uiConfig) {
        if (!READY.containsKey(business) && (args == null || args.a)) {
            READY.put(business, new ITitansXWebView(context.getApplicationContext(), args, uiConfig));
        }
    }

    /** Whether a preloaded page of the business is ready for this web URL. */
    public static synchronized boolean a(Context context, String business, String url) {
        return READY.containsKey(business) && url != null && url.startsWith("http");
    }

    /** Takes the ready preloaded page, or null when there is none. */
    public static synchronized ITitansXWebView a(Context context) {
        Iterator<ITitansXWebView> views = READY.values().iterator();
        if (!views.hasNext()) {
            return null;
        }
        ITitansXWebView view = views.next();
        views.remove();
        return view;
    }

    /** The script that sends the preloaded page to the URL. */
    public static String a(Context context, String url, long createTime, ITitansXWebView view, String business) {
        return "window.location.replace(" + JSONObject.quote(url) + ")";
    }

    /** What a preloaded page looks like: its title bar and its back icon. */
    public interface UIConfig {
        BaseTitleBar a(Context context);

        int a();
    }
}
