/*
 * Fills, and later clears, the child-view fields of a LoadingLayout. The constructor assigns each
 * field from Utils.a, passing the root view, a resource id and a field label. unbind then nulls
 * those fields and drops the target, so each binding can be unbound only once.
 */
package com.meituan.banma.paotui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.banma.errand.R;
import com.meituan.banma.errand.common.ui.view.PaotuiLoadingView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadingLayout_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public LoadingLayout target;

    @UiThread
    public LoadingLayout_ViewBinding(LoadingLayout loadingLayout) {
        // The layout itself serves as the root view. This delegation runs the full binding before
        // the PatchProxy check below, so a dispatched call cannot skip it.
        this(loadingLayout, loadingLayout);
        Object[] objArr = new Object[]{loadingLayout};
        ChangeQuickRedirect changeQuickRedirect = LoadingLayout_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6079741)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6079741);
        }
    }

    @UiThread
    public LoadingLayout_ViewBinding(LoadingLayout loadingLayout, View view) {
        Object[] objArr = new Object[]{loadingLayout, view};
        ChangeQuickRedirect changeQuickRedirect = LoadingLayout_ViewBinding.changeQuickRedirect;
        // A dispatched call returns before target or any field is assigned. target then stays
        // null, so a later unbind that is not dispatched throws.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 680757)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 680757);
            return;
        }
        this.target = loadingLayout;
        loadingLayout.errorContainer = Utils.a(view, R.id.error_container, "field 'errorContainer'");
        loadingLayout.textView = Utils.a(view, R.id.textview, "field 'textView'", TextView.class);
        loadingLayout.progressBar = Utils.a(view, com.meituan.metrics.R.id.progress, "field 'progressBar'", PaotuiLoadingView.class);
        loadingLayout.rvLoadingContainer = Utils.a(view, R.id.loading_container, "field 'rvLoadingContainer'", RelativeLayout.class);
        loadingLayout.retry = Utils.a(view, R.id.btn_retry, "field 'retry'", Button.class);
        loadingLayout.tvEmpty = Utils.a(view, R.id.empty_textview, "field 'tvEmpty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LoadingLayout_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14543977)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14543977);
            return;
        }
        // target is cleared before the fields, so a second call finds it null and throws
        // IllegalStateException instead of clearing again.
        LoadingLayout loadingLayout = this.target;
        if (loadingLayout != null) {
            this.target = null;
            loadingLayout.errorContainer = null;
            loadingLayout.textView = null;
            loadingLayout.progressBar = null;
            loadingLayout.rvLoadingContainer = null;
            loadingLayout.retry = null;
            loadingLayout.tvEmpty = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
