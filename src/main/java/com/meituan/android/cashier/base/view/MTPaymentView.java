package com.meituan.android.cashier.base.view;

import android.content.Context;
import android.view.View;

import com.meituan.android.cashier.model.bean.CashierPayment;
import com.meituan.android.pay.model.bean.Payment;

/**
 * The own payment on the older cashier page: a payment view whose bank row names the card or
 * balance chosen inside it and opens the bank choice while the payment is usable.
 */
public class MTPaymentView extends PaymentView {

    public MTPaymentView(Context context, CashierPayment payment, CashierPayment current) {
        super(context, null);
        a(context, payment, current);
        Payment selected = payment.getSelectedPayment();
        if (selected != null) {
            bankView.setText(selected.getName());
        }
    }

    @Override
    public void setOnClickChangingBankListener(OnClickBankContainer listener) {
        bankView.setOnClickListener(MTPaymentView$$Lambda$1.create(this, listener));
    }

    public static void onBankContainerClick(MTPaymentView view, OnClickBankContainer container, View clicked) {
        if (container != null && !view.payment.isCashierPaymentAbnormal()) {
            container.onBankContainerClick();
        }
    }
}
