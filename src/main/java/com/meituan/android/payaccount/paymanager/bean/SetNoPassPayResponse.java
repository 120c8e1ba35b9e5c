/*
 * Wraps the reply to a password-free payment change: a message string plus a nested
 * SetNoPassPayExtraInfo read from the "noPwdPay" key.
 */
package com.meituan.android.payaccount.paymanager.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class SetNoPassPayResponse implements Serializable {

    public SetNoPassPayResponse(){
    }
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = -1350541577385362493L;

    @SerializedName("noPwdPay")
    public SetNoPassPayExtraInfo noPwdPay;

    public String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public SetNoPassPayExtraInfo getNoPwdPay() {
        return noPwdPay;
    }

    public void setNoPwdPay(SetNoPassPayExtraInfo noPwdPay) {
        this.noPwdPay = noPwdPay;
    }

}
