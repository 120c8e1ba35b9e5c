package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/** The pay server's answer to an order query: whether the order is paid. */
@JsonBean
public class OrderResult implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("result")
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
