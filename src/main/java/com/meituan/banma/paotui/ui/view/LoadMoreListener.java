/*
 * Callbacks that start a page load and report whether more data remains.
 */
package com.meituan.banma.paotui.ui.view;

public interface LoadMoreListener {
    void onLoadMore();

    boolean hasMore();
}
