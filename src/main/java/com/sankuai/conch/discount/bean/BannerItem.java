package com.sankuai.conch.discount.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * One banner above the discount list: its id, image and the link that a tap opens.
 */
@JsonBean
public class BannerItem implements Serializable {
    public String bannerId;
    public String bannerImage;
    public String linkUrl;

    public String getBannerId() {
        return bannerId;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
