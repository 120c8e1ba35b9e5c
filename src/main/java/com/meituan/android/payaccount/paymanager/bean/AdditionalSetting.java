/*
 * Holds one settings entry as parsed from JSON with Gson: a title, subtitle, description, two
 * display flags and a link, each with a plain getter and setter and no logic. Because it is
 * Serializable, it can also be stored with Java serialization.
 */
package com.meituan.android.payaccount.paymanager.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class AdditionalSetting implements Serializable {
    /**
     * Robust patch hook field; no method in this class reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept fixed so that serialized instances stay compatible across builds of this class.
     */
    public static final long serialVersionUID = -3119145229514508279L;
    @SerializedName("title")
    public String title;
    /**
     * The JSON key subTitle is read into assistantTitle, so the field can be renamed without
     * breaking parsing.
     */
    @SerializedName("subTitle")
    public String assistantTitle;
    @SerializedName("desc")
    public String description;
    @SerializedName("redSpot")
    public boolean showRedAlert;
    @SerializedName("accessoryVisible")
    public boolean showRightArrow;
    public String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAssistantTitle() {
        return assistantTitle;
    }

    public void setAssistantTitle(String assistantTitle) {
        this.assistantTitle = assistantTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isShowRedAlert() {
        return showRedAlert;
    }

    public void setShowRedAlert(boolean showRedAlert) {
        this.showRedAlert = showRedAlert;
    }

    public boolean isShowRightArrow() {
        return showRightArrow;
    }

    public void setShowRightArrow(boolean showRightArrow) {
        this.showRightArrow = showRightArrow;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
