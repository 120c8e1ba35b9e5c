/*
 * Holds one user's pay-management settings as a serializable, JSON-mapped bean.
 * PayManagerInfoStorage finds entries by getUserId and stores them in its cached list. Each nested
 * object groups one feature's settings behind a plain getter and setter. Only agreement and
 * additionalSettings carry @SerializedName; the other fields have no name override.
 */
package com.meituan.android.payaccount.paymanager.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.android.paycommon.lib.wxpay.bean.WxNoPassPay;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class PayPassResponse implements Serializable {

    public PayPassResponse(){
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = -560504006776482778L;
    /**
     * PayManagerInfoStorage compares this value with the provider's current user id to decide
     * which cached record to replace or return.
     */
    public String userId;
    public NoPassPayInfo noPassPay;
    public PayHashInfo payhashInfo;
    public WxNoPassPay wxNoPassPay;
    public AuthenticationInfo authentication;
    public TouchPayInfo touchPay;
    public BioEntry bioEntry;
    public Transaction transaction;

    /**
     * The annotation repeats the field name, so renaming the field does not change the JSON key it
     * is read from.
     */
    @SerializedName("agreement")
    public SupplementAgreementInfo agreement;

    public DeductEntry getDeductEntry() {
        return deductEntry;
    }

    public void setDeductEntry(DeductEntry deductEntry) {
        this.deductEntry = deductEntry;
    }

    public DeductEntry deductEntry;

    public List<AdditionalSetting> getAdditionalSettings() {
        return additionalSettings;
    }

    public void setAdditionalSettings(List<AdditionalSetting> additionalSettings) {
        this.additionalSettings = additionalSettings;
    }

    /**
     * Filled from the JSON key "dynamicList", so the field name does not match the payload;
     * renaming the annotation changes what gets parsed.
     */
    @SerializedName("dynamicList")
    public List<AdditionalSetting> additionalSettings;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public NoPassPayInfo getNoPassPay() {
        return noPassPay;
    }
    public TouchPayInfo getTouchPay() { return touchPay; }

    public void setTouchPay(TouchPayInfo touchPay) { this.touchPay = touchPay; }

    public void setNoPassPay(NoPassPayInfo noPassPay) {
        this.noPassPay = noPassPay;
    }

    public WxNoPassPay getWxNoPassPay() {
        return wxNoPassPay;
    }

    public void setWxNoPassPay(WxNoPassPay wxNoPassPay) {
        this.wxNoPassPay = wxNoPassPay;
    }

    public PayHashInfo getPayhashInfo() {
        return payhashInfo;
    }

    public void setPayhashInfo(PayHashInfo payhashInfo) {
        this.payhashInfo = payhashInfo;
    }

    public AuthenticationInfo getAuthentication() {
        return authentication;
    }

    public void setAuthentication(AuthenticationInfo authentication) {
        this.authentication = authentication;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public SupplementAgreementInfo getAgreement() {
        return agreement;
    }

    public void setAgreement(SupplementAgreementInfo agreement) {
        this.agreement = agreement;
    }

    public BioEntry getBioEntry() {
        return bioEntry;
    }

    public void setBioEntry(BioEntry bioEntry) {
        this.bioEntry = bioEntry;
    }

}
