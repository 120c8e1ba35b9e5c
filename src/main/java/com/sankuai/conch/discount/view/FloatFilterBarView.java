/*
 * Wraps a FilterBarView that is inflated from its own layout and forwards every call to it, giving
 * a separately placed copy of the tab bar. Labels, selection, the listener and the filter button's
 * visibility all live in the inner bar, and this class keeps no state of its own beyond the
 * reference to it. setFilterTabs only stores the list. The tabs appear after setTabItemStatus or
 * refreshTabs, both of which rebuild through updateTabs.
 */
package com.sankuai.conch.discount.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.R;

import java.util.List;

/**
 * 浮动筛选框
 */
public class FloatFilterBarView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Found by id after inflation. The view with that id must be a FilterBarView, or the
     * assignment throws ClassCastException. It stays null if initView's body is skipped, and then
     * every forwarding method below fails.
     */
    public FilterBarView filterBar;

    public FloatFilterBarView(Context context) {
        super(context);
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c1df8fbaaeba32e8c252d5051396e1d6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c1df8fbaaeba32e8c252d5051396e1d6");
            return;
        }
        initView(context);
    }

    public FloatFilterBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] args = {context, attrs};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d8cbde7a76baba9267ad94adaa37c5c8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d8cbde7a76baba9267ad94adaa37c5c8");
            return;
        }
        initView(context);
    }

    private void initView(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ad90eff615047f058e15630a1b292312",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ad90eff615047f058e15630a1b292312");
            return;
        }
        // With attachToRoot set to true, the inflated tree goes directly under this LinearLayout
        // and keeps its XML layout parameters.
        LayoutInflater.from(context).inflate(R.layout.conch_discount_poi_list_float_tab, this, true);
        filterBar = findViewById(R.id.float_filter_bar_tab);
    }

    public void setOnTabItemClickListener(FilterBarView.OnTabItemClickListener listener) {
        Object[] args = {listener};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "795abae45c9ee33c5837db7559cf03da",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "795abae45c9ee33c5837db7559cf03da");
            return;
        }
        // Replaces any listener the inner bar already had. Tab indices and the -200 filter code
        // pass through unchanged.
        filterBar.setOnTabItemClickListener(listener);
    }

    public void setTabItemStatus(int index) {
        Object[] args = {index};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "63d56f303f408b3e227e07268b311c85",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "63d56f303f408b3e227e07268b311c85");
            return;
        }
        // Rebuilds the tabs immediately. If setFilterTabs has not supplied labels yet, the
        // empty-list check means nothing is drawn.
        filterBar.setTabItemStatus(index);
    }

    public void setFilterTabs(List<String> tabs) {
        Object[] args = {tabs};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8826d22ec408cf7130ded2fbeeaaf9bf",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8826d22ec408cf7130ded2fbeeaaf9bf");
            return;
        }
        // Only stores the list. Call refreshTabs or setTabItemStatus afterwards to show it.
        filterBar.setFilterPoiList(tabs);
    }

    public void refreshTabs() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ed137192cd51586d3c5b69b3d2860ade",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ed137192cd51586d3c5b69b3d2860ade");
            return;
        }
        // Rebuilds with the current selectedTabIndex. Use setTabItemStatus instead when the active
        // tab changes as well.
        filterBar.updateTabs();
    }

    public ObservableHorizaltalScrollView getFilterCategoryScrollView() {
        Object[] args = new Object[0];
        // Unlike the void methods, the redirected path returns the replacement's result as the
        // scroll view.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0979114f65a6035ef37dea8f45bfd896",
                4611686018427387904L)) {
            return (ObservableHorizaltalScrollView) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "0979114f65a6035ef37dea8f45bfd896");
        }
        return filterBar.getFilterCategoryScrollView();
    }

    /**
     * 设置 筛选 按钮的可见性
     */
    public void setFilterBtnVisibility(boolean show) {
        Object[] args = {new Byte(show ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f2391ed6de0248254b4a449c4d6b6145",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f2391ed6de0248254b4a449c4d6b6145");
            return;
        }
        filterBar.setFilterBtnVisibility(show);
    }
}
