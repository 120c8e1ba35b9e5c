/*
 * Bundles a list of NewDealDataStyle entries in data with stid, count, mealcount, foldThreshold
 * and iconUrl. Those five start as an empty string or 0, while data starts as null. CouponStyle
 * and GroupStyle each hold one of these.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class NewDealInfoStyle extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Parcelable.Creator CREATOR = new StructBase.Creator<>(NewDealInfoStyle.class);
    @Field(a = false, b = 6)
    public List<NewDealDataStyle> data;
    @Field(a = false, b = 1)
    public String stid = "";
    @Field(a = false, b = 2)
    public Integer count = 0;
    @Field(a = false, b = 3)
    public String mealcount = "";
    @Field(a = false, b = 4)
    public Integer foldThreshold = 0;
    @Field(a = false, b = 5)
    public String iconUrl = "";
}
