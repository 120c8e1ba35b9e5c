/*
 * Holds one agreement entry of a quick-pay response as Gson-mapped strings: three display flags
 * plus the prefix, name and URL text. The flags stay raw strings. isDisplay, isPermitCheckbox and
 * isChecked turn each one into a boolean by comparing it with POSITIVE, so UI decisions should go
 * through those methods rather than the raw getters.
 */
package com.meituan.android.pay.model.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * 快捷支付：协议
 */
@JsonBean
public class PrepayAgreement implements Serializable {
    /**
     * Static hook passed to each PatchProxy.isSupport call below; when a call reports support, the
     * method returns PatchProxy.accessDispatch's result and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed so Java serialization of this bean stays compatible; changing it makes previously
     * serialized instances fail to deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = 2768665627323897195L;
    /**
     * The only flag value that reads as true; the match is exact, so "1" gives true while "0",
     * "true" or " 1" give false.
     */
    public static final String POSITIVE = "1";

    /**
     * 是否显示，1:显示。其他：不显示
     */
    @SerializedName("is_display")
    public String isDisplay;

    /**
     * 是否允许修改勾选，1:能。其他：不能
     */
    @SerializedName("is_permit_checkbox")
    public String isPermitCheckbox;

    /**
     * 默认是否勾选，1:勾选。其他：不选
     */
    @SerializedName("is_default_checkbox")
    public String isChecked;

    /**
     * 协议prefix
     */
    @SerializedName("agreement_prefix")
    public String agreementPrefix;

    /**
     * 协议name
     */
    @SerializedName("agreement_name")
    public String agreementName;

    /**
     * 协议链接
     */
    @SerializedName("agreement_launch_url")
    public String agreementUrl;

    public boolean isDisplay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc52a77672b960b63f8e569e6437d2c3",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc52a77672b960b63f8e569e6437d2c3");
        }
        // TextUtils.equals accepts null, so a missing is_display key gives false (hidden) instead
        // of throwing.
        return TextUtils.equals(POSITIVE, isDisplay);
    }

    public boolean isPermitCheckbox() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b314e97cb7485730673d39c40655dfa2",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b314e97cb7485730673d39c40655dfa2");
        }
        // An absent or non-"1" is_permit_checkbox value means the user may not change the tick.
        return TextUtils.equals(POSITIVE, isPermitCheckbox);
    }

    public boolean isChecked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9ce30e10115fc6bae9c11e3c76147d20",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9ce30e10115fc6bae9c11e3c76147d20");
        }
        // Reads the is_default_checkbox key stored in the isChecked field; for example "1" gives
        // ticked by default and "0" gives unticked.
        return TextUtils.equals(POSITIVE, isChecked);
    }

    public String getIsDisplay() {
        return isDisplay;
    }

    public void setIsDisplay(String isDisplay) {
        this.isDisplay = isDisplay;
    }

    public String getIsPermitCheckbox() {
        return isPermitCheckbox;
    }

    public void setIsPermitCheckbox(String isPermitCheckbox) {
        this.isPermitCheckbox = isPermitCheckbox;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public String getAgreementPrefix() {
        return agreementPrefix;
    }

    public void setAgreementPrefix(String agreementPrefix) {
        this.agreementPrefix = agreementPrefix;
    }

    public String getAgreementName() {
        return agreementName;
    }

    public void setAgreementName(String agreementName) {
        this.agreementName = agreementName;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }
}
