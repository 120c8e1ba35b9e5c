/*
 * Carries one deduction entry as listed inside a DeductInfo group, with Gson filling each String
 * field from the JSON key in its @SerializedName, and the getters and setters giving plain access
 * with no checks or conversion.
 */
package com.meituan.android.payaccount.deductpay.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class DeductItemInfo implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept as a String, unlike the int "type" of DeductDetailInfo, so comparing the two needs a
     * parse or a string conversion first.
     */
    @SerializedName("type")
    public String type;

    @SerializedName("deductCode")
    public String deductCode;

    @SerializedName("deductName")
    public String deductName;

    @SerializedName("quotaMsg")
    public String quotaMsg;

    @SerializedName("tip")
    public String tip;
    /**
     * Fixed, so serialized instances stay readable while the field layout stays compatible.
     */
    public static final long serialVersionUID = -7742061355819114848L;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDeductCode() {
        return deductCode;
    }

    public void setDeductCode(String deductCode) {
        this.deductCode = deductCode;
    }

    public String getDeductName() {
        return deductName;
    }

    public void setDeductName(String deductName) {
        this.deductName = deductName;
    }

    public String getQuotaMsg() {
        return quotaMsg;
    }

    public void setQuotaMsg(String quotaMsg) {
        this.quotaMsg = quotaMsg;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
