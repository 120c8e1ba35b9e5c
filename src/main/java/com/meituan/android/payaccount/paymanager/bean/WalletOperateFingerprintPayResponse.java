/*
 * Holds a response's challenge string, message and success flag, each filled from data or set
 * directly.
 */
package com.meituan.android.payaccount.paymanager.bean;

import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class WalletOperateFingerprintPayResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Kept as the string received; nothing here checks it.
     */
    private String challenge;
    private String message;
    /**
     * False when absent, so a response without this field reads as not successful.
     */
    private boolean success;

    public String getChallenge() {
        return challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
