/*
 * Holds one agreement the user can tick: its name, its URL, whether it is checked and a prefix
 * text. agreementPrefix is read from the JSON key agreement_prefix. getAgreementName and
 * getAgreementUrl return the same values as getName and getUrl.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class Agreement implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    private String url;
    /**
     * False unless the JSON or setChecked sets it.
     */
    private boolean checked;
    @SerializedName("agreement_prefix")
    private String agreementPrefix;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAgreementName() {
        return getName();
    }

    public String getAgreementUrl() {
        return getUrl();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getAgreementPrefix() {
        return agreementPrefix;
    }

    public void setAgreementPrefix(String agreementPrefix) {
        this.agreementPrefix = agreementPrefix;
    }
}
