package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The server's ask for the pay password: the page's title, tip and subtitle, and where the password goes.
 */
@JsonBean
public class CheckPayPassword implements Serializable {
    public String pageTitle;
    public String pageSubtip;
    public String pageTip;
    public String submitUrl;

    public String getPageTip() {
        return pageTip;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getPageSubtip() {
        return pageSubtip;
    }
}
