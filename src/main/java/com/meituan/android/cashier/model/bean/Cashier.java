/*
 * Holds one cashier page as Gson fills it from the JSON keys named by each SerializedName, and
 * exposes it only through getters, so the shown code never changes it after parsing.
 * RouteInfo.CashierInfo carries one for the common cashier and one for the wallet cashier. Keys
 * missing from the JSON leave their fields null, zero or false.
 */
package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.model.bean.BannerItem;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * The cashier page of an order that the pay server's dispatcher sends: what the order is, how much
 * it costs, how long it may still be paid (seconds), the notice on top and the ways to pay it.
 */
@JsonBean
public class Cashier implements Serializable {
    /**
     * A fixed value keeps earlier serialized forms readable as long as the fields change only in
     * compatible ways.
     */
    private static final long serialVersionUID = 1L;
    @SerializedName("order_name")
    private String orderName;
    @SerializedName("total_fee")
    private float totalFee;
    @SerializedName("expire_time")
    private int expireTime;
    @SerializedName("current_time")
    private int currentTime;
    @SerializedName("head_notice")
    private HeadNotice headNotice;
    /**
     * Null when the JSON has no payments key, and getCashierPaymentList then returns null as well.
     */
    @SerializedName("payments")
    private List<CashierPayment> cashierPaymentList;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("no_psw_guide")
    private NoPswGuide noPswGuide;
    @SerializedName("banners")
    private List<BannerItem> bannerList;
    @SerializedName("order_info")
    private OrderInfo orderInfo;
    /**
     * Gson leaves this false when the key is absent, so shouldShowBalanceGuide then returns false.
     */
    @SerializedName("show_balance_guide")
    private boolean showBalanceGuide;

    public List<BannerItem> getBannerList() {
        return bannerList;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public boolean shouldShowBalanceGuide() {
        return showBalanceGuide;
    }

    public String getOrderName() {
        return orderName;
    }

    public float getTotalFee() {
        return totalFee;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public HeadNotice getHeadNotice() {
        return headNotice;
    }

    /**
     * Returns the field itself, not a copy, so a caller's changes to the list show up here.
     */
    public List<CashierPayment> getCashierPaymentList() {
        return cashierPaymentList;
    }

    public String getMobile() {
        return mobile;
    }

    public NoPswGuide getNoPswGuide() {
        return noPswGuide;
    }
}
