/*
 * Callback pair that LoadMoreListView polls for remaining data and calls to fetch it.
 */
package com.meituan.banma.errand.quickpublish.view;

public interface LoadMoreListener {
    /** 是否还有更多 */
    boolean hasMore();

    /** 开始加载更多 */
    void onLoadMore();
}
