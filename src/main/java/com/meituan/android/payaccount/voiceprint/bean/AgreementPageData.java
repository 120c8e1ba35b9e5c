/*
 * Holds the agreement page's texts and link as parsed by Gson: each @SerializedName maps a
 * snake_case JSON key onto a public field, and the getters and setters only read and write those
 * fields. A key missing from the JSON leaves its field null.
 */
package com.meituan.android.payaccount.voiceprint.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class AgreementPageData implements Serializable {
    /**
     * Kept fixed so Java serialization goes on accepting instances as long as the field layout
     * stays compatible.
     */
    public static final long serialVersionUID = -7067196921252155867L;

    @SerializedName("page_tip")
    public String pageTip;

    @SerializedName("agreement_name")
    public String agreementName;

    @SerializedName("agreement_url")
    public String agreementUrl;

    /**
     * The JSON key is plain "button"; the field can be renamed freely, but changing the annotation
     * breaks parsing.
     */
    @SerializedName("button")
    public String buttonTxt;

    public AgreementPageData() {
    }

    public String getPageTip() {
        return pageTip;
    }

    public void setPageTip(String pageTip) {
        this.pageTip = pageTip;
    }

    public String getAgreementName() {
        return agreementName;
    }

    public void setAgreementName(String agreementName) {
        this.agreementName = agreementName;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public String getButtonTxt() {
        return buttonTxt;
    }

    public void setButtonTxt(String buttonTxt) {
        this.buttonTxt = buttonTxt;
    }
}
