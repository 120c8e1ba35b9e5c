/*
 * Holds the inputs for mobile login: the number, an int international code, the SMS code and a
 * WaiMai flag, plus the captcha and part type kept by BaseLoginInfo. It is created empty or
 * through the five-argument constructor, and its accessors read and write the public fields.
 */
package com.meituan.epassport.modules.login.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MobileLoginInfo extends BaseLoginInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int interCode;
    public CharSequence mobile;
    public CharSequence smsCode;
    /**
     * Neither constructor sets this, so it is false until setWaiMaiLogin runs.
     */
    public boolean isWaiMaiLogin;

    public MobileLoginInfo() {
    }

    /**
     * The base constructor stores captcha and partType before this body's PatchProxy check. The
     * argument order (mobile, interCode, smsCode) differs from the field order (interCode, mobile,
     * smsCode).
     */
    public MobileLoginInfo(CharSequence mobile, int interCode, CharSequence smsCode, CharSequence captcha, int partType) {
        super(captcha, partType);
        Object[] args = {mobile, new Integer(interCode), smsCode, captcha, new Integer(partType)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a5563e03c6368a2cff8528545f0b412d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a5563e03c6368a2cff8528545f0b412d");
            return;
        }
        this.interCode = interCode;
        this.mobile = mobile;
        this.smsCode = smsCode;
    }

    public int getInterCode() {
        return this.interCode;
    }

    public void setInterCode(int interCode) {
        this.interCode = interCode;
    }

    public CharSequence getSmsCode() {
        return this.smsCode;
    }

    public void setSmsCode(CharSequence smsCode) {
        this.smsCode = smsCode;
    }

    public CharSequence getMobile() {
        return this.mobile;
    }

    public void setMobile(CharSequence mobile) {
        this.mobile = mobile;
    }

    public boolean isWaiMaiLogin() {
        return this.isWaiMaiLogin;
    }

    public void setWaiMaiLogin(boolean isWaiMaiLogin) {
        this.isWaiMaiLogin = isWaiMaiLogin;
    }
}
