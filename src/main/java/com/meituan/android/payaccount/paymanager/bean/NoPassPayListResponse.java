/*
 * Groups three NoPassPayListItem entries (noPassPay, wxNoPassPay and aliNoPassPay) with a title
 * string, all read from JSON by field name. Any entry is null when its key is absent, so each must
 * be null-checked before use.
 */
package com.meituan.android.payaccount.paymanager.bean;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class NoPassPayListResponse implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = -2707060846366124317L;
    /**
     * The three entries share one type, so the same handling applies to each.
     */
    public NoPassPayListItem noPassPay;
    public NoPassPayListItem wxNoPassPay;
    public NoPassPayListItem aliNoPassPay;
    /**
     * Plain string read from the key title, with no fallback when it is absent.
     */
    public String title;

    public NoPassPayListItem getNoPassPay() {
        return noPassPay;
    }

    public void setNoPassPay(NoPassPayListItem noPassPay) {
        this.noPassPay = noPassPay;
    }

    public NoPassPayListItem getWxNoPassPay() {
        return wxNoPassPay;
    }

    public void setWxNoPassPay(NoPassPayListItem wxNoPassPay) {
        this.wxNoPassPay = wxNoPassPay;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public NoPassPayListItem getAliNoPassPay() {
        return aliNoPassPay;
    }

    public void setAliNoPassPay(NoPassPayListItem aliNoPassPay) {
        this.aliNoPassPay = aliNoPassPay;
    }
}
