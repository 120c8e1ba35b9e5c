/*
 * Describes the detection page: a tip string plus a nested DetectFailureParam that Gson builds
 * from the inner "failure" object, so one JSON response fills both levels at once.
 */
package com.meituan.android.payaccount.voiceprint.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class DetectorPageData implements Serializable {
    public static final long serialVersionUID = 8758401125544718320L;

    @SerializedName("page_tip")
    public String pageTip;

    /**
     * Stays null when the "failure" object is missing, so callers must check it before reading its
     * texts.
     */
    @SerializedName("failure")
    public DetectFailureParam param;

    public DetectorPageData() {
    }

    public String getPageTip() {
        return pageTip;
    }

    public void setPageTip(String pageTip) {
        this.pageTip = pageTip;
    }

    public DetectFailureParam getParam() {
        return param;
    }

    public void setParam(DetectFailureParam param) {
        this.param = param;
    }
}
