/*
 * Wraps a PaymentView in a Runnable whose run calls PaymentView.runDeferred with it, so the view's
 * deferred work can be handed to anything that accepts a Runnable. Instances come from create, and
 * both create and run defer to PatchProxy first when a patch claims them.
 */
package com.meituan.android.cashier.base.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PaymentView$$Lambda$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final PaymentView view;

    public PaymentView$$Lambda$1(PaymentView paymentView) {
        this.view = paymentView;
    }

    public static Runnable create(PaymentView paymentView) {
        // A hot-fix patch may replace this method
        if (PatchProxy.isSupport(new Object[]{paymentView}, null, changeQuickRedirect, true, "717926e8bfec4fdeed0ad58dec12eabf", 4611686018427387904L, new Class[]{PaymentView.class}, Runnable.class)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[]{paymentView}, null, changeQuickRedirect, true, "717926e8bfec4fdeed0ad58dec12eabf", new Class[]{PaymentView.class}, Runnable.class);
        }
        return new PaymentView$$Lambda$1(paymentView);
    }

    @Override // java.lang.Runnable
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f6d7081d3f0afb39ba6818482ed664fb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f6d7081d3f0afb39ba6818482ed664fb", new Class[0], Void.TYPE);
            return;
        }
        // The view captured at creation is passed back in, so the same PaymentView is used however
        // late run is called.
        PaymentView.runDeferred(this.view);
    }
}
