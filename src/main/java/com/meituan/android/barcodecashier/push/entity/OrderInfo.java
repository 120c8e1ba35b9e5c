/*
 * Holds the answer to a pay-code order query: BarcodeRequestService.queryPay returns it, and Gson
 * fills its fields from the snake_case JSON keys named in the SerializedName annotations. Being
 * Serializable, a whole answer can be kept or passed on as one object. It has no logic: every
 * field is read and written only through its plain getter and setter, and any field whose key is
 * absent keeps its Java default.
 */
package com.meituan.android.barcodecashier.push.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.android.paycommon.lib.wxpay.bean.WechatPayWithoutPswGuide;
import java.io.Serializable;

@JsonBean
public class OrderInfo implements Serializable {

    /**
     * Fixed so that a serialized copy still reads back after the class gains or loses fields.
     */
    private static final long serialVersionUID = 1L;
    @SerializedName("pay_type")
    private String payType;
    /**
     * Has no SerializedName, so Gson maps it from the JSON key "url".
     */
    private String url;
    @SerializedName("wxnp_pay_fail")
    private WxnpPayFail wxnpPayFail;
    @SerializedName("callback_url")
    private String callbackUrl;
    @SerializedName("order_detail")
    private OrderDetail orderDetail;
    @SerializedName("wechat_pay_without_psw_guide")
    private WechatPayWithoutPswGuide wechatPayWithoutPswGuide;
    /**
     * As a primitive, this reads false when the answer leaves out "wxpay_with_guide", never null.
     */
    @SerializedName("wxpay_with_guide")
    private boolean wxpayWithGuide;
    @SerializedName("trade_no")
    private String tradeNo;
    @SerializedName("pay_token")
    private String payToken;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public WxnpPayFail getWxnpPayFail() {
        return wxnpPayFail;
    }

    public void setWxnpPayFail(WxnpPayFail wxnpPayFail) {
        this.wxnpPayFail = wxnpPayFail;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    public WechatPayWithoutPswGuide getWechatPayWithoutPswGuide() {
        return wechatPayWithoutPswGuide;
    }

    public void setWechatPayWithoutPswGuide(WechatPayWithoutPswGuide wechatPayWithoutPswGuide) {
        this.wechatPayWithoutPswGuide = wechatPayWithoutPswGuide;
    }

    public boolean isWxpayWithGuide() {
        return wxpayWithGuide;
    }

    public void setWxpayWithGuide(boolean wxpayWithGuide) {
        this.wxpayWithGuide = wxpayWithGuide;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getPayToken() {
        return payToken;
    }

    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }
}
