/*
 * Data record holding a single title string that starts empty. MerchantSettleInfo keeps one of
 * these in its entranceJO field.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class EntranceJO extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Parcelable.Creator CREATOR = new StructBase.Creator<>(EntranceJO.class);
    @Field(a = false, b = 1)
    public String title = "";
}
