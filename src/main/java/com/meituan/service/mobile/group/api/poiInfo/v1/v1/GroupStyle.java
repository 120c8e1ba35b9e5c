/*
 * Same shape as CouponStyle, except its NewDealInfoStyle lives in groupInfo. groupInfo is null
 * until assigned, showLength starts at 0 and businessName starts empty. NewPayInfo holds one of
 * these next to a CouponStyle.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class GroupStyle extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Parcelable.Creator CREATOR = new StructBase.Creator<>(GroupStyle.class);
    @Field(a = false, b = 2)
    public NewDealInfoStyle groupInfo;
    @Field(a = false, b = 1)
    public Integer showLength = 0;
    @Field(a = false, b = 3)
    public String businessName = "";
}
