/* Stand-in for the Picasso renderer's JS cache and download (a renderer is not rebuilt here, and
 * there is no Picasso JS server): a fetch is answered with the JS that was published under each
 * name asked for (a test publishes it, as the layouts' server would); a name not published cannot
 * be had. */
package com.dianping.picasso.cache;

import com.dianping.dataservice.mapi.CacheType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PicassoJSCacheManager {
    private static final PicassoJSCacheManager INSTANCE = new PicassoJSCacheManager();
    /** The layout JS that the Picasso JS server holds, by name. */
    public final Map<String, String> published = new ConcurrentHashMap<>();

    public interface FetchJSCallback {
        void onFinished(String refId, PicassoJSModel model);

        void onFailed(String refId, String error);
    }

    public static PicassoJSCacheManager instance() {
        return INSTANCE;
    }

    public void fetchJs(String[] names, CacheType cacheType, FetchJSCallback callback, boolean checkUpdate) {
        fetchJS(null, names, cacheType, callback);
    }

    public void fetchJs(String[] names, CacheType cacheType, FetchJSCallback callback) {
        fetchJS(null, names, cacheType, callback);
    }

    public void fetchJS(String url, String[] names, CacheType cacheType, FetchJSCallback callback) {
        PicassoJSModel model = new PicassoJSModel();
        for (String name : names) {
            String js = published.get(name);
            if (js == null) {
                callback.onFailed(name, "no Picasso JS published as " + name);
                return;
            }
            model.js.put(name, js);
        }
        callback.onFinished(names.length > 0 ? names[0] : null, model);
    }
}
