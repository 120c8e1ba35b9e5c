/*
 * Contract a footer view implements so the footer loader can show its loading state.
 */
package com.meituan.android.paybase.widgets.powerfulrecyclerview.listener;

public interface IFooterView {
    /**
     * 加载开始状态。
     */
    void showLoading();
}
