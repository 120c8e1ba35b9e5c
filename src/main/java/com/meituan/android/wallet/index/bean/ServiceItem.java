/*
 * One grid service entry as delivered in JSON. The short keys "superStr" and "superScript" map
 * onto the text and image superscript fields, and "gif" and "gifTimes" onto the icon animation
 * settings. Besides plain accessors, two methods derive values that the index adapter relies on:
 * isGifIcon and getGifTimes.
 */
package com.meituan.android.wallet.index.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class ServiceItem implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 1;
    @SerializedName("desc")
    public String desc;
    @SerializedName("gif")
    public int gif;
    @SerializedName("gifTimes")
    public int gifTimes;
    @SerializedName("imgUrl")
    public String imgUrl;
    @SerializedName("link")
    public String link;
    @SerializedName("name")
    public String name;
    /**
     * Superscript text; the adapter shows it only when it has one to four characters and no
     * superscript image URL is set.
     */
    @SerializedName("superStr")
    public String superscriptText;
    /**
     * Superscript image URL; when non-empty it takes display priority over superscriptText.
     */
    @SerializedName("superScript")
    public String superscriptUrl;
    @SerializedName("traceId")
    public String traceId;

    public String getImgUrl() {
        return this.imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return this.link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSuperscriptUrl() {
        return this.superscriptUrl;
    }

    public String getSuperscriptText() {
        return this.superscriptText;
    }

    public void setSuperscriptText(String superscriptText) {
        this.superscriptText = superscriptText;
    }

    public void setSuperscriptUrl(String superscriptUrl) {
        this.superscriptUrl = superscriptUrl;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getGif() {
        return this.gif;
    }

    public void setGif(int gif) {
        this.gif = gif;
    }

    /**
     * Only the exact value 1 selects an animated icon; 0, 2 or any other value gives the static
     * icon.
     */
    public boolean isGifIcon() {
        return this.gif == 1;
    }

    public int getGifTimes() {
        // Any negative count collapses to -1 (e.g. -5 becomes -1), while 0 and positive counts
        // pass through unchanged.
        return this.gifTimes < 0 ? -1 : this.gifTimes;
    }

    public void setGifTimes(int gifTimes) {
        this.gifTimes = gifTimes;
    }

    public String getTraceId() {
        return this.traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
