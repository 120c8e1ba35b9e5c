/*
 * Data record holding two lists: icons as plain strings and newbusiness as Newbusiness records.
 * Neither list has an initializer, so both stay null until assigned.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class Extra extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Parcelable.Creator CREATOR = new StructBase.Creator<>(Extra.class);
    @Field(a = false, b = 2)
    public List<String> icons;
    @Field(a = false, b = 1)
    public List<Newbusiness> newbusiness;
}
