/*
 * Holds a flash-pay response parsed by Gson: a no-password guide, the current and next PageInfo, a
 * GuideInfo, an is_payed flag and a map of outer parameters. Each field has plain accessors. The
 * payed flag has two setters that write the same field.
 */
package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.HashMap;

@JsonBean
public class FlashPay implements Serializable {
    public static final long serialVersionUID = 4024207254844446364L;
    @SerializedName("bank_nppay_guide")
    public NoPswGuide noPswGuide;
    @SerializedName("current_page")
    public PageInfo currentPage;
    @SerializedName("next_page")
    public PageInfo nextPage;
    @SerializedName("guide_page")
    public GuideInfo guidePage;
    @SerializedName("is_payed")
    public boolean isPayed;
    /**
     * Gson builds this as a HashMap because the declared type is concrete; it stays null when the
     * key is absent.
     */
    @SerializedName("outer_params")
    public HashMap<String, String> outerParams;

    public PageInfo getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(PageInfo pageInfo) {
        this.currentPage = pageInfo;
    }

    public PageInfo getNextPage() {
        return nextPage;
    }

    public void setNextPage(PageInfo pageInfo) {
        this.nextPage = pageInfo;
    }

    public GuideInfo getGuidePage() {
        return guidePage;
    }

    public void setGuidePage(GuideInfo guidePage) {
        this.guidePage = guidePage;
    }

    public boolean isPayed() {
        return isPayed;
    }

    public void setPayed(boolean payed) {
        isPayed = payed;
    }

    /**
     * Same effect as setPayed; both names write isPayed.
     */
    public void setIsPayed(boolean payed) {
        isPayed = payed;
    }

    public HashMap<String, String> getOuterParams() {
        return outerParams;
    }

    public void setOuterParams(HashMap<String, String> outerParams) {
        this.outerParams = outerParams;
    }

    public NoPswGuide getNoPswGuide() {
        return noPswGuide;
    }

    public void setNoPswGuide(NoPswGuide noPswGuide) {
        this.noPswGuide = noPswGuide;
    }
}
