/*
 * Turns the argument-free OnClickBankContainer callback into a call to
 * MTCashierFragment.onOtherBankContainerClick, supplying a fragment and a CashierPayment fixed at
 * creation. Each call to lambdaFactory$ yields a new listener, so different payments get separate
 * listeners. The factory and onClick both check the Robust redirect first and skip their own body
 * when a replacement handles the call.
 */
package com.meituan.android.cashier.fragment;

import com.meituan.android.cashier.base.view.OnClickBankContainer;
import com.meituan.android.cashier.model.bean.CashierPayment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MTCashierFragment$$Lambda$8 implements OnClickBankContainer {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect changeQuickRedirect;
  private final MTCashierFragment fragment;
  /**
   * This is the only payment data the listener has, since onClick is called with no arguments.
   */
  private final CashierPayment payment;

  public MTCashierFragment$$Lambda$8(MTCashierFragment fragment, CashierPayment cashierPayment) {
    this.fragment = fragment;
    this.payment = cashierPayment;
  }

  public static OnClickBankContainer lambdaFactory$(MTCashierFragment fragment, CashierPayment cashierPayment) {
    if (PatchProxy.isSupport(new Object[]{fragment, cashierPayment}, null, changeQuickRedirect, true, "fdbabe07e56ad5837029e48a024e5d24", 4611686018427387904L, new Class[]{MTCashierFragment.class, CashierPayment.class}, OnClickBankContainer.class)) {
      return (OnClickBankContainer) PatchProxy.accessDispatch(new Object[]{fragment, cashierPayment}, null, changeQuickRedirect, true, "fdbabe07e56ad5837029e48a024e5d24", new Class[]{MTCashierFragment.class, CashierPayment.class}, OnClickBankContainer.class);
    }
    return new MTCashierFragment$$Lambda$8(fragment, cashierPayment);
  }

  @Override
  public void onClick() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "780c86000a0161d25a0c57f7db257839", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "780c86000a0161d25a0c57f7db257839", new Class[0], Void.TYPE);
    } else {
      // This has the same shape as the onBankContainerClick listener; only the target method
      // differs. Swapping the two listeners changes which fragment handler runs.
      MTCashierFragment.onOtherBankContainerClick(this.fragment, this.payment);
    }
  }
}
