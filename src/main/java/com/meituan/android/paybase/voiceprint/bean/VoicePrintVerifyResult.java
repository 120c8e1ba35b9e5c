/*
 * Holds the outcome of one voiceprint check from JSON: a success flag, a message, a read text and
 * a pay token, with plain getters and setters.
 */
package com.meituan.android.paybase.voiceprint.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class VoicePrintVerifyResult implements Serializable{

    public static final long serialVersionUID = 5341281104045624695L;
    /**
     * The field name differs from the JSON key "success", so Gson relies on this annotation; its
     * accessors are isSuccess() and setSuccess().
     */
    @SerializedName("success")
    public boolean isSuccess;
    @SerializedName("message")
    public String msg;
    /**
     * A text to read, sent back by the check, separate from the one in the page data.
     */
    @SerializedName("read_text")
    public String readText;
    @SerializedName(value = "payToken")
    public String payToken;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getPayToken() {
        return payToken;
    }

    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }

    public String getReadText() {
        return readText;
    }

    public void setReadText(String readText) {
        this.readText = readText;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
