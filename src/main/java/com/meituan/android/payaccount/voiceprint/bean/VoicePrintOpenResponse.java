/*
 * Result of the request that turns on voiceprint payment: a success flag and a message to show,
 * both read by Gson from the response JSON.
 */
package com.meituan.android.payaccount.voiceprint.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class VoicePrintOpenResponse implements Serializable {
    public static final long serialVersionUID = 1069480553491941581L;

    @SerializedName("open_voiceprintpay_success")
    public boolean openResult;

    @SerializedName("page_message")
    public String openMessage;

    public VoicePrintOpenResponse() {
    }

    /**
     * Reports the "open_voiceprintpay_success" value; a response without that key leaves the
     * primitive at false, so it reads as not opened.
     */
    public boolean isOpen() {
        return openResult;
    }

    public void setOpenResult(boolean openResult) {
        this.openResult = openResult;
    }

    public String getOpenMessage() {
        return openMessage;
    }

    public void setOpenMessage(String openMessage) {
        this.openMessage = openMessage;
    }
}
