package com.meituan.android.barcodecashier.setting;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The WeChat no-password entry of the pay settings: whether it shows, its title and its tip.
 */
@JsonBean
public class WxNoPassPay implements Serializable {
    public boolean ifShow;
    public String title;
    public String tip;

    public boolean isIfShow() {
        return ifShow;
    }

    public String getTitle() {
        return title;
    }

    public String getTip() {
        return tip;
    }
}
