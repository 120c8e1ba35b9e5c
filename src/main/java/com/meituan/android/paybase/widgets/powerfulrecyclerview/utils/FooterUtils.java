/*
 * Drives load-more for a PowerfulRecyclerView through a scroll listener. While scrolling, it
 * records whether the last adapter item is fully visible. When scrolling stops at the end, it
 * calls the load-more listener once and switches every registered footer to its loading state.
 * setFooterView collects the footer views, makes the footer span the full width, and registers the
 * scroll listener. resetFooterView reopens the one-shot gate after a load.
 */
package com.meituan.android.paybase.widgets.powerfulrecyclerview.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.paybase.widgets.powerfulrecyclerview.PowerfulRecyclerView;
import com.meituan.android.paybase.widgets.powerfulrecyclerview.listener.IFooterView;
import com.meituan.android.paybase.widgets.powerfulrecyclerview.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 尾部加载工具类。
 */
public class FooterUtils {
    public PowerfulRecyclerView powerfulRecyclerView;

    /**
     * Set by onScrolled: true when the last completely visible item is the final adapter item.
     */
    public boolean isLoadingMore = false;
    /**
     * One-shot gate: cleared when a load starts, and set again only by resetFooterView.
     */
    public boolean isAutoLoadEnabled = true;
    /**
     * The first onScrolled after creation is ignored and only clears this flag.
     */
    public boolean skipScrollCheck = true;

    public List<IFooterView> footerViews;
    public OnLoadMoreListener loadMoreListener;
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (skipScrollCheck) {
                skipScrollCheck = false;
            } else {
                int lastVisibleItemPosition;
                // GridLayoutManager extends LinearLayoutManager, so it takes this branch; any
                // other layout manager is cast to StaggeredGridLayoutManager.
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                    // With 10 items and last fully visible position 9, 9 + 1 == 10, so the list is
                    // at its end.
                    if (lastVisibleItemPosition + 1 == recyclerView.getAdapter().getItemCount()) {
                        isLoadingMore = true;
                    } else {
                        isLoadingMore = false;
                    }
                } else {
                    StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    int[] lastVisibleRow = manager.findLastCompletelyVisibleItemPositions(null);
                    // The largest position over all spans is taken as the list end.
                    lastVisibleItemPosition = lastVisibleRow[0];
                    for (int position : lastVisibleRow) {
                        lastVisibleItemPosition = Math.max(lastVisibleItemPosition, position);
                    }
                    // Spans showing [7, 9] resolve to 9, so with 10 items the end is reached.
                    if (lastVisibleItemPosition + 1 == recyclerView.getAdapter().getItemCount()) {
                        isLoadingMore = true;
                    } else {
                        isLoadingMore = false;
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // A load starts only once scrolling settles at the end, the gate is open, the view
            // allows load-more and a listener is set.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && isLoadingMore && isAutoLoadEnabled && powerfulRecyclerView.isLoadMoreEnabled() && loadMoreListener != null) {
                // The gate closes before the callback, so later idle states cannot start a second
                // load until a reset.
                isAutoLoadEnabled = false;
                loadMoreListener.onLoadMore();
                // maybe have many footer view
                for (IFooterView loadMoreView : footerViews) {
                    loadMoreView.showLoading();
                }
            }
        }
    };

    public FooterUtils(PowerfulRecyclerView powerfulRecyclerView) {
        this.powerfulRecyclerView = powerfulRecyclerView;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * 添加尾部View。
     *
     * @param view       RecyclerView.
     * @param footerView 被添加到尾部的View。
     */
    public void setFooterView(RecyclerView view, View footerView) {
        if (footerView == null) return;
        // The list is reused, so a new footer replaces the previous set of IFooterViews.
        if (footerViews != null) {
            footerViews.clear();
        }
        if (footerViews == null) {
            footerViews = new ArrayList<>();
        }
        // search all footer views.
        // if your footer view isn't a ViewGroup and you want to customize the load more view,
        // it must implement the IFooterView interface.
        if (footerView instanceof IFooterView) {
            footerViews.add((IFooterView) footerView);
        }
        // Only direct children are checked; IFooterViews nested deeper are not collected.
        if (footerView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) footerView).getChildCount(); i++) {
                View childAt = ((ViewGroup) footerView).getChildAt(i);
                if (childAt instanceof IFooterView) {
                    footerViews.add((IFooterView) childAt);
                }
            }
        }

        // Makes the footer take the full row width in grid or staggered layouts.
        RecyclerViewUtils.getInstance().applyFullSpan(view, footerView);
        // Removing the listener first keeps it registered only once when the footer is set again.
        view.removeOnScrollListener(scrollListener);
        view.addOnScrollListener(scrollListener);

        // init set view load more
        for (IFooterView loadMoreView : footerViews) {
            // Footers start out showing the loading state.
            loadMoreView.showLoading();
        }
    }

    /**
     * 重置尾部的ui和加载的监听回调。
     *
     * @param view       RecyclerView 对象。
     * @param footerView 被添加到尾部的View。
     */
    public void resetFooterView(RecyclerView view, View footerView) {
        // Clears the end-of-list flag and reopens the gate so the next scroll to the end can load
        // again.
        isLoadingMore = false;
        isAutoLoadEnabled = true;
        setFooterView(view, footerView);
    }

    public void attachFooterView(View view, View footerView) {
        // Views that are not RecyclerViews are ignored.
        if (view instanceof RecyclerView) {
            addFooterToAdapter((RecyclerView) view, footerView);
        }
    }

    /**
     * Only applies the full-span layout to the footer view.
     */
    public static void addFooterToAdapter(RecyclerView view, View footerView) {
        RecyclerViewUtils.getInstance().applyFullSpan(view, footerView);
    }
}
