package com.meituan.android.wallet.index.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The red dot of a wallet home entry: its id, which a click reports, and its picture.
 */
@JsonBean
public class HotTag implements Serializable {
    private long id;
    private String imgUrl;

    public long getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
