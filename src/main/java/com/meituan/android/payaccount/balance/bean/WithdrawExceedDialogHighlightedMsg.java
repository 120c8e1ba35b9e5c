/*
 * A highlighted piece of text and its link. Gson reads them from the keys text and link, since
 * neither field has @SerializedName; a missing key leaves its field null.
 */
package com.meituan.android.payaccount.balance.bean;

import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class WithdrawExceedDialogHighlightedMsg implements Serializable {

    private static final long serialVersionUID = 1L;
    private String text;
    private String link;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
