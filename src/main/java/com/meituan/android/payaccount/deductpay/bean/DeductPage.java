/*
 * Top of the deduction list response: Gson fills a list of DeductInfo groups from
 * "deductGrouptList" and a DeductInfoNoItem from "noDeductInfo", giving DeductPage, then
 * DeductInfo, then DeductItemInfo as the path from page to single entry.
 */
package com.meituan.android.payaccount.deductpay.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class DeductPage implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The annotation value must match the server key letter for letter; any change leaves this
     * list null after parsing.
     */
    @SerializedName("deductGrouptList")
    public List<DeductInfo> deductInfoList;
    @SerializedName("noDeductInfo")
    public DeductInfoNoItem deductInfoNoItem;
    public static final long serialVersionUID = -9057890503240651643L;

    public List<DeductInfo> getDeductInfoList() {
        return deductInfoList;
    }

    public void setDeductInfoList(List<DeductInfo> deductInfoList) {
        this.deductInfoList = deductInfoList;
    }

    public DeductInfoNoItem getDeductInfoNoItem() {
        return deductInfoNoItem;
    }

    public void setDeductInfoNoItem(DeductInfoNoItem deductInfoNoItem) {
        this.deductInfoNoItem = deductInfoNoItem;
    }
}
