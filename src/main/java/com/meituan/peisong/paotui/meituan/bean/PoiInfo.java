/*
 * Identifier and name pair, which Gson reads from the JSON keys poiId and poiName into the
 * wm-prefixed fields.
 */
package com.meituan.peisong.paotui.meituan.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class PoiInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("poiId")
    public String wmPoiId;

    @SerializedName("poiName")
    public String wmPoiName;
}
