package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * A bank's limits on paying with its cards, or the banks that bind cards here: the tip, the link text and the page it opens.
 */
@JsonBean
public class BankLimit implements Serializable {
    private String tip;
    private String text;
    private String url;

    public String getTip() {
        return tip;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
