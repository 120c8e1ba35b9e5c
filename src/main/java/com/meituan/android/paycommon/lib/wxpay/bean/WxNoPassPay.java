/*
 * Serializable JSON bean with no data fields, only its serialization version.
 */
package com.meituan.android.paycommon.lib.wxpay.bean;

import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class WxNoPassPay implements Serializable {

    private static final long serialVersionUID = 1L;
}
