/*
 * Pairs a NewDealInfoStyle in couponInfo with showLength and businessName. showLength starts at 0
 * and businessName at an empty string, while couponInfo stays null until assigned.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class CouponStyle extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Parcelable.Creator CREATOR = new StructBase.Creator<>(CouponStyle.class);
    @Field(a = false, b = 2)
    public NewDealInfoStyle couponInfo;
    @Field(a = false, b = 1)
    public Integer showLength = 0;
    @Field(a = false, b = 3)
    public String businessName = "";
}
