/*
 * Carries the is_closed flag from a response, mapped by Gson, with a getter and a setter.
 */
package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class CloseFlashPayResponse implements Serializable {
    public static final long serialVersionUID = -850301459654244834L;
    @SerializedName("is_closed")
    public boolean isClosed;

    public boolean isClosed() {
        return isClosed;
    }

    public void setClosed(boolean closed) {
        isClosed = closed;
    }
}
