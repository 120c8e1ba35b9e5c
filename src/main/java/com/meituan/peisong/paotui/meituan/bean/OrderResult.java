/*
 * One page of orders: the list Gson parses from orderList, plus the nextPageInfo string that comes
 * with it.
 */
package com.meituan.peisong.paotui.meituan.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class OrderResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("orderList")
    public List<WMOrder> orderList;

    @SerializedName("nextPageInfo")
    public String nextPageInfo;
}
