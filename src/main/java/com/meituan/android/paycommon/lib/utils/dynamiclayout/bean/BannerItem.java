/*
 * A serializable JSON bean of plain getters and setters, read through the BannerView.BannerItem
 * interface; nothing is checked or derived.
 */
package com.meituan.android.paycommon.lib.utils.dynamiclayout.bean;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.android.paybase.widgets.banner.BannerView;
import java.io.Serializable;

/**
 * One banner of a dynamic layout or the wallet home: its image, the link it opens and its tracking ids.
 */
@JsonBean
public class BannerItem implements BannerView.BannerItem, Serializable {
    /**
     * Kept fixed so that serialized banners match this class without a computed id.
     */
    public static final long serialVersionUID = 1L;
    /**
     * imgUrl and link may be null; the setters store any value as given.
     */
    public String imgUrl;
    public String link;
    public String traceId;
    public String from;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
