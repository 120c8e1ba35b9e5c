/*
 * Carries the routing data for a balance withdrawal in a Serializable bean filled from JSON. It
 * holds submit and navigation URLs, rate, total balance, bind-card details, a payment list page, a
 * withdraw number and contract signing details. Several Java names differ from their JSON keys
 * through @SerializedName, so the key, not the field name, must match the server. Only
 * totalBalance() does more than store values: it turns the balance string into a BigDecimal.
 */
package com.meituan.android.payaccount.balance.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.model.bean.MtPaymentListPage;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 路由信息
 */
@JsonBean
public class BalanceRoute implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final long serialVersionUID = -5926582024232192939L;
    @SerializedName("submit_url")
    public String submitUrl;
    /**
     * Filled from the JSON key navigate_url; the field name is not the name used in the JSON.
     */
    @SerializedName("navigate_url")
    public String realNameAuthenticationUrl;
    /**
     * Rate and totalBalance are kept as raw strings; only totalBalance is parsed, and only by
     * totalBalance().
     */
    public String rate;
    public String totalBalance;
    public String bindcardButtonText;
    public String balanceIntroductionsLink;
    /**
     * The JSON key is expenseIntroductionsLink, while code uses this field name.
     */
    @SerializedName("expenseIntroductionsLink")
    public String serviceChargeIntroductionUrl;
    /**
     * A nested object read from banklist_page as an MtPaymentListPage. toString below prints it
     * through its own toString.
     */
    @SerializedName("banklist_page")
    public MtPaymentListPage paymentListPage;
    @SerializedName("withdrawNo")
    public String withdrawNo;
    @SerializedName("bindcard_url")
    public String bindcardUrl;
    /**
     * Defaults to false when the key is absent, since it is a primitive boolean.
     */
    @SerializedName("needSign")
    public boolean needSign;
    @SerializedName("contractTitle")
    public String contractTitle;
    @SerializedName("contractUrl")
    public String contractUrl;

    public String getSubmitUrl() {
        return submitUrl;
    }

    public void setSubmitUrl(String submitUrl) {
        this.submitUrl = submitUrl;
    }

    public String getRealNameAuthenticationUrl() {
        return realNameAuthenticationUrl;
    }

    public void setRealNameAuthenticationUrl(String realNameAuthenticationUrl) {
        this.realNameAuthenticationUrl = realNameAuthenticationUrl;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(String totalBalance) {
        this.totalBalance = totalBalance;
    }

    public String getBindcardButtonText() {
        return bindcardButtonText;
    }

    public void setBindcardButtonText(String bindcardButtonText) {
        this.bindcardButtonText = bindcardButtonText;
    }

    public String getBalanceIntroductionsLink() {
        return balanceIntroductionsLink;
    }

    public void setBalanceIntroductionsLink(String balanceIntroductionsLink) {
        this.balanceIntroductionsLink = balanceIntroductionsLink;
    }

    public String getServiceChargeIntroductionUrl() {
        return serviceChargeIntroductionUrl;
    }

    public void setServiceChargeIntroductionUrl(String serviceChargeIntroductionUrl) {
        this.serviceChargeIntroductionUrl = serviceChargeIntroductionUrl;
    }

    public MtPaymentListPage getPaymentListPage() {
        return paymentListPage;
    }

    public void setPaymentListPage(MtPaymentListPage paymentListPage) {
        this.paymentListPage = paymentListPage;
    }

    public String getWithdrawNo() {
        return withdrawNo;
    }

    public void setWithdrawNo(String withdrawNo) {
        this.withdrawNo = withdrawNo;
    }

    public String getBindcardUrl() {
        return bindcardUrl;
    }

    public void setBindcardUrl(String bindcardUrl) {
        this.bindcardUrl = bindcardUrl;
    }

    /**
     * Named getNeedSign rather than isNeedSign, so callers must use this name.
     */
    public boolean getNeedSign() {
        return needSign;
    }

    public void setNeedSign(boolean needSign) {
        this.needSign = needSign;
    }

    public String getContractTitle() {
        return contractTitle;
    }

    public void setContractTitle(String contractTitle) {
        this.contractTitle = contractTitle;
    }

    public String getContractUrl() {
        return contractUrl;
    }

    public void setContractUrl(String contractUrl) {
        this.contractUrl = contractUrl;
    }

    /**
     * Parses totalBalance into a BigDecimal and falls back to 0.00 when the string is null or
     * empty.
     */
    public BigDecimal totalBalance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f935a1f8f790f515ce720ed7fc57b106", 4611686018427387904L)) {
            return (BigDecimal) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f935a1f8f790f515ce720ed7fc57b106");
        }

        // TextUtils.isEmpty covers both null and empty. A non-numeric string such as "1,000"
        // reaches the BigDecimal constructor and throws NumberFormatException.
        if (!TextUtils.isEmpty(this.totalBalance)) {
            // The scale follows the input: "12.5" gives 12.5 with scale 1 and "5" gives 5 with
            // scale 0. For "0", equals() against 0.00 is false, while compareTo() returns 0.
            return new BigDecimal(this.totalBalance);
        }
        // The fallback has scale 2, so an empty balance compares as zero.
        return new BigDecimal("0.00");
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4ff0e12fe5b9f4c48f764e1ee28309a8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4ff0e12fe5b9f4c48f764e1ee28309a8");
        }
        // Prints every field, including paymentListPage through its own toString.
        return "BalanceRoute{" +
                "submitUrl='" + submitUrl + '\'' +
                ", realNameAuthenticationUrl='" + realNameAuthenticationUrl + '\'' +
                ", rate='" + rate + '\'' +
                ", totalBalance='" + totalBalance + '\'' +
                ", bindcardButtonText='" + bindcardButtonText + '\'' +
                ", balanceIntroductionsLink='" + balanceIntroductionsLink + '\'' +
                ", serviceChargeIntroductionUrl='" + serviceChargeIntroductionUrl + '\'' +
                ", paymentListPage=" + paymentListPage +
                ", withdrawNo='" + withdrawNo + '\'' +
                ", bindcardUrl='" + bindcardUrl + '\'' +
                ", needSign=" + needSign +
                ", contractTitle='" + contractTitle + '\'' +
                ", contractUrl='" + contractUrl + '\'' +
                '}';
    }
}
