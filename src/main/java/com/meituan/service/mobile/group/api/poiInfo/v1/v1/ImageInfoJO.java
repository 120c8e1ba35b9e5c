/*
 * Data record holding two URL strings, imgUrl and nextUrl, both starting empty. MerchantSettleInfo
 * refers to it through its imageInfoJO field.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class ImageInfoJO extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Parcelable.Creator CREATOR = new StructBase.Creator<>(ImageInfoJO.class);
    @Field(a = false, b = 2)
    public String nextUrl = "";
    @Field(a = false, b = 1)
    public String imgUrl = "";
}
