/*
 * Binds and releases the two views GalleryWindow needs from its inflated layout, following
 * ButterKnife's Unbinder contract. The constructor looks up the pager and the indicator in source
 * and stores them on target; unbind() clears them again and may be called only once per binding.
 */
package com.meituan.banma.paotui.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.banma.errand.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GalleryWindow_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public GalleryWindow target;

    @UiThread
    public GalleryWindow_ViewBinding(GalleryWindow target, View source) {
        Object[] objArr = new Object[]{target, source};
        ChangeQuickRedirect changeQuickRedirect = GalleryWindow_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5776127)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5776127);
            return;
        }
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // wrong layout fails here at bind time.
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", BaseViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GalleryWindow_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9820807)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9820807);
            return;
        }
        GalleryWindow target = this.target;
        // A second unbind() finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, which marks the binding as spent before the view fields are
        // nulled.
        this.target = null;
        target.viewpager = null;
        target.indicator = null;
    }
}
