/*
 * Holds a shop's name and address as plain strings; both getters return the fields unchanged, and
 * both are null until set.
 */
package com.sankuai.facepay.open.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * A shop that takes face pay.
 */
@JsonBean
public class FacePayShopItem implements Serializable {
    public String shopName;
    public String shopAddress;

    public String getShopName() {
        return shopName;
    }

    public String getShopAddress() {
        return shopAddress;
    }
}
