/*
 * Data record holding two strings, android and iphone. Both start empty, so either can be read
 * without a null check.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class Icon extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Parcelable.Creator CREATOR = new StructBase.Creator<>(Icon.class);
    @Field(a = false, b = 2)
    public String android = "";
    @Field(a = false, b = 1)
    public String iphone = "";
}
