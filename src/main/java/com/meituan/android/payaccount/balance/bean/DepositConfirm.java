/*
 * Holds a single url field read from a JSON response. Because it is Serializable, it can be stored
 * in a Bundle or an Intent extra.
 */
package com.meituan.android.payaccount.balance.bean;

import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class DepositConfirm implements Serializable {

    private static final long serialVersionUID = 1L;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
