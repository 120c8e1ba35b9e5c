package com.meituan.android.pay.utils;

import com.meituan.android.pay.model.bean.Payment;
import com.meituan.android.pay.model.bean.PaymentReduce;

/**
 * The card that the current payment goes with and the reduction that its bank gives, kept for the
 * steps of the pay flow that follow the choice.
 */
public final class BindPayUtils {
    private static Payment selectedPayment;
    private static PaymentReduce paymentReduce;

    private BindPayUtils() {
    }

    public static void setSelectedPayment(Payment payment) {
        selectedPayment = payment;
    }

    public static Payment getSelectedPayment() {
        return selectedPayment;
    }

    public static boolean hasPointLabel(Payment payment) {
        return payment != null && payment.getPointLabel() != null;
    }

    public static void savePaymentReduce(PaymentReduce reduce) {
        paymentReduce = reduce;
    }
}
