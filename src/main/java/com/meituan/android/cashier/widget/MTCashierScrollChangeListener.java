package com.meituan.android.cashier.widget;

import android.widget.ScrollView;

/**
 * Description: 滑动监听
 */
@FunctionalInterface
public interface MTCashierScrollChangeListener {

    /**
     * @param scrollView ScrollView
     * @param scrollX    滚动的水平距离
     * @param scrollY    滚动的垂直距离
     * @param oldScrollX 滚动之前水平距离
     * @param oldScrollY 滚动之前垂直距离
     */
    void onScrollChanged(ScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}
