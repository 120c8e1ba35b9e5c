/*
 * Holds two integers, cc and limit, each bound from the JSON key of the same name since no
 * SerializedName is given.
 */
package com.meituan.android.wallet.index.bean;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class Track implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 1;
    public int cc;
    public int limit;

    /**
     * Despite the is prefix, returns the raw int rather than a boolean.
     */
    public int isCc() {
        return this.cc;
    }

    public void setCc(int cc) {
        this.cc = cc;
    }

    public int isLimit() {
        return this.limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
