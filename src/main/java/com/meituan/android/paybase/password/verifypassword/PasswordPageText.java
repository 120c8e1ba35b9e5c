package com.meituan.android.paybase.password.verifypassword;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class PasswordPageText implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("page_title")
    private String pageTitle;
    @SerializedName("page_tip")
    private String pageTip;
    @SerializedName("sub_page_tip")
    private String subPageTip;

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getPageTip() {
        return pageTip;
    }

    public void setPageTip(String pageTip) {
        this.pageTip = pageTip;
    }

    public String getSubPageTip() {
        return subPageTip;
    }

    public void setSubPageTip(String subPageTip) {
        this.subPageTip = subPageTip;
    }
}
