/*
 * Holds one settings usage row: an integer type, a title, a subtitle, a status text, close tips
 * and an auth URL, all filled from data or set directly.
 */
package com.meituan.android.payaccount.voiceprint.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class VoicePrintSettingsUsage implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Zero when the data lacks it.
     */
    private int type;
    private String title;
    /**
     * Gson maps sub_title, close_tips and auth_url onto the annotated camel-case fields; those
     * fields answer only to these keys.
     */
    @SerializedName("sub_title")
    private String subTitle;
    private String status;
    @SerializedName("close_tips")
    private String closeTips;
    @SerializedName("auth_url")
    private String authUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCloseTips() {
        return closeTips;
    }

    public void setCloseTips(String closeTips) {
        this.closeTips = closeTips;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }
}
