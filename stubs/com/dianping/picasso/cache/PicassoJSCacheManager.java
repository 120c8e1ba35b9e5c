/* Stand-in for the Picasso renderer's JS cache and download (a renderer is not rebuilt here, and
 * there is no Picasso JS server): each fetch answers that the JS cannot be had. */
package com.dianping.picasso.cache;

import com.dianping.dataservice.mapi.CacheType;

public class PicassoJSCacheManager {
    private static final PicassoJSCacheManager INSTANCE = new PicassoJSCacheManager();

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
        callback.onFailed(names.length > 0 ? names[0] : null, "no Picasso JS server here");
    }
}
