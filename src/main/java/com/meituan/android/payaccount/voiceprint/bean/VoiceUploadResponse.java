/*
 * Answer to a voice upload: whether it succeeded, the record type and two follow-up links, all
 * mapped by Gson from the response. The getters and setters only pass the public fields through.
 */
package com.meituan.android.payaccount.voiceprint.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class VoiceUploadResponse implements Serializable {
    public static final long serialVersionUID = -6549165939605996942L;

    /**
     * Kept as the raw string from "record_type"; nothing here checks its value.
     */
    @SerializedName("record_type")
    public String recordType;

    /**
     * A primitive, so a response without "success" reads as false, the same as an explicit
     * failure.
     */
    @SerializedName("success")
    public boolean success;

    @SerializedName("authentication_url")
    public String authUrl; // 校验url

    @SerializedName("open_voiceprintpay_url")
    public String openUrl; // 开通url

    public VoiceUploadResponse() {
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

}
