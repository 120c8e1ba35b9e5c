package com.meituan.android.yoda.bean;

/**
 * A choice of a history check: an address (its description and geohash) or a bought deal (its
 * id, title and picture).
 */
public class Item {
    public String locationDesc;
    public String geohash;
    public String dealid;
    public String couponTitle;
    public String imageUrl;
}
