/*
 * Wires the upload grid of an UploadImageView to its view in the layout, and clears it again. The
 * constructor looks up the view with id upload_gridview and stores it in the target's gridView
 * field, while unbind nulls both the stored target and that field. Each method first asks
 * PatchProxy whether a replacement is registered for it; if so, it hands the call over and skips
 * its own body.
 */
package com.meituan.banma.paotui.feedback.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.banma.errand.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UploadImageView_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public UploadImageView target;

    @UiThread
    public UploadImageView_ViewBinding(UploadImageView uploadImageView, View view) {
        Object[] objArr = new Object[]{uploadImageView, view};
        ChangeQuickRedirect changeQuickRedirect = UploadImageView_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1446684)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1446684);
            return;
        }
        // The target is kept so unbind can reach the same view later; a non-null target marks the
        // binding as live.
        this.target = uploadImageView;
        uploadImageView.gridView = Utils.a(view, R.id.upload_gridview, "field 'gridView'", GridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = UploadImageView_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7108739)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7108739);
            return;
        }
        UploadImageView uploadImageView = this.target;
        // A null target means unbind has already run, so a second call throws instead of quietly
        // doing nothing.
        if (uploadImageView != null) {
            this.target = null;
            uploadImageView.gridView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
