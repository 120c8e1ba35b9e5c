package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import com.meituan.android.paybase.widgets.label.Label;

import java.io.Serializable;
import java.util.List;

/**
 * What the pay server knows of a card from its first digits: the bank's icon, name and its colour, the offers, the bank's reduction and its limits.
 */
@JsonBean
public class CardBinTip implements Serializable {
    private String icon;
    private String name;
    private String nameColor;
    private List<Label> labels;
    private PaymentReduce paymentReduce;
    private BankLimit limit;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getNameColor() {
        return nameColor;
    }

    public List<Label> getLabels() {
        return labels;
    }

    public PaymentReduce getPaymentReduce() {
        return paymentReduce;
    }

    public BankLimit getLimit() {
        return limit;
    }
}
