package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * One page of setting the pay password: its titles, the button text and where it submits.
 */
@JsonBean
public class PasswordPageTip implements Serializable {
    private String mainTitle;
    private String viceTitle;
    private String submitText;
    private String submitUrl;

    public String getMainTitle() {
        return mainTitle;
    }

    public String getViceTitle() {
        return viceTitle;
    }

    public String getSubmitText() {
        return submitText;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }
}
