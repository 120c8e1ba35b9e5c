package com.meituan.android.payaccount.deductpay.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * What the list page shows when the user has no deductions: an icon and a line of text.
 */
@JsonBean
public class DeductInfoNoItem implements Serializable {
    public static final long serialVersionUID = -4400305960912347081L;
    @SerializedName("icon")
    public String icon;
    @SerializedName("text")
    public String text;

    public String getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
