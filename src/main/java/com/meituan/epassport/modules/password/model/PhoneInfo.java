/*
 * Serializable holder for a partially masked phone number, built either empty or with the masked
 * value.
 */
package com.meituan.epassport.modules.password.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class PhoneInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 只显示少部分明文的手机号
     */
    public String maskMobile;

    public PhoneInfo() {

    }

    public PhoneInfo(String maskMobile) {
        // If PatchProxy reports a patch for this constructor, the call goes to accessDispatch and
        // maskMobile is left unset.
        if (PatchProxy.isSupport(new Object[]{maskMobile}, this, changeQuickRedirect, false, "ef840cbe96e18064c17a638038943691", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{maskMobile}, this, changeQuickRedirect, false, "ef840cbe96e18064c17a638038943691");
            return;
        }
        this.maskMobile = maskMobile;
    }
}
