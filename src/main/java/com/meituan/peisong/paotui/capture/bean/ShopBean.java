/*
 * Holds a shop's id, name and address as public string fields. They are filled one by one after
 * the no-argument constructor, or all at once by the three-argument one. toString prints all
 * three.
 */
package com.meituan.peisong.paotui.capture.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShopBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String id;// 门店id
    public String shopName;
    public String address;

    public ShopBean() {

    }

    public ShopBean(String id, String shopName, String address) {
        if (PatchProxy.isSupport(new Object[]{id, shopName, address}, this, changeQuickRedirect, false, "f01bbcb662a88a70c428fb59eb911edf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id, shopName, address}, this, changeQuickRedirect, false, "f01bbcb662a88a70c428fb59eb911edf");
            return;
        }
        this.id = id;
        this.shopName = shopName;
        this.address = address;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bc0707c920c80f14d9e55a3446e4dcbf", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bc0707c920c80f14d9e55a3446e4dcbf");
        } else {
            // The id is printed without quotes, while the name and address are quoted; for example
            // id=7, shopName='A'.
            return "ShopBean{" +
                    "id=" + id +
                    ", shopName='" + shopName + '\'' +
                    ", address='" + address + '\'' +
                    '}';
        }
    }
}
