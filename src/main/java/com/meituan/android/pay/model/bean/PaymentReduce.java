/*
 * Holds a payment's discount as read from JSON: the reduction without balance as a float, and a
 * ReduceInfo for the no-balance reduction. Payment reads the float in getPayMoney.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class PaymentReduce implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("no_balance_reduce_info")
    private ReduceInfo noBalanceReduceInfo;
    @SerializedName("reduce_money_without_balance")
    private float reduceMoneyWithoutBalance;

    public ReduceInfo getNoBalanceReduceInfo() {
        return noBalanceReduceInfo;
    }

    public void setNoBalanceReduceInfo(ReduceInfo noBalanceReduceInfo) {
        this.noBalanceReduceInfo = noBalanceReduceInfo;
    }

    public float getReduceMoneyWithoutBalance() {
        return reduceMoneyWithoutBalance;
    }

    public void setReduceMoneyWithoutBalance(float reduceMoneyWithoutBalance) {
        this.reduceMoneyWithoutBalance = reduceMoneyWithoutBalance;
    }

    /**
     * True only when the ReduceInfo exists and its available_reduce flag is set; a missing object
     * reads as not usable.
     */
    public boolean canUseDiscountWithoutBalance() {
        return noBalanceReduceInfo != null && noBalanceReduceInfo.isAvailableReduce();
    }
}
