/*
 * Check-state listener for CheckView that remembers a fragment and a CashierPayment. It forwards
 * each change, together with the CompoundButton and the new checked value, to the static
 * onPaymentCheckedChanged.
 */
package com.meituan.android.cashier.fragment;

import android.widget.CompoundButton;

import com.meituan.android.cashier.model.bean.CashierPayment;
import com.meituan.android.paycommon.lib.widgets.CheckView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MTCashierRevisionFragment$$Lambda$8 implements CheckView.OnCheckedStatusChangeListener {
   public static ChangeQuickRedirect changeQuickRedirect;

    public MTCashierRevisionFragment$$Lambda$8(MTCashierRevisionFragment fragment, CashierPayment payment) {
        this.fragment = fragment;
        this.payment = payment;
    }

    /**
     * Returns a new listener per call, and the payment it carries is fixed for its life.
     */
    public static CheckView.OnCheckedStatusChangeListener createCheckListener(MTCashierRevisionFragment fragment, CashierPayment payment) {
        return new MTCashierRevisionFragment$$Lambda$8(fragment, payment);
    }

    public final MTCashierRevisionFragment fragment;
    public final CashierPayment payment;

    @Override
    public void onCheckedStatusChanged(CompoundButton button, boolean isChecked) {
       // The boolean is boxed as a Byte so it fits the Object array PatchProxy takes, 1 for
       // checked and 0 for unchecked; for example, isChecked true becomes Byte 1.
       if(PatchProxy.isSupport(new Object[]{button,new Byte(isChecked?(byte)1:(byte)0)},this,changeQuickRedirect,false,"76ce8fd2afff96036e3a4199b4ac9abe",4611686018427387904L)){
           PatchProxy.accessDispatch(new Object[]{button,new Byte(isChecked?(byte)1:(byte)0)},this,changeQuickRedirect,false,"76ce8fd2afff96036e3a4199b4ac9abe");
            return;
        }
        MTCashierRevisionFragment.onPaymentCheckedChanged(this.fragment, this.payment, button, isChecked);
    }
}
