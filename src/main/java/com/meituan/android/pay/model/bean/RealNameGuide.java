package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The server's request to add an ID document before paying: the page's texts, the agreement, where to submit, and the dialog to confirm with.
 */
@JsonBean
public class RealNameGuide implements Serializable {
    private String pageTitle;
    private String pageTip;
    private String buttonText;
    private String agreementName;
    private String agreementUrl;
    private String submitUrl;
    private boolean autoSubmit;
    private ConfirmDialog confirmDialog;

    public String getPageTitle() {
        return pageTitle;
    }

    public String getPageTip() {
        return pageTip;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getAgreementName() {
        return agreementName;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    public boolean isAutoSubmit() {
        return autoSubmit;
    }

    public ConfirmDialog getConfirmDialog() {
        return confirmDialog;
    }
}
