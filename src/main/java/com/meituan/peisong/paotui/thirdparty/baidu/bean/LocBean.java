/*
 * Coordinate pair that Gson reads as doubles from the latitude and longitude keys. ShopInfo nests
 * it as the shop location.
 */
package com.meituan.peisong.paotui.thirdparty.baidu.bean;

import com.google.gson.annotations.SerializedName;

public class LocBean {
    /**
     * Missing keys leave 0.0, which cannot be told apart from a real zero coordinate.
     */
    @SerializedName("latitude")
    public double latitude;
    @SerializedName("longitude")
    public double longitude;

    public LocBean() {
    }

    @Override
    public String toString() {
        return "LocBean{" +
            "latitude=" + latitude +
            ", longitude=" + longitude +
            '}';
    }
}
