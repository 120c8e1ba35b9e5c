/*
 * A ButterKnife binding class that fills the RecyclerView, LoadingLayout and PtrFrameLayout fields
 * of a BaseRecyclerViewFragment. Each view is looked up by id under the given source view. unbind
 * nulls those fields and its own target reference, so each binding can be cleared only once.
 */
package com.meituan.banma.paotui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.banma.errand.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class BaseRecyclerViewFragment_ViewBinding implements Unbinder {
    public BaseRecyclerViewFragment target;
    public static ChangeQuickRedirect changeQuickRedirect;

    @UiThread
    public BaseRecyclerViewFragment_ViewBinding(BaseRecyclerViewFragment target, View source) {
        if (PatchProxy.isSupport(new Object[]{target, source}, this, changeQuickRedirect, 11175210)) {
            PatchProxy.accessDispatch(new Object[]{target, source}, this, changeQuickRedirect, 11175210);
            return;
        }
        this.target = target;
        // Each lookup requires the view to exist with the given type; the quoted field name is
        // only used to describe the failure.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
        target.pull = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'pull'", PtrFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3745084)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3745084);
            return;
        }
        BaseRecyclerViewFragment target = this.target;
        // A second unbind finds target already null and throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.recyclerView = null;
        target.loadingLayout = null;
        target.pull = null;
    }
}
