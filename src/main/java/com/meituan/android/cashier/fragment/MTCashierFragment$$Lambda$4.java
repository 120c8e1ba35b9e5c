/*
 * Builds a dialog button handler that forwards to MTCashierFragment.onPaymentDialogButtonClick. It
 * passes a fragment and a CashierPayment captured at creation, plus the Dialog whose button was
 * pressed. lambdaFactory$ makes a fresh handler per call, so handlers made for different payments
 * stay separate. Both the factory and onClickButton first check the Robust redirect, and when it
 * supplies a replacement they run that instead of the local body.
 */
package com.meituan.android.cashier.fragment;

import android.app.Dialog;

import com.meituan.android.cashier.model.bean.CashierPayment;
import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MTCashierFragment$$Lambda$4 implements BasePayDialog.OnClickDialogButton {
  // Robust hot-patch redirect
  public static ChangeQuickRedirect changeQuickRedirect;
  private final MTCashierFragment fragment;
  /**
   * Holds the payment chosen when the handler was made, not whatever payment is current when the
   * button is pressed.
   */
  private final CashierPayment payment;

  public MTCashierFragment$$Lambda$4(MTCashierFragment fragment, CashierPayment cashierPayment) {
    this.fragment = fragment;
    this.payment = cashierPayment;
  }

  public static BasePayDialog.OnClickDialogButton lambdaFactory$(MTCashierFragment fragment, CashierPayment cashierPayment) {
    if (PatchProxy.isSupport(new Object[]{fragment, cashierPayment}, null, changeQuickRedirect, true, "28fe502c33fea2705b344ebdf5cf84c8", 4611686018427387904L, new Class[]{MTCashierFragment.class, CashierPayment.class}, BasePayDialog.OnClickDialogButton.class)) {
      return (BasePayDialog.OnClickDialogButton) PatchProxy.accessDispatch(new Object[]{fragment, cashierPayment}, null, changeQuickRedirect, true, "28fe502c33fea2705b344ebdf5cf84c8", new Class[]{MTCashierFragment.class, CashierPayment.class}, BasePayDialog.OnClickDialogButton.class);
    }
    return new MTCashierFragment$$Lambda$4(fragment, cashierPayment);
  }

  @Override // com.meituan.android.paybase.dialog.BasePayDialog.OnClickDialogButton
  public void onClickButton(Dialog dialog) {
    if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "65a242108061f79b9c2cddda770afbfa", 4611686018427387904L, new Class[]{Dialog.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "65a242108061f79b9c2cddda770afbfa", new Class[]{Dialog.class}, Void.TYPE);
    } else {
      // The arguments go in the order fragment, payment, then dialog.
      MTCashierFragment.onPaymentDialogButtonClick(this.fragment, this.payment, dialog);
    }
  }
}
