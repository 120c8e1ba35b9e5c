package com.meituan.android.paycommon.lib.utils.dynamiclayout.bean;

import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

/**
 * A dynamic layout's prefetch settings.
 */
@JsonBean
public class PrefetchInfo implements Serializable {
    public static final long serialVersionUID = 1L;
    /** Whether the page's web part is loaded ahead, and its URL. */
    public boolean online;
    public String url;

    public boolean isOnline() {
        return online;
    }

    public String getUrl() {
        return url;
    }
}
