/*
 * Assigns FooterViewHolder's textView from the holder's item view and clears it again on unbind.
 * The binding holds on to the target until unbind runs; after that, textView is null and a second
 * unbind throws IllegalStateException.
 */
package com.meituan.banma.paotui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.banma.errand.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FooterViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    public FooterViewHolder target;

    @UiThread
    public FooterViewHolder_ViewBinding(FooterViewHolder target, View source) {
        if (PatchProxy.isSupport(new Object[]{target, source}, this, changeQuickRedirect, 230568)) {
            PatchProxy.accessDispatch(new Object[]{target, source}, this, changeQuickRedirect, 230568);
            return;
        }
        this.target = target;
        target.textView = Utils.a(source, R.id.text_view, "field 'textView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12119951)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12119951);
            return;
        }
        FooterViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Once this is null, setText on the holder throws NullPointerException, so unbind only
        // after the holder is no longer used.
        target.textView = null;
    }
}
