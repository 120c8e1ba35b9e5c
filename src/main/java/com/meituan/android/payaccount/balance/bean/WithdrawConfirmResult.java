/*
 * Holds the server's answer to a withdrawal confirmation in a Serializable bean and turns it into
 * the setup for the SMS verification step. getVerifySmsPageConfig copies the URLs and title into a
 * new WithdrawVerifySmsPageConfig. It builds the page tip from the phone number and a string
 * resource.
 */
package com.meituan.android.payaccount.balance.bean;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.payaccount.R;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 *
 * 提现 确认 结果信息
 */
@JsonBean
public class WithdrawConfirmResult implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final long serialVersionUID = -3724381624541506656L;
    /**
     * Uses its field name as the JSON key and is not copied into the SMS page config.
     */
    public String resultUrl;
    @SerializedName("page_title")
    public String pageTitle;
    /**
     * Inserted into the SMS tip text by getVerifySmsPageConfig.
     */
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("smscode_url")
    public String smscodeUrl;
    @SerializedName("submit_url")
    public String submitUrl;

    public String getResultUrl() {
        return resultUrl;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    /**
     * Builds a new config on every call, so reassigning fields of the returned object does not
     * touch this bean. The Context is needed only to load the tip template.
     */
    public WithdrawVerifySmsPageConfig getVerifySmsPageConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "536e70907c93f29ca2d87dac03aec308", 4611686018427387904L)) {
            return (WithdrawVerifySmsPageConfig) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "536e70907c93f29ca2d87dac03aec308");
        }

        WithdrawVerifySmsPageConfig config = new WithdrawVerifySmsPageConfig();
        config.setSmscodeUrl(smscodeUrl);
        config.setSubmitUrl(submitUrl);
        config.setPageTitle(pageTitle);
        // The template's placeholder is filled with mobile as received; no masking or other
        // formatting is done here.
        config.setPageTip(String.format(context.getString(R.string.payaccount_withdraw_verify_sms_tip), mobile));
        return config;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "065101c257d5d39dbc6a515e28c4053f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "065101c257d5d39dbc6a515e28c4053f");
        }
        // Lists all five fields, mobile included.
        return "WithdrawConfirmResult{" +
                "resultUrl='" + resultUrl + '\'' +
                ", pageTitle='" + pageTitle + '\'' +
                ", mobile='" + mobile + '\'' +
                ", smscodeUrl='" + smscodeUrl + '\'' +
                ", submitUrl='" + submitUrl + '\'' +
                '}';
    }
}
