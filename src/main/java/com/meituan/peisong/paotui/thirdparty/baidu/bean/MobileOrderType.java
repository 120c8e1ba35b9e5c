/*
 * Wrapper for a single name that Gson reads from the mobile_order_type object nested in each
 * BaiduBillBean.
 */
package com.meituan.peisong.paotui.thirdparty.baidu.bean;

import com.google.gson.annotations.SerializedName;

public class MobileOrderType {
    @SerializedName("name")
    public String name;

    public MobileOrderType() {
    }

    @Override
    public String toString() {
        return "MobileOrderType{" +
            "name='" + name + '\'' +
            '}';
    }
}
