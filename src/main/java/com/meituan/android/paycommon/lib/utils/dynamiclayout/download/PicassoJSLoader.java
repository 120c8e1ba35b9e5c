/*
 * Fetches Picasso scripts by name through PicassoJSCacheManager and reports the outcome on the
 * caller's thread. loadJs and loadJsList turn the caller's flag into a CacheType and pick one of
 * two fetch calls based on the static useCacheManager switch. Each passes the manager a
 * PicassoFetchJSCallback wrapping the caller's callback. That wrapper is a Handler, so onFinished
 * and onFailed are re-posted to the Looper of the thread that built it, where deliverModel or
 * deliverError calls back. The switch is shared by every loader and is read anew on each call.
 */
package com.meituan.android.paycommon.lib.utils.dynamiclayout.download;

import android.os.Handler;

import com.dianping.dataservice.mapi.CacheType;
import com.dianping.picasso.cache.PicassoJSCacheManager;
import com.dianping.picasso.cache.PicassoJSModel;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 加载picasso js<br>
 * 可通过{@link #setUseCacheManager(boolean)}切换是否使用缓存管理模块
 */
public class PicassoJSLoader {

    /**
     * 是否使用缓存管理模块
     */
    public static boolean useCacheManager = true;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean getUseCacheManager() {
        return useCacheManager;
    }

    /**
     * Changes the switch for every loader at once; it affects only fetches started after the
     * change.
     */
    public static void setUseCacheManager(boolean useCacheManager) {
        PicassoJSLoader.useCacheManager = useCacheManager;
    }

    /**
     * 加载单个js包
     *
     * @param data     js信息
     * @param isCached 是否加载缓存
     * @param callback 回调
     */
    public void loadJs(PicassoData data, boolean isCached, PicassoDataLoadedCallback callback) {
        // If PatchProxy supports this method, the call is dispatched there with isCached passed as
        // a Byte of 1 or 0, and nothing below runs.
        if (PatchProxy.isSupport(new Object[]{data, new Byte(isCached ? (byte) 1 : (byte) 0), callback}, this,
                changeQuickRedirect, false, "7678de4d2529c94bcf87f932381d3ec3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data, new Byte(isCached ? (byte) 1 : (byte) 0), callback}, this,
                    changeQuickRedirect, false, "7678de4d2529c94bcf87f932381d3ec3");
            return;
        }
        // A null data ends the call with no callback at all, so a caller waiting on a result must
        // not pass null.
        if (data == null) {
            return;
        }
        callback = new WeakReference<>(callback).get();
        // Likewise, a null callback stops the fetch before it starts.
        if (callback == null) {
            return;
        }
        // A true flag maps to CacheType.CRITICAL and false to CacheType.DISABLED; for example,
        // loadJs(data, false, cb) requests the script with caching disabled.
        CacheType cacheType = isCached ? CacheType.CRITICAL : CacheType.DISABLED;

        // 按开关选择是否经缓存管理模块拉取
        if (useCacheManager) {
            // The script name is wrapped in a one-element array because the manager fetches by a
            // list of names; jsPath and jsVersion are not passed.
            PicassoJSCacheManager.instance().fetchJs(new String[]{data.getJsName()}, cacheType,
                    new PicassoFetchJSCallback(callback), true);
        } else {
            PicassoJSCacheManager.instance().fetchJS("https://api.example/mapi/promotion/picassojs.bin",
                    new String[]{data.getJsName()}, cacheType, new PicassoFetchJSCallback(callback));
        }
    }

    /**
     * Handler subclass built with the no-argument Handler constructor, so it must be created on a
     * thread with a Looper, and it posts results back to that Looper.
     */
    static final class PicassoFetchJSCallback extends Handler implements PicassoJSCacheManager.FetchJSCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The caller's callback, held strongly for the wrapper's lifetime; a null here makes both
         * deliver methods do nothing.
         */
        public PicassoDataLoadedCallback callback;

        public PicassoFetchJSCallback(PicassoDataLoadedCallback callback) {
            if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false,
                    "fc0c83f722c2cbadbde8eb98f2ff3100", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false,
                        "fc0c83f722c2cbadbde8eb98f2ff3100");
                return;
            }
            this.callback = callback;
        }

        @Override
        public void onFinished(final String eventName, final PicassoJSModel picassoJSModel) {
            if (PatchProxy.isSupport(new Object[]{eventName, picassoJSModel}, this, changeQuickRedirect, false,
                    "17ab78c03bacb0ca9d350853b30a0fe0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{eventName, picassoJSModel}, this, changeQuickRedirect, false,
                        "17ab78c03bacb0ca9d350853b30a0fe0");
                return;
            }
            // The model is posted rather than delivered directly, so the callback runs on the
            // creating thread no matter which thread the manager finishes on.
            post(() -> deliverModel(picassoJSModel));
        }

        private void deliverModel(PicassoJSModel picassoJSModel) {
            if (PatchProxy.isSupport(new Object[]{picassoJSModel}, this, changeQuickRedirect, false,
                    "86dc9dc6a6aeae047d2187f4de453d38", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{picassoJSModel}, this, changeQuickRedirect, false,
                        "86dc9dc6a6aeae047d2187f4de453d38");
                return;
            }
            if (this.callback == null) {
                return;
            }

            // A null model is turned into a failure, so onLoaded never receives null.
            if (picassoJSModel != null) {
                this.callback.onLoaded(picassoJSModel);
            } else {
                this.callback.onLoadFailed("picassoJSModel为空");
            }
        }

        @Override
        public void onFailed(final String eventName, final String error) {
            if (PatchProxy.isSupport(new Object[]{eventName, error}, this, changeQuickRedirect, false,
                    "59b6ed4b3f9731c479ce264a595c38c8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{eventName, error}, this, changeQuickRedirect, false,
                        "59b6ed4b3f9731c479ce264a595c38c8");
                return;
            }
            // Same hop as onFinished: the error is delivered on the Handler's thread.
            post(() -> deliverError(error));
        }

        private void deliverError(String errorMessage) {
            if (PatchProxy.isSupport(new Object[]{errorMessage}, this, changeQuickRedirect, false,
                    "fa6bb35fbb393bb5f5d6d86aecdbcb0f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{errorMessage}, this, changeQuickRedirect, false,
                        "fa6bb35fbb393bb5f5d6d86aecdbcb0f");
                return;
            }
            if (this.callback == null) {
                return;
            }

            this.callback.onLoadFailed(errorMessage);
        }
    }

    /**
     * js包列表加载
     *
     * @param list     js列表
     * @param isCached 是否缓存
     * @param callback 回调
     */
    public void loadJsList(List<PicassoData> list, boolean isCached, PicassoDataLoadedCallback callback) {
        if (PatchProxy.isSupport(new Object[]{list, new Byte(isCached ? (byte) 1 : (byte) 0), callback}, this,
                changeQuickRedirect, false, "69f1a7dc6a54e2e3625e3d89abeabf5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list, new Byte(isCached ? (byte) 1 : (byte) 0), callback}, this,
                    changeQuickRedirect, false, "69f1a7dc6a54e2e3625e3d89abeabf5d");
            return;
        }
        // An empty list ends the call with no callback.
        if (CollectionUtils.isEmpty((Collection) list)) {
            return;
        }
        callback = new WeakReference<>(callback).get();
        if (callback == null) {
            return;
        }
        // Names are deduplicated through a HashSet, so for entries named a, b, a the manager
        // receives a two-element array, in hash order rather than list order.
        Set<String> nameSet = new HashSet<>();
        for (int i = 0; i < list.size(); i++) {
            nameSet.add(list.get(i).getJsName());
        }
        String[] jsNameList = new String[nameSet.size()];
        int idx = 0;
        for (String name : nameSet) {
            jsNameList[idx] = name;
            idx++;
        }

        CacheType cacheType = isCached ? CacheType.CRITICAL : CacheType.DISABLED;

        // 按开关选择是否经缓存管理模块拉取
        if (useCacheManager) {
            // The whole batch shares one PicassoFetchJSCallback, so the caller's callback is
            // driven by whatever the manager reports for that single request.
            PicassoJSCacheManager.instance().fetchJs(jsNameList, cacheType, new PicassoFetchJSCallback(callback), true);
        } else {
            PicassoJSCacheManager.instance().fetchJS("https://api.example/mapi/promotion/picassojs.bin", jsNameList,
                    cacheType, new PicassoFetchJSCallback(callback));
        }
    }

}
