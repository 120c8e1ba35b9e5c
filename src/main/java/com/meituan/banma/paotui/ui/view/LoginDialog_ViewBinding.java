/*
 * Binds a LoginDialog's views for ButterKnife. The two-argument constructor looks up the content
 * view and four clickable views in a source view. It stores the content view on the dialog and
 * keeps the clickable views here. It attaches debounced click listeners that call the dialog's
 * login4C, login4B, closeDialog and switchToPerson handlers. unbind reverses this by detaching
 * every listener and nulling every reference, and may run only once per binding. Each method first
 * asks PatchProxy whether its numeric id is claimed and, if so, dispatches there instead of
 * running its own body.
 */
package com.meituan.banma.paotui.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.banma.errand.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoginDialog_ViewBinding implements Unbinder {
    /**
     * Shared by all instances; each method passes it to PatchProxy together with its own fixed id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Non-null from binding until unbind; unbind treats null here as a sign that it already ran.
     */
    public LoginDialog target;
    /**
     * These four click targets are kept only so unbind can remove their listeners and then drop
     * them.
     */
    public View viewLoginC;
    public View viewLoginB;
    public View viewImClose;
    public View viewChangeStatus;

    @UiThread
    public LoginDialog_ViewBinding(LoginDialog target) {
        // Uses the dialog window's decor view as the lookup root, so the full binding in the
        // two-argument constructor runs before the patch check below.
        this(target, target.getWindow().getDecorView());
        Object[] objArr = new Object[]{target};
        ChangeQuickRedirect changeQuickRedirect = LoginDialog_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9671117)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9671117);
        }
    }

    @UiThread
    public LoginDialog_ViewBinding(final LoginDialog target, View source) {
        Object[] objArr = new Object[]{target, source};
        ChangeQuickRedirect changeQuickRedirect = LoginDialog_ViewBinding.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5367016)) {
            this.target = target;
            // findRequiredView throws if the id is absent from source, quoting the given
            // description in its message, so a layout lacking any of these ids fails at bind time.
            target.contentView = Utils.findRequiredView(source, R.id.login_content_view, "field 'contentView'");
            View loginCView = Utils.findRequiredView(source, R.id.login_c, "method 'login4C'");
            this.viewLoginC = loginCView;
            // The debouncing listener filters back-to-back clicks before forwarding to the
            // dialog's handler.
            loginCView.setOnClickListener(new DebouncingOnClickListener() {
                @Override // butterknife.internal.DebouncingOnClickListener
                public void doClick(View view) {
                    target.login4C();
                }
            });
            View loginBView = Utils.findRequiredView(source, R.id.login_b, "method 'login4B'");
            this.viewLoginB = loginBView;
            loginBView.setOnClickListener(new DebouncingOnClickListener() {
                @Override // butterknife.internal.DebouncingOnClickListener
                public void doClick(View view) {
                    target.login4B();
                }
            });
            View closeView = Utils.findRequiredView(source, R.id.im_close_dialog, "method 'closeDialog'");
            this.viewImClose = closeView;
            closeView.setOnClickListener(new DebouncingOnClickListener() {
                @Override // butterknife.internal.DebouncingOnClickListener
                public void doClick(View view) {
                    target.closeDialog();
                }
            });
            View changeStatusView = Utils.findRequiredView(source, R.id.change_status_to_person, "method 'switchToPerson'");
            this.viewChangeStatus = changeStatusView;
            changeStatusView.setOnClickListener(new DebouncingOnClickListener() {
                @Override // butterknife.internal.DebouncingOnClickListener
                public void doClick(View view) {
                    target.switchToPerson();
                }
            });
            // Returning here skips the dispatch below, which only runs when PatchProxy claims the
            // call.
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5367016);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        Object[] objArr = new Object[0];
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1638633)) {
        LoginDialog target = this.target;
        // A second unbind finds target already null and throws IllegalStateException.
        if (target != null) {
            this.target = null;
            target.contentView = null;
            // Listeners are cleared before the views are dropped, so the views no longer hold the
            // anonymous listeners that reference the dialog.
            this.viewLoginC.setOnClickListener(null);
            this.viewLoginC = null;
            this.viewLoginB.setOnClickListener(null);
            this.viewLoginB = null;
            this.viewImClose.setOnClickListener(null);
            this.viewImClose = null;
            this.viewChangeStatus.setOnClickListener(null);
            this.viewChangeStatus = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1638633);
        }
    }
}
