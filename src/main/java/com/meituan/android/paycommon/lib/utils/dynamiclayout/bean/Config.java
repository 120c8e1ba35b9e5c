/*
 * Serializable JSON holder for page-level settings: a page version string, a background color
 * string and prefetch settings, each exposed through plain getters and setters.
 */
package com.meituan.android.paycommon.lib.utils.dynamiclayout.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class Config implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final long serialVersionUID = 3713657100898363163L;
    public String pageVersion;
    public String backgroundColor;
    /**
     * The JSON key is "prefetch", not the field name, so the field can be renamed without breaking
     * deserialization, but changing this annotation breaks it.
     */
    @SerializedName("prefetch")
    public PrefetchInfo prefetchInfo;

    public String getPageVersion() {
        return pageVersion;
    }

    public void setPageVersion(String pageVersion) {
        this.pageVersion = pageVersion;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public PrefetchInfo getPrefetchInfo() {
        return prefetchInfo;
    }

    public void setPrefetchInfo(PrefetchInfo prefetchInfo) {
        this.prefetchInfo = prefetchInfo;
    }
}
