/*
 * Holds the texts of an agreement prompt: a title, a detail, the agreement's name and URL, two
 * button labels, and a map of string parameters. Snake-case JSON keys reach the camel-case fields
 * through Gson's SerializedName.
 */
package com.meituan.android.payaccount.paymanager.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;
import java.util.Map;

@JsonBean
public class SupplementAgreementInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String title;
    private String detail;
    /**
     * Gson reads agreement_name, agreement_url, up_btn and down_btn into the four annotated
     * fields; a key spelled as the field name would not match them.
     */
    @SerializedName("agreement_name")
    private String agreementName;
    @SerializedName("agreement_url")
    private String agreementUrl;
    @SerializedName("up_btn")
    private String upBtn;
    @SerializedName("down_btn")
    private String downBtn;
    private Map<String,String> params;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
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

    public String getUpBtn() {
        return upBtn;
    }

    public void setUpBtn(String upBtn) {
        this.upBtn = upBtn;
    }

    public String getDownBtn() {
        return downBtn;
    }

    public void setDownBtn(String downBtn) {
        this.downBtn = downBtn;
    }

    /**
     * Returns the stored map itself, not a copy, so edits through it change this object; null when
     * never set.
     */
    public Map<String,String> getParams() {
        return params;
    }

    public void setParams(Map<String,String> params) {
        this.params = params;
    }
}
