/*
 * A one-field Serializable bean read from JSON by field name. It carries the server's result
 * string as received, and toString prints it for logging or debugging.
 */
package com.meituan.android.payaccount.balance.bean;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 *
 * 重新获取短信验证码 结果信息
 */
@JsonBean
public class WithdrawResendSmsResult implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final long serialVersionUID = -6634218097533119084L;
    /**
     * Kept as a raw string; this class neither parses nor checks it, so callers decide what its
     * values mean.
     */
    public String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3cbae9d504bae94788ca276a549927c9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3cbae9d504bae94788ca276a549927c9");
        }
        return "WithdrawResendSmsResult{" +
                "result='" + result + '\'' +
                '}';
    }
}
