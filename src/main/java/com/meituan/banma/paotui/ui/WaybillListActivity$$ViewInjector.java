/*
 * Binds WaybillListActivity's view fields to the views of a layout source through ButterKnife's
 * Finder, and clears them again. inject looks up six ids with findRequiredView, and reset sets the
 * same six fields to null.
 */
package com.meituan.banma.paotui.ui;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.ui.view.FooterView;
import com.meituan.banma.paotui.ui.view.HomeToolbar;
import com.meituan.banma.paotui.ui.view.LoadMoreListView;
import com.meituan.banma.paotui.ui.view.SearchBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WaybillListActivity$$ViewInjector {
    /**
     * When this is set and PatchProxy.isSupport accepts the call, inject hands its arguments to
     * PatchProxy.accessDispatchVoid instead of running the lookups below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void inject(ButterKnife.Finder finder, final WaybillListActivity target, Object source) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{finder, target, source}, null, changeQuickRedirect, true, 5859)) {
            // findRequiredView gets the field description so that a missing id names the field
            // that failed. Each cast must match the view class the layout declares for that id.
            target.mToolbar = (HomeToolbar) finder.findRequiredView(source, R.id.home_toolbar, "field 'mToolbar'");
            target.waybillList = (LoadMoreListView) finder.findRequiredView(source, R.id.waybill_list, "field 'waybillList'");
            target.shopList = (ListView) finder.findRequiredView(source, R.id.shop_list, "field 'shopList'");
            target.searchBar = (SearchBar) finder.findRequiredView(source, R.id.search_bar, "field 'searchBar'");
            target.emptyView = (FooterView) finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
            target.searchEmptyView = (FooterView) finder.findRequiredView(source, R.id.search_empty_view, "field 'searchEmptyView'");
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{finder, target, source}, null, changeQuickRedirect, true, 5859);
    }

    /**
     * Nulls exactly the fields inject filled, so the activity stops holding these views.
     */
    public static void reset(WaybillListActivity target) {
        target.mToolbar = null;
        target.waybillList = null;
        target.shopList = null;
        target.searchBar = null;
        target.emptyView = null;
        target.searchEmptyView = null;
    }
}
