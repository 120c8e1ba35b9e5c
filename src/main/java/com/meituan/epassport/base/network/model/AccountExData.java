package com.meituan.epassport.base.network.model;

import java.io.Serializable;

/** One labelled line of extra account information. */
public class AccountExData implements Serializable {
    public String key;
    public String value;

    public AccountExData(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
