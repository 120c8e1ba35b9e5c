/*
 * Carries the message and button label of a quick-pay alert dialog, read by Gson from alert_text
 * and button_text; the class only stores and returns them.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 快捷支付：弹窗
 */
@JsonBean
public class PrepayAlert implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept constant so serialized instances stay readable; a new value breaks deserializing older
     * streams.
     */
    public static final long serialVersionUID = -6054462327910959227L;

    /**
     * 弹窗提示
     */
    @SerializedName("alert_text")
    public String alertText;

    /**
     * 弹窗按钮文案
     */
    @SerializedName("button_text")
    public String buttonText;

    public String getAlertText() {
        return alertText;
    }

    public void setAlertText(String alertText) {
        this.alertText = alertText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }
}
