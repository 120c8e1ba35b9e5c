/*
 * Holds the server's answer on whether fingerprint payment may be turned on, plus the page tip,
 * sub tip and rejection text to show, each exposed through a plain getter and setter with no
 * checks or copying.
 */
package com.meituan.android.payaccount.password.bean;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 指纹支付是否允许开通的返回bean
 */
@JsonBean
public class WalletIsFingerprintPayAllowedResponse implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed so that serialized instances keep matching this class; changing it makes data
     * serialized under the old value fail to deserialize.
     */
    public static final long serialVersionUID = 7413618933654784846L;

    /** 指纹支付是否允许开放 */
    public boolean isAllowed;

    public String pageTip;

    public String subPageTip;

    public String rejectDesc;

    /**
     * @return 指纹支付是否允许开放
     */
    public boolean isAllowed() {
        return isAllowed;
    }

    public String getPageTip() {
        return pageTip;
    }

    /**
     * @param isAllowed 指纹支付是否允许开放
     */
    public void setAllowed(boolean isAllowed) {
        this.isAllowed = isAllowed;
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

    public String getRejectDesc() {
        return rejectDesc;
    }

    public void setRejectDesc(String rejectDesc) {
        this.rejectDesc = rejectDesc;
    }
}
