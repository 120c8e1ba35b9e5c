/*
 * Carries the texts of the pay password page that a PayResult holds under verify_pay_password: its
 * title, tip and sub-tip, read from JSON by Gson. Its setters let a caller replace a text after
 * parsing, and a missing key leaves that text null.
 */
package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class PasswordConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("page_title")
    private String pageTitle;
    @SerializedName("page_tip")
    private String pageTip;
    @SerializedName("page_subtip")
    private String pageSubtip;

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getPageTip() {
        return pageTip;
    }

    public void setPageTip(String pageTip) {
        this.pageTip = pageTip;
    }

    public String getPageSubtip() {
        return pageSubtip;
    }

    public void setPageSubtip(String pageSubtip) {
        this.pageSubtip = pageSubtip;
    }
}
