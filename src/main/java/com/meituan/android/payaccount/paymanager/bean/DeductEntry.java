/*
 * Holds one deduction entry read from JSON with Gson: a type string, title, subtitle, description,
 * two display flags and a link, each behind a plain getter and setter. Its fields match
 * AdditionalSetting under the same JSON keys, with type added.
 */
package com.meituan.android.payaccount.paymanager.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class DeductEntry implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept fixed so serialized instances remain readable after changes to the class.
     */
    public static final long serialVersionUID = -2352072914626225427L;
    /**
     * A free string; this class neither checks nor maps its values.
     */
    @SerializedName("type")
    public String type;
    @SerializedName("title")
    public String title;
    @SerializedName("subTitle")
    public String assistantTitle;
    /**
     * Read from the JSON key desc.
     */
    @SerializedName("desc")
    public String description;
    /**
     * redSpot and accessoryVisible stay false when absent, because Gson leaves primitive fields at
     * their default value.
     */
    @SerializedName("redSpot")
    public boolean showRedAlert;
    @SerializedName("accessoryVisible")
    public boolean showRightArrow;
    /**
     * This field has no annotation, so its JSON key is the field name link.
     */
    public String link;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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
