package com.meituan.android.barcodecashier.push.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.wxpay.bean.WechatPayWithoutPswGuide;

import java.io.Serializable;

/** The order that a scanned pay code made: what to confirm, or how to pay it. */
public class OrderInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("trade_no")
    private String tradeNo;
    @SerializedName("pay_token")
    private String payToken;
    @SerializedName("pay_type")
    private String payType;
    @SerializedName("url")
    private String url;
    @SerializedName("callback_url")
    private String callbackUrl;
    @SerializedName("order_detail")
    private OrderDetail orderDetail;
    @SerializedName("wechat_pay_without_psw_guide")
    private WechatPayWithoutPswGuide wechatPayWithoutPswGuide;
    @SerializedName("wxpay_with_guide")
    private boolean wxpayWithGuide;
    @SerializedName("wxnp_pay_fail")
    private WxnpPayFail wxnpPayFail;

    /** Why WeChat no-password pay failed. */
    public static class WxnpPayFail implements Serializable {
        private static final long serialVersionUID = 1L;
        @SerializedName("err_msg")
        private String errMsg;

        public String getErrMsg() {
            return errMsg;
        }
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getPayToken() {
        return payToken;
    }

    public String getPayType() {
        return payType;
    }

    public String getUrl() {
        return url;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }

    public WechatPayWithoutPswGuide getWechatPayWithoutPswGuide() {
        return wechatPayWithoutPswGuide;
    }

    public boolean isWxpayWithGuide() {
        return wxpayWithGuide;
    }

    public WxnpPayFail getWxnpPayFail() {
        return wxnpPayFail;
    }
}
