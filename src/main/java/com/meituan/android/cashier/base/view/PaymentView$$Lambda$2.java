/*
 * Turns clicks into calls to PaymentView.onBankContainerClick with the OnClickBankContainer
 * captured at creation and the clicked View. Unlike the MTPaymentView listener it holds no view
 * reference, so the static handler receives only the container and the View. create builds
 * instances, and create and onClick each let PatchProxy take over first when a patch is
 * registered.
 */
package com.meituan.android.cashier.base.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PaymentView$$Lambda$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final OnClickBankContainer container;

    public PaymentView$$Lambda$2(OnClickBankContainer onClickBankContainer) {
        this.container = onClickBankContainer;
    }

    public static View.OnClickListener create(OnClickBankContainer onClickBankContainer) {
        // A hot-fix patch may replace this method
        if (PatchProxy.isSupport(new Object[]{onClickBankContainer}, null, changeQuickRedirect, true, "35d95bfdc55c32530be64acb12aa8828", 4611686018427387904L, new Class[]{OnClickBankContainer.class}, View.OnClickListener.class)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{onClickBankContainer}, null, changeQuickRedirect, true, "35d95bfdc55c32530be64acb12aa8828", new Class[]{OnClickBankContainer.class}, View.OnClickListener.class);
        }
        return new PaymentView$$Lambda$2(onClickBankContainer);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "1217c6826557ba82c7e16b9ea63af113", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "1217c6826557ba82c7e16b9ea63af113", new Class[]{View.class}, Void.TYPE);
            // Returning here keeps the patched handler and the original forwarding from both
            // running for one click.
            return;
        }
        PaymentView.onBankContainerClick(this.container, view);
    }
}
