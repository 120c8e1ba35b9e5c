/*
 * Gson bean for the prompt shown before paying. It pairs a "dianfu" button (tip text, amount,
 * submit URL) with a "hellopay" button (tip text, submit URL) and adds an optional picture URL.
 * Each JSON key comes from @SerializedName, so renaming a Java field does not change the key read,
 * but editing an annotation string does. No method here checks or combines values.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class PrepayPromptButtons implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Changing this value stops previously serialized instances from deserializing.
     */
    public static final long serialVersionUID = 3088828872038410565L;

    /**
     * 动态图片
     */
    @SerializedName("dynamic_picture_url")
    public String imageUrl;

    /**
     * 垫付提示文案
     */
    @SerializedName("dianfu_pay_button_tips")
    public String prepayButtonText;

    /**
     * 垫付金额
     */
    @SerializedName("dianfu_pay_button_money")
    public float prepayMoney;

    /**
     * 垫付提交链接
     */
    @SerializedName("dianfu_pay_button_submit_url")
    public String prepaySubmitUrl;

    /**
     * hellopay提示文案
     */
    @SerializedName("hellopay_button_tips")
    public String hellopayButtonText;

    /**
     * hellopay提交链接
     */
    @SerializedName("hellopay_button_submit_url")
    public String hellopaySubmitUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPrepayButtonText() {
        return prepayButtonText;
    }

    public void setPrepayButtonText(String prepayButtonText) {
        this.prepayButtonText = prepayButtonText;
    }

    /**
     * prepayMoney is a primitive float, so a missing dianfu_pay_button_money key leaves 0.0 rather
     * than null; callers cannot tell a zero amount from an absent one.
     */
    public float getPrepayMoney() {
        return prepayMoney;
    }

    public void setPrepayMoney(float prepayMoney) {
        this.prepayMoney = prepayMoney;
    }

    public String getPrepaySubmitUrl() {
        return prepaySubmitUrl;
    }

    public void setPrepaySubmitUrl(String prepaySubmitUrl) {
        this.prepaySubmitUrl = prepaySubmitUrl;
    }

    public String getHellopayButtonText() {
        return hellopayButtonText;
    }

    public void setHellopayButtonText(String hellopayButtonText) {
        this.hellopayButtonText = hellopayButtonText;
    }

    public String getHellopaySubmitUrl() {
        return hellopaySubmitUrl;
    }

    public void setHellopaySubmitUrl(String hellopaySubmitUrl) {
        this.hellopaySubmitUrl = hellopaySubmitUrl;
    }
}
