package com.meituan.android.paycommon.lib.wxpay.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * An agreement: the text before it, its name and its page.
 */
@JsonBean
public class Agreement implements Serializable {
    private String agreementPrefix;
    private String agreementName;
    private String agreementUrl;

    public String getAgreementPrefix() {
        return agreementPrefix;
    }

    public String getAgreementName() {
        return agreementName;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }
}
