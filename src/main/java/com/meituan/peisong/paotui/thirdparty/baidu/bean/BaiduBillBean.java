/*
 * Holds one order that Gson maps from snake_case JSON keys, with address details nested in BillExt
 * and a type name nested in MobileOrderType. QueryOrderResult collects these objects in a list.
 */
package com.meituan.peisong.paotui.thirdparty.baidu.bean;

import com.google.gson.annotations.SerializedName;

public class BaiduBillBean {
    @SerializedName("order_id")
    public String order_id;
    @SerializedName("order_index")
    public String order_index;
    @SerializedName("user_note")
    public String user_note;
    /**
     * The price is parsed as a float, so it is a binary approximation of the sent value, and it
     * stays 0.0 when the key is absent.
     */
    @SerializedName("order_price")
    public float order_price;
    /**
     * create_time, expect_time and status are primitives, so absent keys leave them at 0 rather
     * than null.
     */
    @SerializedName("create_time")
    public long create_time;
    @SerializedName("user_phone")
    public String user_phone;
    @SerializedName("pass_phone")
    public String pass_phone;
    @SerializedName("user_real_name")
    public String user_real_name;
    @SerializedName("user_address")
    public String user_address;
    @SerializedName("sex")
    public String sex;
    /**
     * This nested object stays null when the ext key is absent, so check it before reading its
     * address fields.
     */
    @SerializedName("ext")
    public BillExt ext;
    @SerializedName("mobile_order_type")
    public MobileOrderType mobile_order_type;
    @SerializedName("expect_time")
    public long expect_time;
    @SerializedName("status")
    public int status;

    public BaiduBillBean() {
    }

    /**
     * Prints every field, and each nested object prints through its own toString or as null.
     */
    @Override
    public String toString() {
        return "BaiduBillBean{" +
            "order_id='" + order_id + '\'' +
            ", order_index='" + order_index + '\'' +
            ", user_note='" + user_note + '\'' +
            ", order_price=" + order_price +
            ", create_time=" + create_time +
            ", user_phone='" + user_phone + '\'' +
            ", pass_phone='" + pass_phone + '\'' +
            ", user_real_name='" + user_real_name + '\'' +
            ", user_address='" + user_address + '\'' +
            ", sex='" + sex + '\'' +
            ", ext=" + ext +
            ", mobile_order_type=" + mobile_order_type +
            ", expect_time=" + expect_time +
            ", status=" + status +
            '}';
    }
}
