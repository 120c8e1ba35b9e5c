package com.meituan.android.paycommon.lib.wxpay.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * What the WeChat no-password page explains in one state: its lines and the agreement.
 */
@JsonBean
public class WxNoPassInfo implements Serializable {
    private List<String> description;
    private Agreement agreement;

    public List<String> getDescription() {
        return description;
    }

    public Agreement getAgreement() {
        return agreement;
    }
}
