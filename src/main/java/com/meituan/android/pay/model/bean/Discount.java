/*
 * Models one payment discount and works out how much it takes off an order total. getDiscountMoney
 * applies the threshold, then the fixed or rate-based amount chosen by type, then the maxDiscount
 * cap, then the minimum payable floor, in that order. campaignSrc is classified by the two
 * is*Campaign checks. setId, setType and getDiscountMoney first offer the call to PatchProxy and
 * skip their own body when it dispatches.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * 优惠信息
 */
@JsonBean
public class Discount implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = -6043239730222053621L;

    /**
     * Values for type: a fixed amount off, or a rate applied to the total.
     */
    public static final int MAN_JIAN = 1; //满减
    public static final int DA_ZHE = 2;//打折

    /**
     * Values for campaignSrc.
     */
    public static final int BANK_CAMPAIGN = 1; // 银行卡营销
    public static final int WALLET_CAMPAGIN = 2; // 钱包营销

    public long id;
    public long type;
    /**
     * For MAN_JIAN this is the amount taken off; for DA_ZHE it is the fraction still paid, so 0.8
     * takes 20% off.
     */
    public float discount;
    /**
     * Caps the computed discount; zero or a negative value means no cap.
     */
    @SerializedName("max_discount")
    public float maxDiscount;
    /**
     * Least amount the user must still pay; below 0.01 it is raised to 0.01 when the discount is
     * computed.
     */
    @SerializedName("min_fee")
    public float minFee;
    /**
     * Totals below this get no discount at all.
     */
    public float threshold;
    @SerializedName("compaign_src")
    public int campaignSrc;// 1：银行卡营销 2：钱包营销

    public long getId() {
        return id;
    }

    public void setId(long id) {
        // 热修复补丁分发
        Object[] args = {id};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "cd6f5b17ef267a5c122cd041cab327ba",
                4611686018427387904L)) {
            // After dispatch the method returns without assigning the field.
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "cd6f5b17ef267a5c122cd041cab327ba");
            return;
        }
        this.id = id;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        // 热修复补丁分发
        Object[] args = {type};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d0a58e7d030fec4db9f348687c9f9480",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d0a58e7d030fec4db9f348687c9f9480");
            return;
        }
        this.type = type;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public float getMaxDiscount() {
        return maxDiscount;
    }

    public void setMaxDiscount(float maxDiscount) {
        this.maxDiscount = maxDiscount;
    }

    public float getMinFee() {
        return minFee;
    }

    public void setMinFee(float minFee) {
        this.minFee = minFee;
    }

    public float getThreshold() {
        return threshold;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    /**
     * Returns the amount to subtract from totalFee, or the patched result when PatchProxy
     * dispatches.
     */
    public float getDiscountMoney(float totalFee) {
        // 热修复补丁分发
        Object[] args = {totalFee};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8b49856131adc7a4791474fb335e33aa",
                4611686018427387904L)) {
            return (Float) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "8b49856131adc7a4791474fb335e33aa");
        }
        float threshold = getThreshold();
        // This early return skips both the cap and the minimum payable floor.
        if (totalFee < threshold) {//没有达到满减门槛或者打折门槛
            return 0f;
        }
        float discountMoney = 0.00f;
        // Any other type value leaves the amount at 0, which still passes through the cap and
        // floor steps below.
        if (type == MAN_JIAN) {
            discountMoney = getDiscount();
        } else if (type == DA_ZHE) {
            discountMoney = totalFee * (1 - getDiscount());
        }
        //判断是否大于最大优惠金额：大于返回最大优惠金额
        if (maxDiscount > 0 && discountMoney > maxDiscount) {

            // Example: DA_ZHE with discount 0.8 and totalFee 100 gives 20, cut to 15 when
            // maxDiscount is 15.
            discountMoney = maxDiscount;
        }

        if (minFee < 0.01) {
            // This writes back to the field, so later reads of minFee see 0.01.
            minFee = 0.01f;
        }
        //判断实付金额是否小于最小支付金额：小于则按最小支付金额计算优惠
        if (totalFee - discountMoney < minFee) {
            // Example: MAN_JIAN with discount 10 on totalFee 10 leaves 0 to pay, below 0.01, so
            // the discount becomes 9.99.
            discountMoney = totalFee - minFee;
        }
        return discountMoney;
    }

    public int getCampaignSrc() {
        return campaignSrc;
    }

    public void setCampaignSrc(int campaignSrc) {
        this.campaignSrc = campaignSrc;
    }

    /**
     * True only when campaignSrc is 2; bank campaigns use 1.
     */
    public boolean isMtWalletCampaign() {
        return campaignSrc == WALLET_CAMPAGIN;
    }

    public boolean isBankCampaign() {
        return campaignSrc == BANK_CAMPAIGN;
    }
}
