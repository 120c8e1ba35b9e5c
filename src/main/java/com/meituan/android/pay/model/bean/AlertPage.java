package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * An alert of the pay flow: its title, text, two buttons and where the right one submits to.
 */
@JsonBean
public class AlertPage implements Serializable {
    private String pageTitle;
    private String pageTip;
    private String leftButton;
    private String rightButton;
    private String submitUrl;

    public String getPageTitle() {
        return pageTitle;
    }

    public String getPageTip() {
        return pageTip;
    }

    public String getLeftButton() {
        return leftButton;
    }

    public String getRightButton() {
        return rightButton;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    public void setPageTip(String pageTip) {
        this.pageTip = pageTip;
    }
}
