/*
 * Holds the server response that drives the barcode payment page: pay-code tokens, payment
 * options, titles, logos, guide texts, a pay-password verification block and a header notice. Gson
 * maps each field from a snake_case JSON key given by @SerializedName. No values are computed, and
 * getters return fields as stored. Only the two list getters pass through PatchProxy, so a patch
 * can replace what they return. No field has an initializer, so lists and objects stay null when
 * their key is absent from the JSON.
 */
package com.meituan.android.barcodecashier.barcode.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.cashier.model.bean.HeadNotice;
import com.meituan.android.pay.model.bean.CheckPayPassword;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

/**
 * data response
 */
@JsonBean
public class BarcodePageInfo implements Serializable {

    /**
     * This is the hook PatchProxy checks in getPaycodeTokens and getPayInfo. When it is null,
     * those methods run their own bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keep this constant fixed so instances serialized earlier still deserialize.
     */
    public static final long serialVersionUID = 4036086236649924227L;
    /**
     * Gson reads and writes this field under the key query_token. Renaming the Java field keeps
     * the wire format, but editing the annotation changes it.
     */
    @SerializedName("query_token")
    public String queryToken;
    /**
     * This is null when paycode_tokens is missing from the JSON and empty when it arrives as [].
     */
    @SerializedName("paycode_tokens")
    public List<String> paycodeTokens;
    @SerializedName("pay_info")
    public List<PayInfo> payInfo;
    @SerializedName("top_title")
    public String topTitle;
    @SerializedName("bottom_title")
    public String bottomTitle;
    @SerializedName("bottom_logo")
    public String bottomLogo;
    @SerializedName("page_title")
    public String pageTitle;
    /**
     * A missing show_wxnp_pay_setting key leaves this false, which is the same as the server
     * sending false.
     */
    @SerializedName("show_wxnp_pay_setting")
    public boolean showWxnpPaySetting;
    @SerializedName("help_url")
    public String helpUrl;
    /**
     * Gson parses each JSON number here into an Integer. The field is null when the key is absent.
     */
    @SerializedName("query_steps")
    public List<Integer> querySteps;
    /**
     * This defaults to false when show_close_btn is missing.
     */
    @SerializedName("show_close_btn")
    public boolean showCloseBtn;
    @SerializedName("page_action")
    public String pageAction;
    @SerializedName("button_text")
    public String buttonText;
    @SerializedName("guide_first_text")
    public String guideFirstText;
    @SerializedName("guide_second_text")
    public String guideSecondText;
    @SerializedName("guide_image")
    public String guideImage;
    @SerializedName("guide_bottom_logo")
    public String guideBottomLogo;
    /**
     * The Java name differs from the JSON key verify_pay_password. Only the annotation decides
     * which key fills it.
     */
    @SerializedName("verify_pay_password")
    public CheckPayPassword checkPayPassword;
    /**
     * This is false when hide_setting is absent.
     */
    @SerializedName("hide_setting")
    public boolean hideSetting;
    /**
     * This is filled from header_notice, not header_notice-style naming of the field. It is null
     * when that key is missing.
     */
    @SerializedName("header_notice")
    public HeadNotice headNotice;

    public boolean isShowWxnpPaySetting() {
        return showWxnpPaySetting;
    }

    public void setShowWxnpPaySetting(boolean showWxnpPaySetting) {
        this.showWxnpPaySetting = showWxnpPaySetting;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public String getQueryToken() {
        return queryToken;
    }

    public void setQueryToken(String queryToken) {
        this.queryToken = queryToken;
    }

    public List<Integer> getQuerySteps() {
        return querySteps;
    }

    public void setQuerySteps(List<Integer> querySteps) {
        this.querySteps = querySteps;
    }

    public List<String> getPaycodeTokens() {
        // With a patch installed, the patched result is cast to List<String> and returned in place
        // of the field.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "67419f73d30e2e31326469463d9ab3ab", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "67419f73d30e2e31326469463d9ab3ab");
        }
        CollectionUtils.isEmpty(paycodeTokens);
        // Returns the stored list reference itself, so a caller's edits change this bean. The
        // result may be null or empty.
        return paycodeTokens;
    }

    public void setPaycodeTokens(List<String> paycodeTokens) {
        this.paycodeTokens = paycodeTokens;
    }

    public List<PayInfo> getPayInfo() {
        // With a patch installed, the patched result is cast to List<PayInfo> and returned in
        // place of the field.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "54156d05cb0a35421dbfe67698501ed3", 4611686018427387904L)) {
            return (List<PayInfo>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "54156d05cb0a35421dbfe67698501ed3");
        }
        CollectionUtils.isEmpty(payInfo);
        // Returns the stored list reference itself, which may be null when pay_info is absent.
        return payInfo;
    }

    public void setPayInfo(List<PayInfo> payInfo) {
        this.payInfo = payInfo;
    }

    public String getBottomTitle() {
        return bottomTitle;
    }

    public void setBottomTitle(String bottomTitle) {
        this.bottomTitle = bottomTitle;
    }

    public String getBottomLogo() {
        return bottomLogo;
    }

    public void setBottomLogo(String bottomLogo) {
        this.bottomLogo = bottomLogo;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    public boolean isHideSetting() {
        return hideSetting;
    }

    public void setHideSetting(boolean hideSetting) {
        this.hideSetting = hideSetting;
    }

    public boolean isShowCloseBtn() {
        return showCloseBtn;
    }

    public void setShowCloseBtn(boolean showCloseBtn) {
        this.showCloseBtn = showCloseBtn;
    }

    public String getPageAction() {
        return pageAction;
    }

    public void setPageAction(String pageAction) {
        this.pageAction = pageAction;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getGuideFirstText() {
        return guideFirstText;
    }

    public void setGuideFirstText(String guideFirstText) {
        this.guideFirstText = guideFirstText;
    }

    public String getGuideSecondText() {
        return guideSecondText;
    }

    public String getGuideImage() {
        return guideImage;
    }

    public void setGuideImage(String guideImage) {
        this.guideImage = guideImage;
    }

    public String getGuideBottomLogo() {
        return guideBottomLogo;
    }

    public void setGuideBottomLogo(String guideBottomLogo) {
        this.guideBottomLogo = guideBottomLogo;
    }

    public void setGuideSecondText(String guideSecondText) {
        this.guideSecondText = guideSecondText;
    }

    public CheckPayPassword getCheckPayPassword() {
        return checkPayPassword;
    }

    public void setCheckPayPassword(CheckPayPassword checkPayPassword) {
        this.checkPayPassword = checkPayPassword;
    }

    public HeadNotice getHeadNotice() {
        return headNotice;
    }

    public void setHeadNotice(HeadNotice headNotice) {
        this.headNotice = headNotice;
    }

}
