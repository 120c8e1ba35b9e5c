/*
 * Binds the two views of an upload grid cell into an UploadViewAdapter.ViewHolder and later
 * releases them. The constructor finds the required ImageView and TextView by id in the cell's
 * root and stores them in the holder. unbind nulls both fields and the held target, so it can run
 * only once per binding.
 */
package com.meituan.banma.paotui.feedback.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.banma.errand.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UploadViewAdapter$ViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public UploadViewAdapter.ViewHolder target;

    @UiThread
    public UploadViewAdapter$ViewHolder_ViewBinding(UploadViewAdapter.ViewHolder target, View source) {
        // If PatchProxy supports this constructor, the patch runs instead and neither field is
        // filled.
        if (PatchProxy.isSupport(new Object[]{target, source}, this, changeQuickRedirect, 5086982)) {
            PatchProxy.accessDispatch(new Object[]{target, source}, this, changeQuickRedirect, 5086982);
            return;
        }
        this.target = target;
        target.uploadView = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'uploadView'", ImageView.class);
        target.tip = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'tip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14740197)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14740197);
            return;
        }
        UploadViewAdapter.ViewHolder target = this.target;
        // A null target means unbind already ran, so a repeat call throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.uploadView = null;
        target.tip = null;
    }
}
