/*
 * Carries the failure-state texts of the detection page: Gson maps the JSON object into two public
 * String fields, which stay null when their keys are absent.
 */
package com.meituan.android.payaccount.voiceprint.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class DetectFailureParam implements Serializable {
    public static final long serialVersionUID = 7041478221186349532L;
    @SerializedName("page_tip")
    public String pageTip;
    /**
     * Filled from the "button" key, so it holds the button's text as a String, not a flag or a
     * count.
     */
    @SerializedName("button")
    public String retry;

    public DetectFailureParam() {
    }

    public String getPageTip() {
        return pageTip;
    }

    public void setPageTip(String pageTip) {
        this.pageTip = pageTip;
    }

    public String getRetry() {
        return retry;
    }

    public void setRetry(String retry) {
        this.retry = retry;
    }
}
