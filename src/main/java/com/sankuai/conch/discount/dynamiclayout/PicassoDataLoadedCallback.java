/*
 * Receives a load result: the filled data on success, or failure text.
 */
package com.sankuai.conch.discount.dynamiclayout;

public interface PicassoDataLoadedCallback {
    void onDataLoaded(PicassoData data);
    void onLoadFailed(String info);
}
