package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * What the pay server offers when a payment fails: an alert, the cards to pay with instead, the trade's amounts and the loading text of the retry.
 */
@JsonBean
public class PayErrorGuide implements Serializable {
    private AlertPage alertPage;
    private MtPaymentListPage bankList;
    private TransInfo transInfo;
    private String loadingText;
    private String loadingDisplayStyle;

    public AlertPage getAlertPage() {
        return alertPage;
    }

    public MtPaymentListPage getBankList() {
        return bankList;
    }

    public TransInfo getTransInfo() {
        return transInfo;
    }

    public String getLoadingText() {
        return loadingText;
    }

    public String getLoadingDisplayStyle() {
        return loadingDisplayStyle;
    }
}
