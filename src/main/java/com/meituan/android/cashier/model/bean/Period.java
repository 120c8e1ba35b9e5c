/*
 * Describes one installment choice, a period number and its PeriodInfo display data, which Gson
 * reads from JSON and which is Serializable so it can travel inside Installment.
 */
package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class Period implements Serializable {

    public static final long serialVersionUID = 3252516776660279015L;

    public int period;

    @SerializedName("period_info")
    public PeriodInfo periodInfo;

    public static ChangeQuickRedirect changeQuickRedirect;

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public PeriodInfo getPeriodInfo() {
        return periodInfo;
    }

    public void setPeriodInfo(PeriodInfo periodInfo) {
        this.periodInfo = periodInfo;
    }
}
