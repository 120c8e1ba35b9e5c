/*
 * Period-item click listener holding a fragment and a CashierPayment. Because onPeriodItemClick
 * takes no arguments, the captured payment is what tells the static onPeriodItemClick which
 * payment was involved.
 */
package com.meituan.android.cashier.fragment;

import com.meituan.android.cashier.base.view.OnClickPeriodItemListener;
import com.meituan.android.cashier.model.bean.CashierPayment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MTCashierRevisionFragment$$Lambda$7 implements OnClickPeriodItemListener {
   public static ChangeQuickRedirect changeQuickRedirect;

    public MTCashierRevisionFragment$$Lambda$7(MTCashierRevisionFragment fragment, CashierPayment payment) {
        this.fragment = fragment;
        this.payment = payment;
    }

    /**
     * Each call yields a new listener; sharing one across payments would report the first payment
     * for all of them.
     */
    public static OnClickPeriodItemListener createPeriodItemListener(MTCashierRevisionFragment fragment, CashierPayment payment) {
        return new MTCashierRevisionFragment$$Lambda$7(fragment, payment);
    }

    public final MTCashierRevisionFragment fragment;
    public final CashierPayment payment;

    @Override
    public void onPeriodItemClick() {
       if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"0bfa1f5c0f27f3a3cf66f3f6e341b03b",4611686018427387904L)){
           PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"0bfa1f5c0f27f3a3cf66f3f6e341b03b");
            return;
        }
        // Forwards no state of its own; the fragment and the payment are the only inputs.
        MTCashierRevisionFragment.onPeriodItemClick(this.fragment, this.payment);
    }
}
