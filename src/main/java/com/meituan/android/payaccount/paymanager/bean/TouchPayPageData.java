/*
 * Page-level wrapper that exposes the TouchPayInfo found under the JSON key "touchPay" as payInfo.
 */
package com.meituan.android.payaccount.paymanager.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class TouchPayPageData implements Serializable {

    public TouchPayPageData(){
    }
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = -4929553937807555960L;
    /**
     * The field name differs from the JSON key, so only the annotation decides which key is
     * parsed.
     */
    @SerializedName("touchPay")
    public TouchPayInfo payInfo;

    public TouchPayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(TouchPayInfo payInfo) {
        this.payInfo = payInfo;
    }
}
