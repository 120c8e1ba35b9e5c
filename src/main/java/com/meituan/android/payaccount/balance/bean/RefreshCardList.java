/*
 * Carries a UI refresh instruction in a Serializable bean: a type string and a payment list page
 * read from the JSON key banklist_page.
 */
package com.meituan.android.payaccount.balance.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.model.bean.MtPaymentListPage;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * UI 刷新信息
 */
@JsonBean
public class RefreshCardList implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final long serialVersionUID = 5529629812631761391L;
    /**
     * Kept as a raw string; this class defines no allowed values and does no checking.
     */
    public String type;
    /**
     * Uses the same banklist_page key and MtPaymentListPage type as BalanceRoute, so both beans
     * read the same JSON shape.
     */
    @SerializedName("banklist_page")
    public MtPaymentListPage paymentListPage;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MtPaymentListPage getPaymentListPage() {
        return paymentListPage;
    }

    public void setPaymentListPage(MtPaymentListPage paymentListPage) {
        this.paymentListPage = paymentListPage;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "88051471fb78deb6ee00d3e3a567dcf9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "88051471fb78deb6ee00d3e3a567dcf9");
        }
        // Prints both fields; the page part comes from MtPaymentListPage.toString.
        return "RefreshCardList{" +
                "type='" + type + '\'' +
                ", paymentListPage=" + paymentListPage +
                '}';
    }
}
