/*
 * Bank-container click listener bound to one fragment and one CashierPayment; a click forwards
 * both to the static onBankContainerClick. MTCashierRevisionFragment$$Lambda$9 implements the same
 * interface with the same fields but calls onOtherBankContainerClick, so the factory used decides
 * which handler runs.
 */
package com.meituan.android.cashier.fragment;

import com.meituan.android.cashier.base.view.OnClickBankContainer;
import com.meituan.android.cashier.model.bean.CashierPayment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MTCashierRevisionFragment$$Lambda$6 implements OnClickBankContainer {
   public static ChangeQuickRedirect changeQuickRedirect;

    public MTCashierRevisionFragment$$Lambda$6(MTCashierRevisionFragment fragment, CashierPayment payment) {
        this.fragment = fragment;
        this.payment = payment;
    }

    /**
     * Each call binds its own payment, so separate containers report separate payments.
     */
    public static OnClickBankContainer createBankContainerListener(MTCashierRevisionFragment fragment, CashierPayment payment) {
        return new MTCashierRevisionFragment$$Lambda$6(fragment, payment);
    }

    public final MTCashierRevisionFragment fragment;
    public final CashierPayment payment;

    @Override
    public void onBankContainerClick() {
       if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"d58ad1312950aca6a5e589a8dcc0bda3",4611686018427387904L)){
           PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"d58ad1312950aca6a5e589a8dcc0bda3");
            return;
        }
        MTCashierRevisionFragment.onBankContainerClick(this.fragment, this.payment);
    }
}
