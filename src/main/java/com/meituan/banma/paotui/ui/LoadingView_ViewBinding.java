/*
 * Assigns a LoadingView's textView and progress fields from Utils.a results for their ids under a
 * root view, and clears them in unbind. A binding can be unbound once; a second unbind throws
 * IllegalStateException.
 */
package com.meituan.banma.paotui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.banma.errand.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadingView_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public LoadingView target;

    @UiThread
    public LoadingView_ViewBinding(LoadingView loadingView) {
        // The view is its own root, and the binding finishes before this constructor's PatchProxy
        // check runs.
        this(loadingView, loadingView);
        Object[] objArr = new Object[]{loadingView};
        ChangeQuickRedirect changeQuickRedirect = LoadingView_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7672495)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7672495);
        }
    }

    @UiThread
    public LoadingView_ViewBinding(LoadingView loadingView, View view) {
        Object[] objArr = new Object[]{loadingView, view};
        ChangeQuickRedirect changeQuickRedirect = LoadingView_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6246433)) {
            // When the call is dispatched, target stays null and neither field is assigned here.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6246433);
            return;
        }
        this.target = loadingView;
        loadingView.textView = Utils.a(view, R.id.textview, "field 'textView'", TextView.class);
        loadingView.progress = Utils.a(view, com.meituan.metrics.R.id.progress, "field 'progress'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LoadingView_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5163733)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5163733);
            return;
        }
        // target is nulled first, so a repeat call falls through to the throw below.
        LoadingView loadingView = this.target;
        if (loadingView != null) {
            this.target = null;
            loadingView.textView = null;
            loadingView.progress = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
