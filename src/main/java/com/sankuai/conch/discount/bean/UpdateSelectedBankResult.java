/*
 * Serializable JSON bean for the reply to a selected-bank update, where success is judged only by
 * the message text.
 */
package com.sankuai.conch.discount.bean;

import android.text.TextUtils;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class UpdateSelectedBankResult implements Serializable {

    public String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * TextUtils.equals accepts null, so a missing message gives false; the match is exact and
     * case-sensitive, so "Success" also gives false.
     */
    public boolean isSuccessful() {
        return TextUtils.equals(message, "success");
    }
}
