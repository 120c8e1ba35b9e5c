/*
 * Wraps the single DeductDetailInfo that Gson reads from the "deductDetail" key; when that key is
 * absent, getDeductDetailInfo returns null, so callers check it before reading any detail field.
 */
package com.meituan.android.payaccount.deductpay.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class DeductDetailPage implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("deductDetail")
    public DeductDetailInfo deductDetailInfo;
    public static final long serialVersionUID = -5150178638894161613L;

    public DeductDetailInfo getDeductDetailInfo() {
        return deductDetailInfo;
    }

    public void setDeductDetailInfo(DeductDetailInfo deductDetailInfo) {
        this.deductDetailInfo = deductDetailInfo;
    }
}
