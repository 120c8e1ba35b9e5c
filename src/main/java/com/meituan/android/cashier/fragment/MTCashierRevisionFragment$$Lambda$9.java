/*
 * Bank-container click listener carrying a fragment and a CashierPayment that calls the static
 * onOtherBankContainerClick on click. It shares OnClickBankContainer with
 * MTCashierRevisionFragment$$Lambda$6, which calls onBankContainerClick instead, so the container
 * cannot tell the two apart but their effects differ.
 */
package com.meituan.android.cashier.fragment;

import com.meituan.android.cashier.base.view.OnClickBankContainer;
import com.meituan.android.cashier.model.bean.CashierPayment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MTCashierRevisionFragment$$Lambda$9 implements OnClickBankContainer {
   public static ChangeQuickRedirect changeQuickRedirect;

    public MTCashierRevisionFragment$$Lambda$9(MTCashierRevisionFragment fragment, CashierPayment payment) {
        this.fragment = fragment;
        this.payment = payment;
    }

    public static OnClickBankContainer createBankContainerListener(MTCashierRevisionFragment fragment, CashierPayment payment) {
        return new MTCashierRevisionFragment$$Lambda$9(fragment, payment);
    }

    public final MTCashierRevisionFragment fragment;
    public final CashierPayment payment;

    @Override
    public void onBankContainerClick() {
       // When PatchProxy reports a redirect, accessDispatch runs in place of the forwarding call
       // and the method returns.
       if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"a7227778a4de9cc5fcbb8e5799a0042f",4611686018427387904L)){
           PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"a7227778a4de9cc5fcbb8e5799a0042f");
            return;
        }
        MTCashierRevisionFragment.onOtherBankContainerClick(this.fragment, this.payment);
    }
}
