/*
 * Holds the list of PoiInfo entries that Gson reads from the poiList key of a response.
 */
package com.meituan.peisong.paotui.meituan.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class QueryPoiResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("poiList")
    public List<PoiInfo> poiList;
}
