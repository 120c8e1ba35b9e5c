/*
 * Binds three fields of MainActivity, namely errorView, loginRetry and errorMsg, from ids under a
 * root view, and nulls them again in unbind. The one-argument constructor passes the window's
 * decor view as that root. Unbinding twice throws IllegalStateException.
 */
package com.meituan.banma.paotui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.banma.errand.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MainActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity mainActivity) {
        // getWindow().getDecorView() is evaluated before any binding. The PatchProxy check here
        // runs only after the two-argument constructor has finished.
        this(mainActivity, mainActivity.getWindow().getDecorView());
        Object[] objArr = new Object[]{mainActivity};
        ChangeQuickRedirect changeQuickRedirect = MainActivity_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5668569)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5668569);
        }
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity mainActivity, View view) {
        Object[] objArr = new Object[]{mainActivity, view};
        ChangeQuickRedirect changeQuickRedirect = MainActivity_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8253343)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8253343);
            return;
        }
        this.target = mainActivity;
        // errorView is requested as a plain View, while loginRetry and errorMsg are requested as
        // Button and TextView.
        mainActivity.errorView = Utils.a(view, R.id.error_view, "field 'errorView'");
        mainActivity.loginRetry = Utils.a(view, R.id.btn_retry, "field 'loginRetry'", Button.class);
        mainActivity.errorMsg = Utils.a(view, R.id.tv_error_msg, "field 'errorMsg'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MainActivity_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4277920)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4277920);
            return;
        }
        // Clearing target before the fields makes a second unbind throw below rather than repeat
        // the work.
        MainActivity mainActivity = this.target;
        if (mainActivity != null) {
            this.target = null;
            mainActivity.errorView = null;
            mainActivity.loginRetry = null;
            mainActivity.errorMsg = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
