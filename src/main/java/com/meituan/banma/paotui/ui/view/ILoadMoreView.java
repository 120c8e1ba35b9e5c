/*
 * Contract for a scrolling container with load-more paging: it hosts footer views, reports item
 * counts and loading state, and is paired with an ILoadMoreFooterView and a LoadMoreListener.
 */
package com.meituan.banma.paotui.ui.view;

import android.view.View;
import android.view.ViewGroup;

public interface ILoadMoreView {
    void addFooterView(View view);

    int getChildCount();

    int getItemCount();

    ViewGroup getLoadMoreView();

    boolean isAllItemInsideScreen();

    boolean isLoadingMore();

    void loadMoreComplete();

    boolean removeFooterView(View view);

    void setLoadMoreEnabled(boolean enabled);

    void setLoadMoreFooterView(ILoadMoreFooterView footerView);

    void setLoadMoreListener(LoadMoreListener listener);
}
