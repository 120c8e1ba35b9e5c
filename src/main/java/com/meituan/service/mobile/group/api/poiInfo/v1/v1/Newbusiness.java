package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;

/**
 * A struct of the poi info answer that the app carries without reading its fields.
 */
public class Newbusiness extends StructBase {
    public static final Parcelable.Creator CREATOR = new StructBase.Creator<>(Newbusiness.class);
}
