package com.meituan.android.cashier.model.params;

import java.io.Serializable;

/**
 * What the cashier sends to pay an order: the order, the chosen way to pay and, once asked for,
 * the pay password or the SMS code.
 */
public class PayParams implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;
    public String tradeNo;
    public String payToken;
    public String payType;
    public String payTypeId;
    public String bankType;
    public String bankCard;
    public float payMoney;
    public String cashierType;
    public String combineType;
    public String campaignId;
    public String couponCode;
    public boolean canUseNoPwdPay;
    public int moneyChanged;
    public int fromSelectBankCard;
    public String upsepayType;
    public String payPassword;
    public String smsCode;

    @Override
    public PayParams clone() {
        try {
            return (PayParams) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
