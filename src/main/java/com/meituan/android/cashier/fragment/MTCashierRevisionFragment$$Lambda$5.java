/*
 * Dialog button handler like the ChangePayTypeWarn handler in MTCashierRevisionFragment$$Lambda$4,
 * but it also carries a CashierPayment. On click it forwards the fragment, warning, payment and
 * dialog to the static onWarnDialogPaymentButtonClick.
 */
package com.meituan.android.cashier.fragment;

import android.app.Dialog;

import com.meituan.android.cashier.model.bean.CashierPayment;
import com.meituan.android.pay.model.bean.ChangePayTypeWarn;
import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MTCashierRevisionFragment$$Lambda$5 implements BasePayDialog.OnClickDialogButton {
   public static ChangeQuickRedirect changeQuickRedirect;

    public MTCashierRevisionFragment$$Lambda$5(MTCashierRevisionFragment fragment, ChangePayTypeWarn warn, CashierPayment payment) {
        this.fragment = fragment;
        this.warn = warn;
        this.payment = payment;
    }

    public static BasePayDialog.OnClickDialogButton createWarnDialogButton(MTCashierRevisionFragment fragment, ChangePayTypeWarn warn, CashierPayment payment) {
        return new MTCashierRevisionFragment$$Lambda$5(fragment, warn, payment);
    }

    public final MTCashierRevisionFragment fragment;
    public final ChangePayTypeWarn warn;
    /**
     * The reference is final, so it stays the payment given at construction even if another
     * payment is selected later.
     */
    public final CashierPayment payment;

    @Override
    public void onClickButton(Dialog dialog) {
       // Only the dialog goes into the PatchProxy argument array; the captured fields are reached
       // through this.
       if(PatchProxy.isSupport(new Object[]{dialog},this,changeQuickRedirect,false,"5a99f539d88fdbb1463759e551cd2b4b",4611686018427387904L)){
           PatchProxy.accessDispatch(new Object[]{dialog},this,changeQuickRedirect,false,"5a99f539d88fdbb1463759e551cd2b4b");
            return;
        }
        MTCashierRevisionFragment.onWarnDialogPaymentButtonClick(this.fragment, this.warn, this.payment, dialog);
    }
}
