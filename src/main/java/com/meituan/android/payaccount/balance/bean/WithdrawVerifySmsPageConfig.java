/*
 * Serializable configuration for an SMS verification step in the withdraw flow, holding a page
 * title, a tip and two URLs. Gson fills the fields from snake_case JSON keys given by
 * SerializedName.
 */
package com.meituan.android.payaccount.balance.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class WithdrawVerifySmsPageConfig implements Serializable {

    public static final long serialVersionUID = 7037752590546719738L;

    /**
     * Gson matches JSON keys to the SerializedName values, not to the Java names. Renaming a field
     * is harmless, but changing a key stops existing responses from mapping onto it.
     */
    @SerializedName("page_title")
    public String pageTitle;

    @SerializedName("page_tip")
    public String pageTip;

    /**
     * The key smscode_url fills smscodeUrl. Any key missing from the JSON leaves its field null.
     */
    @SerializedName("smscode_url")
    public String smscodeUrl;

    @SerializedName("submit_url")
    public String submitUrl;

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

    public String getSmscodeUrl() {
        return smscodeUrl;
    }

    public void setSmscodeUrl(String smscodeUrl) {
        this.smscodeUrl = smscodeUrl;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    public void setSubmitUrl(String submitUrl) {
        this.submitUrl = submitUrl;
    }

    @Override
    public String toString() {
        // Null fields appear as the quoted text 'null', for example pageTip='null'.
        return "WithdrawVerifySmsPageConfig{" +
                "pageTitle='" + pageTitle + '\'' +
                ", pageTip='" + pageTip + '\'' +
                ", smscodeUrl='" + smscodeUrl + '\'' +
                ", submitUrl='" + submitUrl + '\'' +
                '}';
    }
}
