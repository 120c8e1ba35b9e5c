/*
 * Contract for a load-more footer: bound to an ILoadMoreView, it is told to load and whether
 * loading succeeded, and it shows three texts.
 */
package com.meituan.banma.paotui.ui.view;

public interface ILoadMoreFooterView {
    void complete(boolean success);

    void destroy();

    void loadMore();

    void onLoadMoreViewLayoutChanged();

    void setFooterText(String loadingText, String completeText, String noMoreText);

    void setLoadMoreEnabled(boolean enabled);

    void setLoadMoreView(ILoadMoreView loadMoreView);
}
