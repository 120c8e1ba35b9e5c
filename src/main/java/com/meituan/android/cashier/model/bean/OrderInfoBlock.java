package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * One block of the order's details: a title and items, shown as names ("type_1") or as name and
 * value pairs ("type_2").
 */
@JsonBean
public class OrderInfoBlock implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("title")
    private String blockTitle;
    @SerializedName("type")
    private String blockType;
    @SerializedName("contents")
    private List<OrderInfoContent> orderInfoContents;

    public String getBlockTitle() {
        return blockTitle;
    }

    public String getBlockType() {
        return blockType;
    }

    public List<OrderInfoContent> getOrderInfoContents() {
        return orderInfoContents;
    }
}
