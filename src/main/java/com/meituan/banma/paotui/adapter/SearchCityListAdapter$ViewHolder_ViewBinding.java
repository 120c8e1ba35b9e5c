/*
 * Binds the single name TextView of SearchCityListAdapter.ViewHolder and clears it in unbind. The
 * target field is set at binding and nulled on the first unbind, so a second unbind throws.
 */
package com.meituan.banma.paotui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.banma.errand.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SearchCityListAdapter$ViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SearchCityListAdapter.ViewHolder target;

    @UiThread
    public SearchCityListAdapter$ViewHolder_ViewBinding(SearchCityListAdapter.ViewHolder viewHolder, View view) {
        Object[] objArr = {viewHolder, view};
        ChangeQuickRedirect changeQuickRedirect = SearchCityListAdapter$ViewHolder_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16237771)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16237771);
            return;
        }
        this.target = viewHolder;
        // The field is assigned from Utils.a with the row view, the city_name id and a description
        // string used by that call.
        viewHolder.tvName = Utils.a(view, R.id.city_name, "field 'tvName'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SearchCityListAdapter$ViewHolder_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15896040)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15896040);
            return;
        }
        // Nulling target first makes a repeated unbind hit the IllegalStateException below instead
        // of clearing again.
        SearchCityListAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder != null) {
            this.target = null;
            viewHolder.tvName = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
