/*
 * Wraps a list of NearPoiData together with count and distance integers that start at 0. The data
 * list starts as null, but count and distance can be read without a null check even when data was
 * never filled.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class NearPoi extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Parcelable.Creator CREATOR = new StructBase.Creator<>(NearPoi.class);
    @Field(a = false, b = 2)
    public List<NearPoiData> data;
    @Field(a = false, b = 1)
    public Integer count = 0;
    @Field(a = false, b = 3)
    public Integer distance = 0;
}
