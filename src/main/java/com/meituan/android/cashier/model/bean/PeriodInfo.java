/*
 * Holds the display strings for one installment period, a name and a fee, which Gson fills and
 * which travel inside Period.
 */
package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class PeriodInfo implements Serializable {

    public static final long serialVersionUID = -6590031355175558941L;
    @SerializedName("period_name")
    public String periodName;

    /**
     * Kept as a String, so the fee is shown as the server formatted it and no number parsing
     * happens here.
     */
    @SerializedName("period_fee")
    public String periodFee;

    public static ChangeQuickRedirect changeQuickRedirect;

    public String getPeriodName() {
        return periodName;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public String getPeriodFee() {
        return periodFee;
    }

    public void setPeriodFee(String periodFee) {
        this.periodFee = periodFee;
    }
}
