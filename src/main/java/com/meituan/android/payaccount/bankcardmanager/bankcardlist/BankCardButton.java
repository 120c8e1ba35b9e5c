/*
 * A titled button with a link, parsed from JSON. BankCardListAdapter shows only its title, as one
 * text row of the card list.
 */
package com.meituan.android.payaccount.bankcardmanager.bankcardlist;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class BankCardButton implements Serializable {

    private static final long serialVersionUID = 1L;
    private String title;
    /**
     * Gson reads this field from the snake-case key link_url. Renaming the Java field keeps that
     * mapping; changing the annotation breaks it.
     */
    @SerializedName("link_url")
    private String linkUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
