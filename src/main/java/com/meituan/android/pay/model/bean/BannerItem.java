package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.android.paybase.widgets.banner.BannerView;

import java.io.Serializable;

/**
 * One banner of the cashier page: the image it shows, its id for the reports and the link that a
 * tap opens.
 */
@JsonBean
public class BannerItem implements BannerView.BannerItem, Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("img_url")
    private String imgUrl;
    @SerializedName("banner_id")
    private int bannerId;
    @SerializedName("link_url")
    private String linkUrl;

    @Override
    public String getImgUrl() {
        return imgUrl;
    }

    public int getBannerId() {
        return bannerId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
