/*
 * Callback that tryLoadMore fires after setting the layout to loading.
 */
package com.meituan.epassport.base.widgets.loadrefreshlayout;

public interface OnLoadListener {
    void onLoadMore();
}
