package com.sankuai.meituan.android.knb.preload;

import android.content.Context;
import android.os.Bundle;

import com.meituan.android.preload.ITitansXWebView;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Preloads pages that a page asks for by name: when the asked level reaches the minimum level, the
 * page goes to the preload library (com.meituan.android.preload), which keeps one ready page per
 * name, with the query as the page's start arguments.
 */
public final class PreloadWebViewManager {
    private static final PreloadWebViewManager INSTANCE = new PreloadWebViewManager();

    private PreloadWebViewManager() {
    }

    public static PreloadWebViewManager a() {
        return INSTANCE;
    }

    /** Preloads the named page; the callback hears the preloaded item or why there is none. */
    public void a(Context context, int level, int minLevel, String name, boolean force, JSONObject query,
            PreloadConfigCallback callback) {
        if (level < minLevel) {
            callback.a("level " + level + " is below " + minLevel);
            return;
        }
        ITitansXWebView.Args args = new ITitansXWebView.Args();
        args.a = true;
        args.d = new Bundle();
        if (query != null) {
            for (Iterator<String> keys = query.keys(); keys.hasNext(); ) {
                String key = keys.next();
                args.d.putString(key, query.optString(key));
            }
        }
        com.meituan.android.preload.PreloadWebViewManager.a(context, name, 1, args, null);
        callback.a(new PreloadItem(name));
    }

    public interface PreloadConfigCallback {
        void a(PreloadItem preloadItem);

        void a(String message);
    }
}
