/*
 * Data row of five strings (content, total, price, specification and type), all starting empty.
 * NewDealDataStyle.menu holds these as a list of lists, so rows arrive grouped in inner lists.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

public class NewDealDataMenuStyle extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Parcelable.Creator CREATOR = new StructBase.Creator<>(NewDealDataMenuStyle.class);
    @Field(a = false, b = 1)
    public String content = "";
    @Field(a = false, b = 2)
    public String total = "";
    @Field(a = false, b = 3)
    public String price = "";
    @Field(a = false, b = 4)
    public String specification = "";
    @Field(a = false, b = 5)
    public String type = "";
}
