/*
 * Category entry with an int code and a name; SerializedName binds the matching JSON keys, and it
 * implements Serializable instead of extending BaseBean.
 */
package com.meituan.banma.paotui.modules.user.bean;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@Keep
public class ShopCategory implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("categoryCode")
    public int categoryCode;
    @SerializedName("categoryName")
    public String categoryName;
}
