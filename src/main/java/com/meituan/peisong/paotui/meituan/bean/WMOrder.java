/*
 * Flat order record that Gson fills from the key named in each SerializedName. It covers receiver
 * contact and address, the money amount, coordinates and several integer status codes.
 */
package com.meituan.peisong.paotui.meituan.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class WMOrder {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("poiSeq")
    public String poiSeq;

    /**
     * Declared as int, so Gson fails on a value with a fractional part or one beyond the int
     * range.
     */
    @SerializedName("expectDeliveryTime")
    public int expectDeliveryTime;

    @SerializedName("isPrebook")
    public int isPrebook;

    @SerializedName("orderId")
    public String orderId;

    @SerializedName("originalOrderId")
    public String originalOrderId;

    @SerializedName("privacyPhone")
    public String privacyPhone;

    @SerializedName("orderTime")
    public int orderTime;

    @SerializedName("receiveAddress")
    public String receiveAddress;

    @SerializedName("receiveName")
    public String receiveName;

    /**
     * A float keeps about seven significant digits, so larger or finer amounts are rounded.
     */
    @SerializedName("orderMoney")
    public float orderMoney;

    @SerializedName("receivePhone")
    public String receivePhone;

    @SerializedName("remark")
    public String remark;

    @SerializedName("status")
    public int status;

    @SerializedName("deliveryStatus")
    public int deliveryStatus;

    @SerializedName("payStatus")
    public int payStatus;

    @SerializedName("receiveLng")
    public double receiveLng;

    @SerializedName("receiveLat")
    public double receiveLat;
}
