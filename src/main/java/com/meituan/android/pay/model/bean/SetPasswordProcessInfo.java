package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The pay server's request to set a pay password: the page title, its two pages and the warnings.
 */
@JsonBean
public class SetPasswordProcessInfo implements Serializable {
    private String pageTitle;
    private String cancelAlert;
    private PasswordPageTip pageTip1;
    private PasswordPageTip pageTip2;
    private String warnDes;

    public String getPageTitle() {
        return pageTitle;
    }

    public String getCancelAlert() {
        return cancelAlert;
    }

    public PasswordPageTip getPageTip1() {
        return pageTip1;
    }

    public PasswordPageTip getPageTip2() {
        return pageTip2;
    }

    public String getWarnDes() {
        return warnDes;
    }
}
