/*
 * Holds the extra address details that Gson reads from an order's ext object. All six fields are
 * strings, including the coordinates.
 */
package com.meituan.peisong.paotui.thirdparty.baidu.bean;

import com.google.gson.annotations.SerializedName;

public class BillExt {
    /**
     * Longitude and latitude arrive as text, unlike the doubles in LocBean, so they need parsing
     * before any numeric use.
     */
    @SerializedName("user_address_lng")
    public String user_address_lng;
    @SerializedName("user_address_lat")
    public String user_address_lat;
    @SerializedName("detail_address")
    public String detail_address;
    @SerializedName("sug_address")
    public String sug_address;
    @SerializedName("user_address_detail")
    public String user_address_detail;
    @SerializedName("user_address_component")
    public String user_address_component;

    public BillExt() {
    }

    /**
     * Wraps each value in quotes, so a missing field prints as 'null' and an empty one prints as
     * ''.
     */
    @Override
    public String toString() {
        return "BillExt{" +
            "user_address_lng='" + user_address_lng + '\'' +
            ", user_address_lat='" + user_address_lat + '\'' +
            ", detail_address='" + detail_address + '\'' +
            ", sug_address='" + sug_address + '\'' +
            ", user_address_detail='" + user_address_detail + '\'' +
            ", user_address_component='" + user_address_component + '\'' +
            '}';
    }
}
