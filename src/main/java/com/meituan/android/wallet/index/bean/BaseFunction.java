/*
 * Carries one top-row entry of the wallet home as public fields, with getters and setters for all
 * but the hot tag, which has a getter only. Being Serializable, it relies on HotTag being
 * Serializable too, as it is.
 */
package com.meituan.android.wallet.index.bean;

import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

/**
 * One entry of the wallet home's top row: name, link, and a remote image with a local default.
 */
@JsonBean
public class BaseFunction implements Serializable {
    public static final long serialVersionUID = 1L;
    public String name;
    public String link;
    /**
     * An int kept beside the remote imgUrl. It is 0 until set, since nothing here assigns it.
     */
    public int defaultImg;
    public String imgUrl;
    public String subTitle;
    /**
     * Nothing here assigns the tag, so getHotTag can return null. Callers should test it before
     * reading its id or picture.
     */
    public HotTag hotTag;

    public HotTag getHotTag() {
        return hotTag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getDefaultImg() {
        return defaultImg;
    }

    public void setDefaultImg(int defaultImg) {
        this.defaultImg = defaultImg;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
