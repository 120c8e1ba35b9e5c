/*
 * Describes a user's face-pay enrolment state as a serializable JSON bean. Three int flags record
 * whether face pay is on, whether a face image exists and whether a payment password is set. A
 * merchant number, help and agreement links and a shop list complete it. Each field has a matching
 * getter and setter and no logic of its own.
 */
package com.sankuai.facepay.open.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.ArrayList;

@JsonBean
public class FacePayStatus implements Serializable {
    public static final long serialVersionUID = 5501524551275558920L;


    /**
     * The flags are ints rather than booleans, so an unset flag reads as 0.
     */
    public int onOff;                                        // 是否开通
    public int hasImg;                                        // 是否有刷脸图片
    public int hasSetPayPassword;                            // 是否设置支付密码
    /**
     * The underscore name carries through to getMerchant_no and setMerchant_no, unlike the
     * camelCase fields around it.
     */
    public String merchant_no;                                // 商户编号
    public String userFeedbackLink;                        // 帮助链接
    public String userAgreementLink;                        // 协议链接
    /**
     * Stays null unless set or filled from data, so check it before iterating.
     */
    public ArrayList<FacePayShopItem> shopList;

    public FacePayStatus() {

    }

    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public int getHasImg() {
        return hasImg;
    }

    public void setHasImg(int hasImg) {
        this.hasImg = hasImg;
    }

    public int getHasSetPayPassword() {
        return hasSetPayPassword;
    }

    public void setHasSetPayPassword(int hasSetPayPassword) {
        this.hasSetPayPassword = hasSetPayPassword;
    }

    public String getMerchant_no() {
        return merchant_no;
    }

    public void setMerchant_no(String merchant_no) {
        this.merchant_no = merchant_no;
    }

    public String getUserFeedbackLink() {
        return userFeedbackLink;
    }

    public void setUserFeedbackLink(String userFeedbackLink) {
        this.userFeedbackLink = userFeedbackLink;
    }

    public String getUserAgreementLink() {
        return userAgreementLink;
    }

    public void setUserAgreementLink(String userAgreementLink) {
        this.userAgreementLink = userAgreementLink;
    }

    public ArrayList<FacePayShopItem> getShopList() {
        return shopList;
    }

    public void setShopList(ArrayList<FacePayShopItem> shopList) {
        this.shopList = shopList;
    }
}
