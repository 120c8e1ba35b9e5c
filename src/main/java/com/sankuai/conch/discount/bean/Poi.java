/*
 * Holds one merchant's fields for display, each read through a getter with no conversion. The
 * getters return the stored objects themselves, not copies.
 */
package com.sankuai.conch.discount.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * A merchant of the discount list, as the server sends it; fields map to JSON keys by their names.
 */
@JsonBean
public class Poi implements Serializable {
    public String pointName;
    /**
     * Distance and per-person price are strings, so the server's text is shown as it is; nothing
     * here parses a number from them.
     */
    public String distance;
    public int highlighted;
    public String logo;
    public String poiTag;
    public String poiTagUrl;
    public float dpStar;
    public String typeName;
    public String pricePerson;
    public String detailUrl;
    /**
     * One entry per bank discount at this merchant; it stays null until set.
     */
    public List<PoiBankDiscount> banksDiscount;

    public String getPointName() {
        return pointName;
    }

    public String getDistance() {
        return distance;
    }

    public int getHighlighted() {
        return highlighted;
    }

    public String getLogo() {
        return logo;
    }

    public String getPoiTag() {
        return poiTag;
    }

    public String getPoiTagUrl() {
        return poiTagUrl;
    }

    public float getDpStar() {
        return dpStar;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getPricePerson() {
        return pricePerson;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public List<PoiBankDiscount> getBanksDiscount() {
        return banksDiscount;
    }
}
