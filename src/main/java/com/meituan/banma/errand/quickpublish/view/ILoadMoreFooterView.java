/*
 * Contract for a footer that attaches to a load-more list and shows loading, no-more or retry
 * states.
 */
package com.meituan.banma.errand.quickpublish.view;

public interface ILoadMoreFooterView {
    void attachLoadMoreView(ILoadMoreView iLoadMoreView);

    void setAutoLoad(boolean autoLoad);

    void setLoadMoreEnabled(boolean enabled);

    void showLoading();

    void showNoMore();

    void showRetry();
}
