/*
 * Holds the text fields of one service-guide card as public fields, each with a getter and no
 * setter. Nothing here sets defaults, so a String never filled in stays null.
 */
package com.meituan.android.wallet.base.model.bean;

import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

/**
 * The wallet home's service-guide card, as the wallet server sends it.
 */
@JsonBean
public class ServiceGuideInfo implements Serializable {
    /**
     * The fixed version id lets a saved card be read back after fields are added. Changing it
     * makes earlier serialized copies fail to load.
     */
    public static final long serialVersionUID = 1L;
    public String name;
    public String desc;
    public String icon;
    public String imgUrl;
    public String title;
    public String text;
    public String link;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }
}
