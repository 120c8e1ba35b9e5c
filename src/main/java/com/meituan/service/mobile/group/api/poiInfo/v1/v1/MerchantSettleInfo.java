/*
 * Groups four nested holders (EntranceJO, ImageInfoJO, MoreInfoJO and SettleNowJO) into one
 * record. None has an initializer, so each may be null and must be checked before its own fields
 * are read.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class MerchantSettleInfo extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Parcelable.Creator CREATOR = new StructBase.Creator<>(MerchantSettleInfo.class);
    @Field(a = false, b = 2)
    public ImageInfoJO imageInfoJO;
    @Field(a = false, b = 3)
    public MoreInfoJO moreInfoJO;
    @Field(a = false, b = 1)
    public EntranceJO entranceJO;
    @Field(a = false, b = 4)
    public SettleNowJO settleNowJO;
}
