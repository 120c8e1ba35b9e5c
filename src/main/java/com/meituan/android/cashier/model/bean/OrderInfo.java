package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

/** The order's details that the cashier shows on demand, in blocks. */
@JsonBean
public class OrderInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("blocks")
    private List<OrderInfoBlock> orderInfoBlocks;

    public List<OrderInfoBlock> getOrderInfoBlocks() {
        return orderInfoBlocks;
    }
}
