/*
 * Wraps the banner list; getBanners returns the field itself, so changing the returned list
 * changes the bean.
 */
package com.sankuai.conch.discount.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * The banners above the discount list.
 */
@JsonBean
public class BannerInfo implements Serializable {
    public List<BannerItem> banners;

    public List<BannerItem> getBanners() {
        return banners;
    }
}
