package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.model.bean.Promotion;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.android.paycommon.lib.wxpay.bean.WechatPayWithoutPswGuide;

import java.io.Serializable;

/**
 * The server's answer to a payment: the way that pays it (and its page), or a request for the
 * pay password, or a hold on too frequent payments; with the promotion and WeChat guide to show.
 */
@JsonBean
public class PayResult implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("pay_type")
    private String payType;
    @SerializedName("url")
    private String url;
    @SerializedName("overload_info")
    private OverLoadInfo overLoadInfo;
    @SerializedName("verify_pay_password")
    private PasswordConfiguration passwordConfiguration;
    @SerializedName("promotion")
    private Promotion promotion;
    @SerializedName("wechat_pay_without_psw_guide")
    private WechatPayWithoutPswGuide wechatPayWithoutPswGuide;

    public String getPayType() {
        return payType;
    }

    public String getUrl() {
        return url;
    }

    public OverLoadInfo getOverLoadInfo() {
        return overLoadInfo;
    }

    public PasswordConfiguration getPasswordConfiguration() {
        return passwordConfiguration;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public WechatPayWithoutPswGuide getWechatPayWithoutPswGuide() {
        return wechatPayWithoutPswGuide;
    }
}
