package com.sankuai.conch.discount.platforminfo.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * An image tag of a platform activity.
 */
@JsonBean
public class PATag implements Serializable {
    public String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
