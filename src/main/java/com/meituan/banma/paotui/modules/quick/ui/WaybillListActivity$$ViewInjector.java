/*
 * Binds and unbinds the view fields of WaybillListActivity. inject looks up six views by layout id
 * in the source object, using the given ButterKnife.Finder, and casts each one to its field type.
 * reset sets the same six fields back to null. Each method first asks PatchProxy whether a
 * replacement is registered for it, and if so hands the call over instead of running its own body.
 */
package com.meituan.banma.paotui.modules.quick.ui;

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
     * Static, so one value is shared by the constructor and both static methods. Each PatchProxy
     * check below receives it together with that method's own identifying string and argument
     * types.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public WaybillListActivity$$ViewInjector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bab122777fe5455420bead00da200811", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bab122777fe5455420bead00da200811", new Class[0], Void.TYPE);
        }
    }

    /**
     * obj is the object searched for the views; the activity is only the target whose fields are
     * written. findRequiredView throws an exception naming the quoted field when an id is absent,
     * so the layout in use must contain all six ids. The casts then tie each id to a view class,
     * and a mismatch surfaces as a ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, WaybillListActivity waybillListActivity, Object obj) {
        if (PatchProxy.isSupport(new Object[]{finder, waybillListActivity, obj}, null, changeQuickRedirect, true, "1bbee25f1405c012eb21f6f917a20f9b", 4611686018427387904L, new Class[]{ButterKnife.Finder.class, WaybillListActivity.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{finder, waybillListActivity, obj}, null, changeQuickRedirect, true, "1bbee25f1405c012eb21f6f917a20f9b", new Class[]{ButterKnife.Finder.class, WaybillListActivity.class, Object.class}, Void.TYPE);
            return;
        }
        waybillListActivity.mToolbar = (HomeToolbar) finder.findRequiredView(obj, R.id.home_toolbar, "field 'mToolbar'");
        waybillListActivity.waybillListView = (LoadMoreListView) finder.findRequiredView(obj, R.id.waybill_list, "field 'waybillListView'");
        waybillListActivity.shopList = (ListView) finder.findRequiredView(obj, R.id.shop_list, "field 'shopList'");
        waybillListActivity.searchBar = (SearchBar) finder.findRequiredView(obj, R.id.search_bar, "field 'searchBar'");
        waybillListActivity.emptyView = (FooterView) finder.findRequiredView(obj, R.id.empty_view, "field 'emptyView'");
        waybillListActivity.searchEmptyView = (FooterView) finder.findRequiredView(obj, R.id.search_empty_view, "field 'searchEmptyView'");
    }

    /**
     * Clears exactly the six fields that inject sets, so the activity stops referencing its views.
     * After this call, any code that touches those fields sees null.
     */
    public static void reset(WaybillListActivity waybillListActivity) {
        if (PatchProxy.isSupport(new Object[]{waybillListActivity}, null, changeQuickRedirect, true, "6049ec224d72c45fdaa79f4525925524", 4611686018427387904L, new Class[]{WaybillListActivity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{waybillListActivity}, null, changeQuickRedirect, true, "6049ec224d72c45fdaa79f4525925524", new Class[]{WaybillListActivity.class}, Void.TYPE);
            return;
        }
        waybillListActivity.mToolbar = null;
        waybillListActivity.waybillListView = null;
        waybillListActivity.shopList = null;
        waybillListActivity.searchBar = null;
        waybillListActivity.emptyView = null;
        waybillListActivity.searchEmptyView = null;
    }
}
