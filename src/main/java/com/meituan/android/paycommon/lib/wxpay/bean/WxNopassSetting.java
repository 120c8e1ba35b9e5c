/*
 * Describes a user's WeChat password-free payment state as parsed from JSON. It holds whether the
 * feature is on and whether it can be opened, the texts for turning it on and off, the agreement
 * and the contract id.
 */
package com.meituan.android.paycommon.lib.wxpay.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 用于微信免密支付设置相关信息。
 */
@JsonBean
public class WxNopassSetting implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final long serialVersionUID = 1L;

    /*
     * isNoPassOn: 是否开通免密；
     * noPassOnInfo: 开通微信免密支付文案信息；
     * noPassOffInfo: 关闭微信免密支付文案信息；
     * agreement: 免密开通协议；
     * contractId: 签约ID；
     * canOpen: 微信支付是否可以开通免密支付；
     */

    public boolean isNoPassOn;

    /**
     * noPassOnInfo and noPassOffInfo share the WxNoPassInfo type and are told apart only by their
     * JSON key.
     */
    @SerializedName("noPassOnInfo")
    public WxNoPassInfo noPassOnInfo;

    @SerializedName("noPassOffInfo")
    public WxNoPassInfo noPassOffInfo;

    /**
     * Fields without SerializedName, such as agreement, contractId, canOpen and isNoPassOn, are
     * matched by Gson to JSON keys equal to their field names.
     */
    public Agreement agreement;

    public String contractId;

    public boolean canOpen;

    /**
     * Named getIsNoPassOn, while canOpen uses isCanOpen; both only return the field.
     */
    public boolean getIsNoPassOn() {
        return isNoPassOn;
    }

    public void setIsNoPassOn(boolean isNoPassOn) {
        this.isNoPassOn = isNoPassOn;
    }

    public WxNoPassInfo getNoPassOnInfo() {
        return noPassOnInfo;
    }

    public void setNoPassOnInfo(WxNoPassInfo noPassOnInfo) {
        this.noPassOnInfo = noPassOnInfo;
    }

    public WxNoPassInfo getNoPassOffInfo() {
        return noPassOffInfo;
    }

    public void setNoPassOffInfo(WxNoPassInfo noPassOffInfo) {
        this.noPassOffInfo = noPassOffInfo;
    }

    public Agreement getAgreement() {
        return agreement;
    }

    public void setAgreement(Agreement agreement) {
        this.agreement = agreement;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public boolean isCanOpen() {
        return canOpen;
    }

    public void setCanOpen(boolean canOpen) {
        this.canOpen = canOpen;
    }
}
