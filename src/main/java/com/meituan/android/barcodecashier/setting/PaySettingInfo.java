/*
 * A serializable JSON bean holding one setting object, WxNoPassPay, reachable through its field or
 * a plain getter and setter.
 */
package com.meituan.android.barcodecashier.setting;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class PaySettingInfo implements Serializable {

    /**
     * Fixed so stored serialized instances stay readable.
     */
    public static final long serialVersionUID = -746839376074739378L;

    public static ChangeQuickRedirect changeQuickRedirect;

    public WxNoPassPay wxNoPassPay;

    public WxNoPassPay getWxNoPassPay() {
        return wxNoPassPay;
    }

    public void setWxNoPassPay(WxNoPassPay wxNoPassPay) {
        this.wxNoPassPay = wxNoPassPay;
    }
}
