/*
 * Holds the details for a retrieve request by mobile: the number as a String, an int international
 * code and a WaiMai flag, with captcha and part type from BaseLoginInfo. Unlike MobileLoginInfo it
 * carries no SMS code, and its mobile is a String rather than a CharSequence.
 */
package com.meituan.epassport.modules.login.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RetrieveInfo extends BaseLoginInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String mobile;
    /**
     * The field is named intercode in lower case, while the constructor parameter is interCode;
     * getIntercode and setIntercode follow the field name.
     */
    public int intercode;
    /**
     * The constructor does not set this, so it stays false until setWaiMaiLogin is called.
     */
    public boolean isWaiMaiLogin;

    public RetrieveInfo() {
    }

    public RetrieveInfo(String mobile, int interCode, CharSequence captcha, int partType) {
        super(captcha, partType);
        Object[] args = {mobile, new Integer(interCode), captcha, new Integer(partType)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "be275d844a63821daefb1bb4d27194e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "be275d844a63821daefb1bb4d27194e3");
            return;
        }
        this.intercode = interCode;
        this.mobile = mobile;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getIntercode() {
        return this.intercode;
    }

    public void setIntercode(int intercode) {
        this.intercode = intercode;
    }

    public boolean isWaiMaiLogin() {
        return this.isWaiMaiLogin;
    }

    public void setWaiMaiLogin(boolean isWaiMaiLogin) {
        this.isWaiMaiLogin = isWaiMaiLogin;
    }
}
