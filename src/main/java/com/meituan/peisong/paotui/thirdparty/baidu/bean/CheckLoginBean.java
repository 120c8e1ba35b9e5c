/*
 * Holds user and shop identity fields as public strings that Gson maps from matching JSON keys.
 */
package com.meituan.peisong.paotui.thirdparty.baidu.bean;

import com.google.gson.annotations.SerializedName;

public class CheckLoginBean {
    @SerializedName("user_name")
    public String user_name;
    @SerializedName("user_id")
    public String user_id;
    @SerializedName("phone")
    public String phone;
    @SerializedName("avatar")
    public String avatar;
    /**
     * The shop id is kept as a string, so it compares as text and keeps any leading zeros.
     */
    @SerializedName("shop_id")
    public String shop_id;
    @SerializedName("shop_name")
    public String shop_name;

    public CheckLoginBean() {
    }

    /**
     * Prints all six fields in quotes, so a field that is null shows as 'null'.
     */
    @Override
    public String toString() {
        return "CheckLoginBean{" +
            "user_name='" + user_name + '\'' +
            ", user_id='" + user_id + '\'' +
            ", phone='" + phone + '\'' +
            ", avatar='" + avatar + '\'' +
            ", shop_id='" + shop_id + '\'' +
            ", shop_name='" + shop_name + '\'' +
            '}';
    }
}
