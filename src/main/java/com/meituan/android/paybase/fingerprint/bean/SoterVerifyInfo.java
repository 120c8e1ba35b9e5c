package com.meituan.android.paybase.fingerprint.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/** The pay server's answer to a signed Soter fingerprint: opened or not, and the key's status. */
@JsonBean
public class SoterVerifyInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("is_open_success")
    private boolean openFingerprintPaySuccess;
    @SerializedName("page_message")
    private String pageMessage;
    @SerializedName("soter_verify_status")
    private int soterVerifyStatus;
    @SerializedName("submit_url")
    private String submitUrl;

    public boolean isOpenFingerprintPaySuccess() {
        return openFingerprintPaySuccess;
    }

    public String getPageMessage() {
        return pageMessage;
    }

    public int getSoterVerifyStatus() {
        return soterVerifyStatus;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }
}
