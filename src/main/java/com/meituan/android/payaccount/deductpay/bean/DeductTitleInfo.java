/*
 * DeductListAdapter treats every element of this class as a disabled title row. It shows the title
 * in the deduct_title view of its own layout.
 */
package com.meituan.android.payaccount.deductpay.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The title row of one deduction group.
 */
@JsonBean
public class DeductTitleInfo implements Serializable {
    public static final long serialVersionUID = 3581870457310954170L;
    @SerializedName("title")
    public String title;

    public String getTitle() {
        return title;
    }
}
