/*
 * Holds the parameters of an order list query, each written by Gson under its @SerializedName key.
 * orderFilter selects a filter, condition holds extra string key-value pairs, and shopId names the
 * shop. The three constants are filter names defined alongside. The constructor starts condition
 * as an empty HashMap so callers can put entries into it directly.
 */
package com.meituan.peisong.paotui.thirdparty.e.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * 获取订单参数
 * */
public class QueryOrderParam {
    /**
     * Static hook passed to each PatchProxy check in this class; nothing here assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String ORDER_QUERY_ALL = "ORDER_QUERY_ALL";
    public static final String ORDER_QUERY_PROCESSING_V3 = "ORDER_QUERY_PROCESSING_V3";
    public static final String UNPROCESSED_ORDERS = "UNPROCESSED_ORDERS";

    @SerializedName("orderFilter")
    public String orderFilter;

    @SerializedName("condition")
    public HashMap<String, String> condition;

    /**
     * A primitive long, so it is serialized as 0 when never set.
     */
    @SerializedName("shopId")
    public long shopId;

    public QueryOrderParam() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f192f8f8926a309d65d0d78a752ae83b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f192f8f8926a309d65d0d78a752ae83b", new Class[0], Void.TYPE);
            return;
        }
        this.condition = new HashMap<>();
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "286c20a0c5ad97b3ed9e8e9cafee5d0c", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "286c20a0c5ad97b3ed9e8e9cafee5d0c", new Class[0], String.class);
        }
        return "QueryOrderParam{" +
                ", condition=" + condition +
                ", shopId=" + shopId +
                '}';
    }
}
