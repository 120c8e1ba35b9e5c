/*
 * Aggregates the promotion parts of a payment response: discount, reward and ad blocks, the
 * transInfo block, dialog buttons, the "others" list, a dynamic layout, a timeout and a notify
 * message. shouldDisplay is the only decision here. It needs the transInfo block plus at least one
 * discount, reward or ad block that reports itself active through its own flag method. Everything
 * else is plain storage, and toString prints a subset of the fields.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.bean.DynamicLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class Promotion implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 1070983060676669871L;

    public PromotionDiscount discount;

    public PromotionReward reward;

    public PromotionAd ad;

    // 营销必要信息
    @SerializedName("transInfo")
    public PromotionIndispensableInfo indispensableInfo;

    // 营销弹窗按钮
    public PromotionDialogButtonList buttonList;

    /**
     * The JSON key is "others" although the field is camTypeList, so response samples carry no
     * camTypeList key.
     */
    @SerializedName("others")
    public PromotionCamTypeList camTypeList;

    public DynamicLayout dynamicLayout;

    // 弹窗超时时间
    public int windowTimeout;

    public NotifyMessage notifyMessage;

    public PromotionDiscount getDiscount() {
        return discount;
    }

    public void setDiscount(PromotionDiscount discount) {
        this.discount = discount;
    }

    public PromotionReward getReward() {
        return reward;
    }

    public void setReward(PromotionReward reward) {
        this.reward = reward;
    }

    public PromotionAd getAd() {
        return ad;
    }

    public void setAd(PromotionAd ad) {
        this.ad = ad;
    }

    public PromotionIndispensableInfo getIndispensableInfo() {
        return indispensableInfo;
    }

    public void setIndispensableInfo(PromotionIndispensableInfo indispensableInfo) {
        this.indispensableInfo = indispensableInfo;
    }

    public PromotionDialogButtonList getButtonList() {
        return buttonList;
    }

    public void setButtonList(PromotionDialogButtonList buttonList) {
        this.buttonList = buttonList;
    }

    public PromotionCamTypeList getCamTypeList() {
        return camTypeList;
    }

    public void setCamTypeList(PromotionCamTypeList camTypeList) {
        this.camTypeList = camTypeList;
    }

    public DynamicLayout getDynamicLayout() {
        return dynamicLayout;
    }

    public void setDynamicLayout(DynamicLayout dynamicLayout) {
        this.dynamicLayout = dynamicLayout;
    }

    public int getWindowTimeout() {
        return windowTimeout;
    }

    public void setWindowTimeout(int windowTimeout) {
        this.windowTimeout = windowTimeout;
    }

    public NotifyMessage getNotifyMessage() {
        return notifyMessage;
    }

    public void setNotifyMessage(NotifyMessage notifyMessage) {
        this.notifyMessage = notifyMessage;
    }

    public boolean shouldDisplay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "347d96fbbfa8e5de2760a5a723d5da90",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "347d96fbbfa8e5de2760a5a723d5da90");
        }
        // && binds tighter than ||, so this reads as indispensableInfo != null && (discount active
        // || reward active || ad active), and each null check guards its own flag call. Example:
        // with transInfo present, discount null and reward.isHaveReward() true, the result is
        // true. With transInfo absent the result is false whatever the other blocks hold.
        return indispensableInfo != null
                && (discount != null
                && discount.isHaveDiscount()
                || reward != null
                && reward.isHaveReward()
                || ad != null
                && ad.isHaveAd());
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "44afc3fdc11ddce250699ba5ef875355",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "44afc3fdc11ddce250699ba5ef875355");
        }
        // dynamicLayout, windowTimeout and notifyMessage are not part of this string.
        return "Promotion{"
                + "discount="
                + discount
                + ", reward="
                + reward
                + ", ad="
                + ad
                + ", indispensableInfo="
                + indispensableInfo
                + ", buttonList="
                + buttonList
                + ", camTypeList="
                + camTypeList
                + '}';
    }
}
