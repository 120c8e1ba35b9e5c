/*
 * Data record pairing a title string with a content list of strings, both null until assigned.
 * NewDealDataStyle.terms holds a list of these.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class NewDealDataTermsStyle extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Parcelable.Creator CREATOR = new StructBase.Creator<>(NewDealDataTermsStyle.class);
    @Field(a = false, b = 2)
    public List<String> content;
    @Field(a = false, b = 1)
    public String title;
}
