package com.sankuai.conch.discount.platforminfo.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * A tag of a platform activity: its name, the name's colour and a background image.
 */
@JsonBean
public class PlatformBankDiscountTag implements Serializable {
    public String name;
    public String nameColor;
    public String backgroundUrl;

    public String getName() {
        return name;
    }

    public String getNameColor() {
        return nameColor;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }
}
