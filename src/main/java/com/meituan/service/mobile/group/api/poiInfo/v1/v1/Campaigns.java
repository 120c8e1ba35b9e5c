/*
 * Data record of four strings and an Integer type, all null by default. CREATOR passes this class
 * to StructBase.Creator, and Android finds it through the static field of that exact name.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class Campaigns extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Parcelable.Creator CREATOR = new StructBase.Creator<>(Campaigns.class);
    @Field(a = false, b = 5)
    public String infourl;
    @Field(a = false, b = 4)
    public String logo;
    @Field(a = false, b = 1)
    public String longtitle;
    @Field(a = false, b = 2)
    public String tag;
    @Field(a = false, b = 3)
    public Integer type;
}
