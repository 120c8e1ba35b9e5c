/*
 * Binds SessionContentView's fields to child views found under a source view and releases them
 * again. The one-argument constructor uses the target itself as the source. unbind nulls the
 * target, so it works once and a second call throws IllegalStateException.
 */
package com.meituan.banma.paotui.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.horcrux.svg.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SessionContentView_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the bound view until unbind. A null value means the bindings have already been
     * cleared.
     */
    public SessionContentView target;

    @UiThread
    public SessionContentView_ViewBinding(SessionContentView target) {
        // The view being searched is the target itself, so the ids must belong to its own
        // children.
        this(target, target);
        Object[] objArr = new Object[]{target};
        ChangeQuickRedirect changeQuickRedirect = SessionContentView_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2915343)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2915343);
        }
    }

    @UiThread
    public SessionContentView_ViewBinding(SessionContentView target, View source) {
        Object[] objArr = new Object[]{target, source};
        ChangeQuickRedirect changeQuickRedirect = SessionContentView_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12936681)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12936681);
            return;
        }
        this.target = target;
        target.content = Utils.a(source, R.id.content, "field 'content'", TextView.class);
        target.imagesLayout = Utils.a(source, com.meituan.banma.errand.R.id.images, "field 'imagesLayout'", LinearLayout.class);
        // The slots are listed in the order image1, image2, image3, matching the @BindViews order,
        // so list index equals slot.
        target.imageViews = Utils.a(new ImageView[]{Utils.a(source, com.meituan.banma.errand.R.id.image1, "field 'imageViews'", ImageView.class), Utils.a(source, com.meituan.banma.errand.R.id.image2, "field 'imageViews'", ImageView.class), Utils.a(source, com.meituan.banma.errand.R.id.image3, "field 'imageViews'", ImageView.class)});
    }

    @Override
    @CallSuper
    public void unbind() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SessionContentView_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14725677)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14725677);
            return;
        }
        SessionContentView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first is what makes a repeated unbind hit the exception above.
        this.target = null;
        target.content = null;
        target.imagesLayout = null;
        target.imageViews = null;
    }
}
