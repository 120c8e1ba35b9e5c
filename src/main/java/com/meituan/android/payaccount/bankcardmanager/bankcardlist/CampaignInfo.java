/*
 * A campaign message: a main content text, a left text, a right text and the url tied to the right
 * one. Three of the four fields are read from snake-case JSON keys through @SerializedName;
 * content maps by its own name.
 */
package com.meituan.android.payaccount.bankcardmanager.bankcardlist;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class CampaignInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String content;
    @SerializedName("left_content")
    private String leftContent;
    @SerializedName("right_content")
    private String rightContent;
    /**
     * Read from the right_url key. Only the right-hand text has a url here; the left one has none.
     */
    @SerializedName("right_url")
    private String rightUrl;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLeftContent() {
        return leftContent;
    }

    public void setLeftContent(String leftContent) {
        this.leftContent = leftContent;
    }

    public String getRightContent() {
        return rightContent;
    }

    public void setRightContent(String rightContent) {
        this.rightContent = rightContent;
    }

    public String getRightUrl() {
        return rightUrl;
    }

    public void setRightUrl(String rightUrl) {
        this.rightUrl = rightUrl;
    }
}
