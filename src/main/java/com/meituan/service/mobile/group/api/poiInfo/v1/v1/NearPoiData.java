/*
 * One entry of NearPoi.data, holding a cateName string plus cateId, parentID and count integers.
 * Every field starts at an empty string or 0, so none needs a null check unless it is later set to
 * null.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class NearPoiData extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Parcelable.Creator CREATOR = new StructBase.Creator<>(NearPoiData.class);
    @Field(a = false, b = 1)
    public String cateName = "";
    @Field(a = false, b = 2)
    public Integer cateId = 0;
    @Field(a = false, b = 3)
    public Integer parentID = 0;
    @Field(a = false, b = 4)
    public Integer count = 0;
}
