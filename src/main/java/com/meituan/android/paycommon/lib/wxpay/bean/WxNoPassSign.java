package com.meituan.android.paycommon.lib.wxpay.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The WeChat page where the user signs the no-password contract.
 */
@JsonBean
public class WxNoPassSign implements Serializable {
    @SerializedName("sign_url")
    private String signUrl;

    public String getSignUrl() {
        return signUrl;
    }
}
