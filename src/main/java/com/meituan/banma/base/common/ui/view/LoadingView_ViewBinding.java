/*
 * Connects a LoadingView to its child views. The constructor finds the label and progress children
 * under the given root and writes them into the view's fields, and unbind clears those references
 * again. They are meant to run in that order, with unbind called once.
 */
package com.meituan.banma.base.common.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.banma.base.common.ui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadingView_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public LoadingView target;

    @UiThread
    public LoadingView_ViewBinding(LoadingView loadingView, View view) {
        Object[] objArr = new Object[]{loadingView, view};
        ChangeQuickRedirect changeQuickRedirect = LoadingView_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8462043)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8462043);
            return;
        }
        this.target = loadingView;
        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted field name appears in that error message.
        loadingView.textView = Utils.findRequiredViewAsType(view, R.id.loading_text, "field 'textView'", TextView.class);
        loadingView.progress = Utils.findRequiredViewAsType(view, R.id.loading_progress, "field 'progress'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LoadingView_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6186099)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6186099);
            return;
        }
        LoadingView loadingView = this.target;
        if (loadingView != null) {
            // Nulling target first is what lets a repeated unbind be detected.
            this.target = null;
            loadingView.textView = null;
            loadingView.progress = null;
            return;
        }
        // Reached only when an earlier unbind has already cleared target, so unbinding twice fails
        // instead of passing silently.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
