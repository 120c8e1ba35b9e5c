package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import com.meituan.android.paybase.fingerprint.bean.FingerprintPayResponse;

import java.io.Serializable;

/**
 * The pay server's cash desk of an order: how it is verified (1 password, 2 a choice, 21 fingerprint), the cards, the guides and where to submit.
 */
@JsonBean
public class CashDesk implements Serializable {
    private int verifyType;
    private MtPaymentListPage mtPaymentListPage;
    private PayGuide payGuide;
    private FingerprintPayResponse fingerprintPayResponse;
    private String pageTitle;
    private String pageTip;
    private String submitUrl;

    public int getVerifyType() {
        return verifyType;
    }

    public MtPaymentListPage getMtPaymentListPage() {
        return mtPaymentListPage;
    }

    public PayGuide getPayGuide() {
        return payGuide;
    }

    public FingerprintPayResponse getFingerprintPayResponse() {
        return fingerprintPayResponse;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getPageTip() {
        return pageTip;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    public void setPageTip(String pageTip) {
        this.pageTip = pageTip;
    }
}
