/*
 * Holds one deduction entry's detail as Gson fills it from JSON, each field bound to the key named
 * in its @SerializedName. It is reached through DeductDetailPage.deductDetailInfo. Keys absent
 * from the JSON leave the field at its Java default, null or 0.
 */
package com.meituan.android.payaccount.deductpay.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class DeductDetailInfo implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read from JSON as an int here, while DeductItemInfo keeps its "type" key as a String, so a
     * value moved between the two must be converted.
     */
    @SerializedName("type")
    public int type;
    @SerializedName("deductCode")
    public String deductCode;
    @SerializedName("deductName")
    public String deductName;
    @SerializedName("openTime")
    public String openTime;
    @SerializedName("payModeText")
    public String payModeText;
    public static final long serialVersionUID = -7864722926870453719L;

    public int getType() {
        return type;
    }

    public void setType(int type) {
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

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getPayModeText() {
        return payModeText;
    }

    public void setPayModeText(String payModeText) {
        this.payModeText = payModeText;
    }
}
