package com.meituan.android.paycommon.lib.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * A guide shown with the fingerprint check: its text and the agreement it names.
 */
@JsonBean
public class CommonGuide implements Serializable {
    private String title;
    private String content;
    private String agreementName;
    private String agreementUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAgreementName() {
        return agreementName;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }
}
