/*
 * One list item: a title and a flag saying whether it is shown.
 */
package com.meituan.android.payaccount.paymanager.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class NoPassPayListItem implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Gson fills this from the JSON key if_show rather than the field name; a missing key leaves
     * it false.
     */
    @SerializedName("if_show")
    private boolean ifShow;
    private String title;

    public boolean isIfShow() {
        return ifShow;
    }

    public void setIfShow(boolean ifShow) {
        this.ifShow = ifShow;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
