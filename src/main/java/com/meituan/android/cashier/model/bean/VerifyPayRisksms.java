/*
 * Carries the risk SMS verification page: its title, text, tip and button strings, the SMS code
 * URL and a map of extra parameters. Gson fills all of these from snake_case keys. It is nested in
 * PageInfo, and its accessors read and write the fields directly, with no checks.
 */
package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.HashMap;

@JsonBean
public class VerifyPayRisksms implements Serializable{

    public static final long serialVersionUID = -5187510021485730880L;

    @SerializedName("page_text")
    public String pageText;
    @SerializedName("page_tip")
    public String pageTip;
    @SerializedName("page_title")
    public String pageTitle;

    @SerializedName("button_text")
    public String buttonText;

    /**
     * The JSON key is smscode_url, while the field and its accessors add a risk prefix; the
     * annotation keeps the two tied.
     */
    @SerializedName("smscode_url")
    public String riskSmscodeUrl;

    /**
     * Declared as HashMap rather than Map, so Gson builds a HashMap and the setter accepts only
     * that type; when the key is absent, the field stays null.
     */
    @SerializedName("outer_params")
    public HashMap<String,String> outerParams;

    public static ChangeQuickRedirect changeQuickRedirect;

    public String getPageText() {
        return pageText;
    }

    public void setPageText(String pageText) {
        this.pageText = pageText;
    }

    public String getPageTip() {
        return pageTip;
    }

    public void setPageTip(String pageTip) {
        this.pageTip = pageTip;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getRiskSmscodeUrl() {
        return riskSmscodeUrl;
    }

    public void setRiskSmscodeUrl(String riskSmscodeUrl) {
        this.riskSmscodeUrl = riskSmscodeUrl;
    }

    public HashMap<String, String> getOuterParams() {
        return outerParams;
    }

    public void setOuterParams(HashMap<String, String> outerParams) {
        this.outerParams = outerParams;
    }
}
