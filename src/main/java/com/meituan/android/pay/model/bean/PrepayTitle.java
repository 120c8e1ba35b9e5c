package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The two lines of a prepay page's title.
 */
@JsonBean
public class PrepayTitle implements Serializable {
    private String firstLine;
    private String secondLine;

    public String getFirstLine() {
        return firstLine;
    }

    public String getSecondLine() {
        return secondLine;
    }
}
