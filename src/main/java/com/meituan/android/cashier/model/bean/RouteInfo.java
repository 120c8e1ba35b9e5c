package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The dispatcher's answer: a web cashier's address, or which native cashier to show ("flashpay",
 * "common", else the wallet one) with its page, and the notice for rooted phones.
 */
@JsonBean
public class RouteInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("root_desc")
    private String rootDesc;
    @SerializedName("url")
    private String url;
    @SerializedName("cashier_type")
    private String cashierType;
    @SerializedName("cashier_info")
    private CashierInfo cashierInfo;

    public String getRootDesc() {
        return rootDesc;
    }

    public String getUrl() {
        return url;
    }

    public String getCashierType() {
        return cashierType;
    }

    public CashierInfo getCashierInfo() {
        return cashierInfo;
    }

    /** The page of each kind of cashier. */
    @JsonBean
    public static class CashierInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        @SerializedName("flashpay")
        private FlashPay flashPay;
        @SerializedName("common")
        private Cashier common;
        @SerializedName("wallet")
        private Cashier wallet;

        public FlashPay getFlashPay() {
            return flashPay;
        }

        public Cashier getCommon() {
            return common;
        }

        public Cashier getWallet() {
            return wallet;
        }
    }
}
