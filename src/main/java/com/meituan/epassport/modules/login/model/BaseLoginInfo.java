/*
 * Abstract base for the account, mobile and retrieve login models, holding the captcha text and an
 * int part type. The no-argument constructor leaves them null and 0 for setter-based filling.
 */
package com.meituan.epassport.modules.login.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * Serialization covers the instance fields. It throws NotSerializableException if captcha holds a
 * CharSequence type that is not itself Serializable, while a String works.
 */
public abstract class BaseLoginInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int partType;
    public CharSequence captcha;

    public BaseLoginInfo() {
    }

    public BaseLoginInfo(CharSequence captcha, int partType) {
        Object[] args = {captcha, new Integer(partType)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "08025869b8400df2a967f37ad90fff65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "08025869b8400df2a967f37ad90fff65");
            return;
        }
        this.captcha = captcha;
        this.partType = partType;
    }

    public int getPartType() {
        return this.partType;
    }

    public void setPartType(int partType) {
        this.partType = partType;
    }

    public CharSequence getCaptcha() {
        return this.captcha;
    }

    public void setCaptcha(CharSequence captcha) {
        this.captcha = captcha;
    }
}
