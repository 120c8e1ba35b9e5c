package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/** The address of the wallet pay page that a hello-pay request answers, or the overload notice. */
@JsonBean
public class MTPaymentURL implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("url")
    private String url;
    @SerializedName("overload_info")
    private OverLoadInfo overLoadInfo;

    public String getUrl() {
        return url;
    }

    public OverLoadInfo getOverLoadInfo() {
        return overLoadInfo;
    }
}
