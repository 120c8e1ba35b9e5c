/*
 * Holds the multi-start check response: code 0 means success, dataJson carries the risk result,
 * and requestId, desc and executeTime are used for logging.
 */
package com.meituan.banma.paotui.shadow;

import android.support.annotation.Keep;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class ShadowCheckInfo extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Integer code;
    public String dataJson;
    public String desc;
    public Integer executeTime;
    public String requestId;
}
