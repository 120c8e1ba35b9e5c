package com.meituan.android.paycommon.lib.utils.dynamiclayout.callback;

/**
 * Success carries no data, and failure carries only a message.
 */
public interface PicassoLoadCallBack {
    /**
     * load success callback
     */
    void onLoadSuccess();

    /**
     * load failed callback
     *
     * @param message 失败的具体信息
     */
    void onLoadFailed(String message);
}
