/*
 * Adapts a click on a bank container view into a call to MTPaymentView.onBankContainerClick,
 * carrying the view and container captured at creation. Callers get instances through create, and
 * each onClick forwards the clicked View along with both captured references. Both methods first
 * ask PatchProxy, and if a patch claims the call they hand it over and skip their own body.
 */
package com.meituan.android.cashier.base.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MTPaymentView$$Lambda$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MTPaymentView view;
    private final OnClickBankContainer container;

    public MTPaymentView$$Lambda$1(MTPaymentView mTPaymentView, OnClickBankContainer onClickBankContainer) {
        this.view = mTPaymentView;
        this.container = onClickBankContainer;
    }

    public static View.OnClickListener create(MTPaymentView mTPaymentView, OnClickBankContainer onClickBankContainer) {
        // A hot-fix patch may replace this method
        if (PatchProxy.isSupport(new Object[]{mTPaymentView, onClickBankContainer}, null, changeQuickRedirect, true, "412176fa2e8205ae69e13d24894c5857", 4611686018427387904L, new Class[]{MTPaymentView.class, OnClickBankContainer.class}, View.OnClickListener.class)) {
            // When a patch is registered for this method, the listener it returns is used and no
            // new instance is built.
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{mTPaymentView, onClickBankContainer}, null, changeQuickRedirect, true, "412176fa2e8205ae69e13d24894c5857", new Class[]{MTPaymentView.class, OnClickBankContainer.class}, View.OnClickListener.class);
        }
        return new MTPaymentView$$Lambda$1(mTPaymentView, onClickBankContainer);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "a44f13f3d3cff40211ca77ae65a45599", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "a44f13f3d3cff40211ca77ae65a45599", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Passes the captured payment view and container plus the clicked View, so the static
        // handler gets all three without this class holding any other state.
        MTPaymentView.onBankContainerClick(this.view, this.container, view);
    }
}
