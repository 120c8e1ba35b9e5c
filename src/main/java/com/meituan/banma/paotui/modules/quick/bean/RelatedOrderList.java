/*
 * Gson wrapper holding the related-order groups read from the JSON key relationOrderList.
 */
package com.meituan.banma.paotui.modules.quick.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RelatedOrderList {
    @SerializedName("relationOrderList")
    public List<RelatedOrder> relatedOrders;
}
