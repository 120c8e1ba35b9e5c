package com.meituan.android.paybase.fingerprint.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class FingerprintPayResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("verify_by_fingerprint")
    private boolean verifyByFingerprint;
    @SerializedName("finger_type")
    private int fingerType;
    @SerializedName("submit_url")
    private String submitUrl;

    public boolean isVerifyByFingerprint() {
        return verifyByFingerprint;
    }

    public void setVerifyByFingerprint(boolean verifyByFingerprint) {
        this.verifyByFingerprint = verifyByFingerprint;
    }

    public int getFingerType() {
        return fingerType;
    }

    public void setFingerType(int fingerType) {
        this.fingerType = fingerType;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    public void setSubmitUrl(String submitUrl) {
        this.submitUrl = submitUrl;
    }
}
