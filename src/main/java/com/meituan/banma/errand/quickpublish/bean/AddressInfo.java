/*
 * Gson model for one address with coordinates and contact details, where each field reads the JSON
 * key named in its SerializedName. Keys missing from the JSON leave the strings null and lat and
 * lng at 0.0.
 */
package com.meituan.banma.errand.quickpublish.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.banma.errand.common.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class AddressInfo extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("address")
    public String address;
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;
    @SerializedName("addressDetail")
    public String addressDetail;
    @SerializedName("contactName")
    public String contactName;
    @SerializedName("phone")
    public String phone;
    @SerializedName("privacyPhone")
    public String privacyPhone;
}
