/*
 * Lazily created, process-wide singleton that sets or removes the footer on a
 * PowerfulRecyclerAdapter. Other adapters, and a null adapter, are left untouched. applyFullSpan
 * reads the span count from grid and staggered layout managers and passes it to the adapter along
 * with the footer.
 */
package com.meituan.android.paybase.widgets.powerfulrecyclerview.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.meituan.android.paybase.widgets.powerfulrecyclerview.adapter.PowerfulRecyclerAdapter;

/**
 * 适于RecyclerView添加Footer的工具类。
 */
public class RecyclerViewUtils {
    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully constructed instance
     * to other threads.
     */
    public volatile static RecyclerViewUtils instance;
    public int position = -1;
    public boolean enabled = false;
    public int count = 0;

    public static RecyclerViewUtils getInstance() {
        // The unlocked check avoids synchronizing on every call. The second check stops two
        // threads from each creating an instance.
        if (instance == null) {
            synchronized (RecyclerViewUtils.class) {
                if (instance == null) {
                    instance = new RecyclerViewUtils();
                }
            }
        }
        return instance;
    }

    public void applyFullSpan(RecyclerView view, View footerView) {
        RecyclerView.Adapter adapter = view.getAdapter();
        if (adapter != null && adapter instanceof PowerfulRecyclerAdapter) {
            PowerfulRecyclerAdapter temp = (PowerfulRecyclerAdapter) adapter;
            // An adapter that already has a footer keeps it, and the new view is ignored.
            if (temp.hasFooter()) return;
            // Defaults to 1 for linear and other managers. A GridLayoutManager with 3 spans passes
            // 3.
            int spanCount = 1;
            RecyclerView.LayoutManager manager = view.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                spanCount = ((GridLayoutManager) manager).getSpanCount();
            } else if (manager instanceof StaggeredGridLayoutManager) {
                spanCount = ((StaggeredGridLayoutManager) manager).getSpanCount();
            }
            temp.setFooter(footerView, spanCount);
        }
    }

    public void removeFooter(RecyclerView view, View footerView) {
        RecyclerView.Adapter adapter = view.getAdapter();
        if (adapter != null && adapter instanceof PowerfulRecyclerAdapter) {
            PowerfulRecyclerAdapter temp = (PowerfulRecyclerAdapter) adapter;
            temp.removeFooter(footerView);
        }
    }
}
