/*
 * Gson bean for the buttons shown after a successful payment. It holds a picture URL, the label
 * and launch URL of the button that turns a function on, and the label of the button that declines
 * it. Only the enabling button carries a URL; the decline button has text alone. The accessors
 * pass values through unchanged.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class PrepaySuccessButtons implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Must stay constant for serialized instances of this bean to keep deserializing.
     */
    public static final long serialVersionUID = -5073381586353021945L;

    /**
     * 动态图片
     */
    @SerializedName("dynamic_picture_url")
    public String imageUrl;

    /**
     * 开启功能button文案
     */
    @SerializedName("pay_button_tips")
    public String functionButtonText;

    /**
     * 功能button跳转链接
     */
    @SerializedName("pay_button_launch_url")
    public String buttonLaunchUrl;

    /**
     * 不开启功能button文案
     */
    @SerializedName("result_display_button_tips")
    public String noFunctionButtonText;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFunctionButtonText() {
        return functionButtonText;
    }

    public void setFunctionButtonText(String functionButtonText) {
        this.functionButtonText = functionButtonText;
    }

    public String getButtonLaunchUrl() {
        return buttonLaunchUrl;
    }

    public void setButtonLaunchUrl(String buttonLaunchUrl) {
        this.buttonLaunchUrl = buttonLaunchUrl;
    }

    public String getNoFunctionButtonText() {
        return noFunctionButtonText;
    }

    public void setNoFunctionButtonText(String noFunctionButtonText) {
        this.noFunctionButtonText = noFunctionButtonText;
    }

}
