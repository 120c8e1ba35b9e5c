/*
 * Describes the touch-payment setting: whether it is open, several display strings, an integer
 * process type, and an agreement's name and link. It is nested in PayPassResponse and
 * TouchPayPageData. Three fields are read from snake_case JSON keys, and the rest use their field
 * names.
 */
package com.meituan.android.payaccount.paymanager.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class TouchPayInfo implements Serializable {

    public TouchPayInfo(){
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = -4344089710915046784L;
    /**
     * A primitive flag that is false when it is absent.
     */
    public boolean isOpen;
    public String content;
    public String cancelButtonDesc;
    public String disableDesc;
    public String disableButtonDesc;
    public String title;
    /**
     * An integer read from "finger_type". The class attaches no meaning to its values, and it is 0
     * when the key is missing.
     */
    @SerializedName("finger_type")
    public int fingerprintProcess;
    /**
     * The Java name is camelCase, while the payload key is "agreement_name".
     */
    @SerializedName("agreement_name")
    public String agreementName;
    /**
     * Read from "agreement_url"; it is kept as a plain string with no parsing or checking here.
     */
    @SerializedName("agreement_url")
    public String agreementUrl;

    public String getContent() { return content;}

    public boolean isOpen() { return isOpen; }
    public void setOpen(boolean open) { isOpen = open;}

    public void setContent(String content) {
        this.content = content;
    }
    public String getCancelButtonDesc() {
        return cancelButtonDesc;
    }
    public void setCancelButtonDesc(String cancelButtonDesc) { this.cancelButtonDesc = cancelButtonDesc;}
    public String getDisableDesc(){ return disableDesc;}
    public void setDisableDesc(String disableDesc) { this.disableDesc = disableDesc;}
    public String getDisableButtonDesc() { return disableButtonDesc; }
    public void setDisableButtonDesc(String disableButtonDesc) {this.disableButtonDesc = disableButtonDesc; }
    public String getTitle() { return title;}
    public void setTitle(String title) { this.title = title;}
    public int getFingerprintProcess() {
        return fingerprintProcess;
    }

    public void setFingerprintProcess(int fingerprintProcess) {
        this.fingerprintProcess = fingerprintProcess;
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
}
