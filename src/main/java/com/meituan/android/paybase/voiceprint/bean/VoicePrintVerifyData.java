/*
 * Pairs the "verify_type" string with the voiceprint pay page data from the nested "voiceprintpay"
 * object; both are plain public fields with getters and setters.
 */
package com.meituan.android.paybase.voiceprint.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class VoicePrintVerifyData implements Serializable{

    public static final long serialVersionUID = 5898740647079371876L;
    @SerializedName("verify_type")
    public String verifyType;
    /**
     * A null value here leaves the verify fragment without a page to set up if it is passed on.
     */
    @SerializedName("voiceprintpay")
    public VoicePrintPayData voicePrintPayData;

    public String getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }

    public VoicePrintPayData getVoicePrintPayData() {
        return voicePrintPayData;
    }

    public void setVoicePrintPayData(VoicePrintPayData voicePrintPayData) {
        this.voicePrintPayData = voicePrintPayData;
    }
}
