/*
 * Callback that FooterUtils fires once scrolling settles with the last item in view.
 */
package com.meituan.android.paybase.widgets.powerfulrecyclerview.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
