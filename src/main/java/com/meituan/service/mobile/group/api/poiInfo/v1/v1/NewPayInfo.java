/*
 * Gathers a PayStyle, a CouponStyle, a GroupStyle and an order list of strings into one record.
 * None of the four has an initializer, so any of them may be null when read.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class NewPayInfo extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Parcelable.Creator CREATOR = new StructBase.Creator<>(NewPayInfo.class);
    @Field(a = false, b = 2)
    public CouponStyle couponStyle;
    @Field(a = false, b = 3)
    public GroupStyle groupStyle;
    @Field(a = false, b = 4)
    public List<String> order;
    @Field(a = false, b = 1)
    public PayStyle payStyle;
}
