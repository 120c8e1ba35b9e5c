/*
 * Models one group inside DeductPage's list: a DeductTitleInfo read from "titleInfo" and the
 * group's DeductItemInfo entries read from "deductList", both filled by Gson and read back through
 * the getters.
 */
package com.meituan.android.payaccount.deductpay.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class DeductInfo implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("titleInfo")
    public DeductTitleInfo deductTitleInfo;
    /**
     * Null rather than empty when the JSON has no "deductList" key, so iterate only after a null
     * check.
     */
    @SerializedName("deductList")
    public List<DeductItemInfo> deductItemInfoList;
    public static final long serialVersionUID = -2088201945682045832L;

    public DeductTitleInfo getDeductTitleInfo() {
        return deductTitleInfo;
    }

    public void setDeductTitleInfo(DeductTitleInfo deductTitleInfo) {
        this.deductTitleInfo = deductTitleInfo;
    }

    public List<DeductItemInfo> getDeductItemInfoList() {
        return deductItemInfoList;
    }

    public void setDeductItemInfoList(List<DeductItemInfo> deductItemInfoList) {
        this.deductItemInfoList = deductItemInfoList;
    }
}
