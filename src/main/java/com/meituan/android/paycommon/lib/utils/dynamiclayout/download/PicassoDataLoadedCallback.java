/*
 * Result callback for a script fetch: onLoaded with the fetched model, or onLoadFailed with a
 * message.
 */
package com.meituan.android.paycommon.lib.utils.dynamiclayout.download;

import com.dianping.picasso.cache.PicassoJSModel;

public interface PicassoDataLoadedCallback {

    /**
     * js加载成功
     */
    void onLoaded(PicassoJSModel picassoJSModel);

    /**
     * js加载失败
     */
    void onLoadFailed(String errorMsg);
}
