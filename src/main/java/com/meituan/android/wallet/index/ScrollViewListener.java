package com.meituan.android.wallet.index;

/**
 * 滚动回调接口
 */
public interface ScrollViewListener {

    /**
     * 监听滚动回调
     *
     * @param y
     */
    void onScrollChanged(int y);
}
