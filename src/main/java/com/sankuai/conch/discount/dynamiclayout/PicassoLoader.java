/*
 * Fetches the script named in a PicassoData from PicassoJSCacheManager and passes the outcome to a
 * callback held through a WeakReference. Callers construct it with data and callback, then call
 * load. On success the script text is written into data.layoutString before the callback receives
 * that same object; on failure only the error message is passed on.
 */
package com.sankuai.conch.discount.dynamiclayout;

import com.dianping.dataservice.mapi.CacheType;
import com.dianping.picasso.cache.PicassoJSCacheManager;
import com.dianping.picasso.cache.PicassoJSModel;

import java.lang.ref.WeakReference;

/**
 * 通过 PicassoJSCacheManager 获取布局 JS，并回调结果
 */
public class PicassoLoader {
    public PicassoData data;
    public WeakReference<PicassoDataLoadedCallback> callbackRef;

    public PicassoLoader(PicassoData data, PicassoDataLoadedCallback callback){
        this.data = data;
        this.callbackRef = new WeakReference<PicassoDataLoadedCallback>(callback);
    }

    public void load(){
        if (data == null || callbackRef == null) {
            return;
        }
        // The callback is resolved once, before fetching; if it has already been collected, no
        // fetch is started and nothing is reported.
        final PicassoDataLoadedCallback callback = callbackRef.get();
        if (callback == null) {
            return;
        }
        PicassoJSCacheManager.instance().fetchJs(new String[]{data.jsName}, CacheType.CRITICAL, new PicassoJSCacheManager.FetchJSCallback() {
            @Override
            public void onFinished(String refId, PicassoJSModel model) {
                // A null model is still reported as success, with layoutString left unchanged.
                if (model != null) {
                    data.layoutString = model.js.get(data.jsName);
                }
                callback.onDataLoaded(data);
            }

            @Override
            public void onFailed(String refId, String errorMessage) {
                callback.onLoadFailed(errorMessage);
            }
        });
    }

}
