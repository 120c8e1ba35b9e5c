/*
 * Discount block of a promotion: a raw haveDiscount flag, read as a boolean through
 * isHaveDiscount, plus tip text and three amounts kept as strings (value, outMoney, originMoney).
 * The amounts are never parsed or compared here. Any arithmetic or formatting happens in callers,
 * which must cope with null or non-numeric strings.
 */
package com.meituan.android.pay.model.bean;

import com.meituan.android.pay.utils.PromotionUtils;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class PromotionDiscount implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final long serialVersionUID = -4800045535426410998L;

    /**
     * Read from a key named haveDiscount under Gson's default naming; no getter returns it, so
     * isHaveDiscount() is the read path.
     */
    public String haveDiscount;

    public String tips;

    public String value;

    public String outMoney;

    public String originMoney;

    public boolean isHaveDiscount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a6c0ca8022e246458b125ce323c80131",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a6c0ca8022e246458b125ce323c80131");
        }
        // Promotion.shouldDisplay calls this after null-checking the discount block. A flag that
        // fails the "yes" match leaves the discount out of that decision.
        return PromotionUtils.isLowerCaseMatch(haveDiscount, "yes");
    }

    public void setHaveDiscount(String haveDiscount) {
        this.haveDiscount = haveDiscount;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getOutMoney() {
        return outMoney;
    }

    public void setOutMoney(String outMoney) {
        this.outMoney = outMoney;
    }

    public String getOriginMoney() {
        return originMoney;
    }

    public void setOriginMoney(String originMoney) {
        this.originMoney = originMoney;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "780e5272d5f659b589f8f11c08253880",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "780e5272d5f659b589f8f11c08253880");
        }
        return "PromotionDiscount{" + "haveDiscount=" + haveDiscount + ", tips='" + tips + '\''
                + ", value='" + value + '\''
                + ", outMoney='" + outMoney + '\''
                + ", originMoney='" + originMoney + '\''
                + '}';
    }
}
