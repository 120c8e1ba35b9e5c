/*
 * Carries the privacy-compliant phone number from pre-login; the managers set securityPhone, and
 * toString prints it under the lowercase key securityphone.
 */
package com.meituan.umc.library.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 隐私合规手机号获取实体
 */
public class UMCPhoneInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 隐私合规手机号
     */
    public String securityPhone;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7389650)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7389650);
        }
        return "UMCPhoneInfo{" +
                "securityphone='" + securityPhone + '\'' +
                '}';
    }
}
