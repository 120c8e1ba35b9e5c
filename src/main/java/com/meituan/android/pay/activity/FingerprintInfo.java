package com.meituan.android.pay.activity;

import com.meituan.android.pay.model.bean.CashDesk;
import com.meituan.android.pay.model.bean.Payment;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What the pay screen keeps while the fingerprint is checked: the cash desk, the card chosen and
 * the extra parameters of the payment.
 */
public class FingerprintInfo implements Serializable {
    public CashDesk cashDesk;
    public Payment selectedPayment;
    public HashMap<String, String> extraParams;
}
