/*
 * Holds the inputs for an account-and-password login: login name, part key, password, an int
 * remember-password setting and a WaiMai flag. The captcha and part type are kept by
 * BaseLoginInfo. The object is either filled by the full constructor or built empty and filled
 * through setters, which read and write the public fields directly.
 */
package com.meituan.epassport.modules.login.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccountLoginInfo extends BaseLoginInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int rememberPwd;
    public CharSequence partKey;
    public CharSequence login;
    public CharSequence password;
    /**
     * Neither constructor sets this, so it stays false until setWaiMaiLogin is called.
     */
    public boolean isWaiMaiLogin;

    public AccountLoginInfo() {
    }

    /**
     * super(captcha, partType) runs before this body's PatchProxy check, so BaseLoginInfo's
     * constructor handles captcha and partType whether or not the four fields below get assigned.
     */
    public AccountLoginInfo(CharSequence login, CharSequence partKey, CharSequence password, CharSequence captcha, int partType, int rememberPwd) {
        super(captcha, partType);
        Object[] args = {login, partKey, password, captcha, new Integer(partType), new Integer(rememberPwd)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a23f12b9466aa6358376b4bfb20b8ab3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a23f12b9466aa6358376b4bfb20b8ab3");
            return;
        }
        this.login = login;
        this.partKey = partKey;
        this.password = password;
        // Kept as an int rather than a boolean, the same form AccountSavingInfo uses.
        this.rememberPwd = rememberPwd;
    }

    public int getRememberPwd() {
        return this.rememberPwd;
    }

    public void setRememberPwd(int rememberPwd) {
        this.rememberPwd = rememberPwd;
    }

    public CharSequence getPartKey() {
        return this.partKey;
    }

    public void setPartKey(CharSequence partKey) {
        this.partKey = partKey;
    }

    public CharSequence getLogin() {
        return this.login;
    }

    public void setLogin(CharSequence login) {
        this.login = login;
    }

    public CharSequence getPassword() {
        return this.password;
    }

    public void setPassword(CharSequence password) {
        this.password = password;
    }

    public boolean isWaiMaiLogin() {
        return this.isWaiMaiLogin;
    }

    public void setWaiMaiLogin(boolean isWaiMaiLogin) {
        this.isWaiMaiLogin = isWaiMaiLogin;
    }
}
