package com.meituan.android.paybase.widgets.agreement;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * An agreement shown as a line: the text before it, its name, the page that shows it, and the
 * text size in sp (0 keeps the view's own).
 */
@JsonBean
public class AgreementBean implements Serializable {
    private String agreementPrefix;
    private String name;
    private String url;
    private float textSize;
    private boolean canCheck = true;

    public String getAgreementPrefix() {
        return agreementPrefix;
    }

    public void setAgreementPrefix(String agreementPrefix) {
        this.agreementPrefix = agreementPrefix;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    /** Whether the payer ticks the agreement; false shows it as read-only text. */
    public void setCanCheck(boolean canCheck) {
        this.canCheck = canCheck;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
