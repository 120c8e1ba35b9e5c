/*
 * Holds the shop address text and a nested LocBean coordinate pair, both filled by Gson from
 * matching keys.
 */
package com.meituan.peisong.paotui.thirdparty.baidu.bean;

import com.google.gson.annotations.SerializedName;

public class ShopInfo {
    @SerializedName("shop_address")
    public String shop_address;
    @SerializedName("location_shop")
    public LocBean location_shop;

    public ShopInfo() {
    }

    /**
     * Prints location_shop through LocBean.toString, or as null when that key was absent.
     */
    @Override
    public String toString() {
        return "ShopInfo{" +
            "shop_address='" + shop_address + '\'' +
            ", location_shop=" + location_shop +
            '}';
    }
}
