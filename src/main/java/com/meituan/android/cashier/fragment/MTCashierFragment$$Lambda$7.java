/*
 * Adapts OnClickBankContainer, whose onClick takes no arguments, into a call to
 * MTCashierFragment.onBankContainerClick. It supplies a fragment and a CashierPayment captured
 * when the listener is made. lambdaFactory$ creates a fresh instance per call. Both it and onClick
 * run an installed Robust redirect in place of their own body when one is present.
 */
package com.meituan.android.cashier.fragment;

import com.meituan.android.cashier.base.view.OnClickBankContainer;
import com.meituan.android.cashier.model.bean.CashierPayment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MTCashierFragment$$Lambda$7 implements OnClickBankContainer {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect changeQuickRedirect;
  private final MTCashierFragment fragment;
  /**
   * Because onClick receives nothing, this captured payment is the only payment data the handler
   * passes on.
   */
  private final CashierPayment payment;

  public MTCashierFragment$$Lambda$7(MTCashierFragment fragment, CashierPayment cashierPayment) {
    this.fragment = fragment;
    this.payment = cashierPayment;
  }

  public static OnClickBankContainer lambdaFactory$(MTCashierFragment fragment, CashierPayment cashierPayment) {
    if (PatchProxy.isSupport(new Object[]{fragment, cashierPayment}, null, changeQuickRedirect, true, "a7fb00dd38859fda4fddcf8638da9f5d", 4611686018427387904L, new Class[]{MTCashierFragment.class, CashierPayment.class}, OnClickBankContainer.class)) {
      return (OnClickBankContainer) PatchProxy.accessDispatch(new Object[]{fragment, cashierPayment}, null, changeQuickRedirect, true, "a7fb00dd38859fda4fddcf8638da9f5d", new Class[]{MTCashierFragment.class, CashierPayment.class}, OnClickBankContainer.class);
    }
    return new MTCashierFragment$$Lambda$7(fragment, cashierPayment);
  }

  @Override
  public void onClick() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fc486938d29fda8bce1893f20ed1576c", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fc486938d29fda8bce1893f20ed1576c", new Class[0], Void.TYPE);
    } else {
      // This differs from the other bank-container listener only in targeting onBankContainerClick
      // rather than onOtherBankContainerClick.
      MTCashierFragment.onBankContainerClick(this.fragment, this.payment);
    }
  }
}
