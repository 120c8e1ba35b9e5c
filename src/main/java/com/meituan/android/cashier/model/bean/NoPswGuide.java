package com.meituan.android.cashier.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The guide to paying without a password: the link that turning it on goes to.
 */
@JsonBean
public class NoPswGuide implements Serializable {
    public String submitUrl;

    public String getSubmitUrl() {
        return submitUrl;
    }
}
