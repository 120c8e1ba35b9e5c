/*
 * A Serializable bean for one service cell. It maps JSON keys to a name, description, icon URL,
 * GIF flag and play count, link, superscript text or image URL, and trace id. The grid adapter
 * uses isGifIcon and getGifTimes to choose and configure the icon, and the superscript fields to
 * choose the corner badge.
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
    /**
     * Read only through isGifIcon, where the value 1 alone means animated. Any other value,
     * including a missing key (0), means a static icon.
     */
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
     * The JSON key "superStr" holds the text, while "superScript" holds the image URL. Keep the
     * annotations in line with the keys, not the field names.
     */
    @SerializedName("superStr")
    public String superscriptText;
    @SerializedName("superScript")
    public String superscriptUrl;
    /**
     * Sent with click analytics as a separate entry.
     */
    @SerializedName("traceId")
    public String traceId;

    public String getImgUrl() {
        return this.imgUrl;
    }

    public void setImgUrl(String str) {
        this.imgUrl = str;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String str) {
        this.name = str;
    }

    public String getLink() {
        return this.link;
    }

    public void setLink(String str) {
        this.link = str;
    }

    public String getSuperscriptUrl() {
        return this.superscriptUrl;
    }

    public String getSuperscriptText() {
        return this.superscriptText;
    }

    public void setSuperscriptText(String str) {
        this.superscriptText = str;
    }

    public void setSuperscriptUrl(String str) {
        this.superscriptUrl = str;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String str) {
        this.desc = str;
    }

    public int getGif() {
        return this.gif;
    }

    public void setGif(int i) {
        this.gif = i;
    }

    public boolean isGifIcon() {
        // Example: gif 1 is true, while 0 or 2 is false.
        return this.gif == 1;
    }

    public int getGifTimes() {
        // Clamps every negative count to -1. For example, -5 gives -1, 0 gives 0 and 3 gives 3.
        return this.gifTimes < 0 ? -1 : this.gifTimes;
    }

    public void setGifTimes(int i) {
        this.gifTimes = i;
    }

    public String getTraceId() {
        return this.traceId;
    }

    public void setTraceId(String str) {
        this.traceId = str;
    }
}
