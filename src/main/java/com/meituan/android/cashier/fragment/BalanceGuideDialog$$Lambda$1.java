/*
 * Closes a BalanceGuideDialog on click by calling BalanceGuideDialog.dismissOnClick with the
 * dialog captured at creation and the clicked View. BalanceGuideDialog.onCreate obtains it through
 * create and attaches it to the root view. create and onClick each give PatchProxy the first
 * chance to handle the call.
 */
package com.meituan.android.cashier.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BalanceGuideDialog$$Lambda$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final BalanceGuideDialog dialog;

    public BalanceGuideDialog$$Lambda$1(BalanceGuideDialog balanceGuideDialog) {
        this.dialog = balanceGuideDialog;
    }

    public static View.OnClickListener create(BalanceGuideDialog balanceGuideDialog) {
        // A hot-fix patch may replace this method
        if (PatchProxy.isSupport(new Object[]{balanceGuideDialog}, null, changeQuickRedirect, true, "0701501173834d8280dce286276ed13b", 4611686018427387904L, new Class[]{BalanceGuideDialog.class}, View.OnClickListener.class)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{balanceGuideDialog}, null, changeQuickRedirect, true, "0701501173834d8280dce286276ed13b", new Class[]{BalanceGuideDialog.class}, View.OnClickListener.class);
        }
        return new BalanceGuideDialog$$Lambda$1(balanceGuideDialog);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "a2040da17ce44d4fcdeb57ba2407d0b8", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "a2040da17ce44d4fcdeb57ba2407d0b8", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The static helper is needed because dismissDialog is private to BalanceGuideDialog; it
        // in turn calls dismiss on this same dialog.
        BalanceGuideDialog.dismissOnClick(this.dialog, view);
    }
}
