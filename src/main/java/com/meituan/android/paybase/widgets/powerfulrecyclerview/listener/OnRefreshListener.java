/*
 * Single no-argument callback for a refresh request, with no result.
 */
package com.meituan.android.paybase.widgets.powerfulrecyclerview.listener;

public interface OnRefreshListener {
    void onRefresh();
}
