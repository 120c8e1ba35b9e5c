package com.meituan.android.cashier.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The notice line at the top of a cashier page: its text and the page that a tap opens.
 */
@JsonBean
public class HeadNotice implements Serializable {
    public String content;
    public String url;

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
