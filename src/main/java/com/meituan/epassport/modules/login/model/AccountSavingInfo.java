/*
 * Pairs a saved password with its int remember-password setting. Both are given in the constructor
 * and read through getters, though the public non-final fields can still be written directly.
 */
package com.meituan.epassport.modules.login.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AccountSavingInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String password;
    /**
     * The same int form as AccountLoginInfo.rememberPwd, so a value copies across without
     * conversion.
     */
    public int rememberPwd;

    public AccountSavingInfo(String password, int rememberPwd) {
        Object[] args = {password, new Integer(rememberPwd)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "234b630f7776916b8d28997d5a19a97e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "234b630f7776916b8d28997d5a19a97e");
            return;
        }
        this.password = password;
        this.rememberPwd = rememberPwd;
    }

    public String getPassword() {
        return this.password;
    }

    public int getRememberPwd() {
        return this.rememberPwd;
    }
}
