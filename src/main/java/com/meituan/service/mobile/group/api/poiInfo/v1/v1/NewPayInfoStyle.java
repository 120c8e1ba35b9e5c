/*
 * Data record holding a list of NewPayData in data and a RedPaper in redPaper, plus iUrl,
 * validity, title, buttontext and iconUrl. The five scalar fields start as an empty string or 0.
 * data and redPaper stay null until assigned, so readers check those two first.
 */
package com.meituan.service.mobile.group.api.poiInfo.v1.v1;

import android.os.Parcelable;

import com.meituan.firefly.android.StructBase;
import com.meituan.firefly.annotations.Field;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class NewPayInfoStyle extends StructBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Parcelable.Creator CREATOR = new StructBase.Creator<>(NewPayInfoStyle.class);
    @Field(a = false, b = 6)
    public List<NewPayData> data;
    @Field(a = false, b = 7)
    public RedPaper redPaper;
    @Field(a = false, b = 1)
    public String iUrl = "";
    @Field(a = false, b = 2)
    public Integer validity = 0;
    @Field(a = false, b = 3)
    public String title = "";
    @Field(a = false, b = 4)
    public String buttontext = "";
    @Field(a = false, b = 5)
    public String iconUrl = "";
}
