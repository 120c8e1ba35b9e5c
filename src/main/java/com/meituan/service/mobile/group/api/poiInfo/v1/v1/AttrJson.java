/*
 * Data record holding a string iconname and two Integer fields, status and key. All three start as
 * null, so readers must check them before unboxing.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class AttrJson extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Parcelable.Creator CREATOR = new StructBase.Creator<>(AttrJson.class);
    @Field(a = false, b = 1)
    public String iconname;
    @Field(a = false, b = 2)
    public Integer status;
    @Field(a = false, b = 3)
    public Integer key;
}
