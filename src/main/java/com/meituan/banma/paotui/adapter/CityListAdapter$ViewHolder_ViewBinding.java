/*
 * Binds the three view fields of CityListAdapter.ViewHolder in its constructor and clears them
 * again in unbind. The target field links the two calls: it is set on binding and cleared on the
 * first unbind, so unbind can run only once.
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

public class CityListAdapter$ViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Non-null from construction until the first unbind; unbind uses this to detect a repeated
     * call.
     */
    public CityListAdapter.ViewHolder target;

    @UiThread
    public CityListAdapter$ViewHolder_ViewBinding(CityListAdapter.ViewHolder viewHolder, View view) {
        Object[] objArr = {viewHolder, view};
        ChangeQuickRedirect changeQuickRedirect = CityListAdapter$ViewHolder_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4516982)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4516982);
            return;
        }
        this.target = viewHolder;
        // Each field is assigned from Utils.a with the row view, a resource id and a description
        // string; the divider id comes from com.horcrux.svg.R, not from the app's own R.
        viewHolder.tvIndex = Utils.a(view, R.id.city_index, "field 'tvIndex'", TextView.class);
        viewHolder.tvName = Utils.a(view, R.id.city_name, "field 'tvName'", TextView.class);
        viewHolder.dividerView = Utils.a(view, com.horcrux.svg.R.id.divider, "field 'dividerView'");
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CityListAdapter$ViewHolder_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 145471)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 145471);
            return;
        }
        // The target is cleared before its fields are nulled, so a second unbind finds null and
        // throws IllegalStateException instead of clearing again.
        CityListAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder != null) {
            this.target = null;
            viewHolder.tvIndex = null;
            viewHolder.tvName = null;
            viewHolder.dividerView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
