/*
 * A dialog button's name and its link. Each is read by Gson from the JSON key of the same name,
 * since neither field has @SerializedName, and stays null when absent.
 */
package com.meituan.android.payaccount.balance.bean;

import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class WithdrawExceedDialogButton implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    private String link;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
