/*
 * Wraps the order_list array so that Gson builds a List of BaiduBillBean. The list is null when
 * the key is absent and empty when the array is empty.
 */
package com.meituan.peisong.paotui.thirdparty.baidu.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueryOrderResult {
    @SerializedName("order_list")
    public List<BaiduBillBean> order_list;

    public QueryOrderResult() {
    }

    @Override
    public String toString() {
        return "QueryOrderResult{" +
            "order_list=" + order_list +
            '}';
    }
}
