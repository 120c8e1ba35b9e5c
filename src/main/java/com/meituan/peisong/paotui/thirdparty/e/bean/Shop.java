/*
 * Describes one shop from the shops list of a successful login response, with id, name and address
 * read by Gson under their @SerializedName keys. Android's @Keep annotation tells the build's code
 * shrinker to leave this class and its members in place.
 */
package com.meituan.peisong.paotui.thirdparty.e.bean;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 饿了么shop的对象
 * 登录成功时返回
 */
@Keep
public class Shop {

    /**
     * Static hook passed to each PatchProxy check in this class; nothing here assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 店铺id
     */
    @SerializedName("id")
    public int id;

    /**
     * 店铺名称
     */
    @SerializedName("name")
    public String name;

    /**
     * 店铺地址
     */
    @SerializedName("address")
    public String address;

    /**
     * Fields start at 0 and null; Gson sets them after this constructor runs.
     */
    public Shop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0039c955b1453862e66592ed83c4effc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0039c955b1453862e66592ed83c4effc", new Class[0], Void.TYPE);
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9b274f0dd59fa15cbd665665b90e1ff4", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9b274f0dd59fa15cbd665665b90e1ff4", new Class[0], String.class);
        }
        return "Shop{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                '}';
    }
}
