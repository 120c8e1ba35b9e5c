package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The pay server's answer to the real-name agreement: where the payment goes on.
 */
@JsonBean
public class UpdateRealNameResult implements Serializable {
    private String submitUrl;

    public String getSubmitUrl() {
        return submitUrl;
    }
}
