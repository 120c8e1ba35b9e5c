package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * A link that the server made for a next step (binding a card, say).
 */
@JsonBean
public class GenUrlResponse implements Serializable {
    public String url;

    public String getUrl() {
        return url;
    }
}
