/*
 * Base callback whose handlers do nothing and return false; subclasses override the events they
 * need.
 */
package com.meituan.epassport.manage.loginbind;

import com.meituan.robust.ChangeQuickRedirect;

public class EPassportLoginBindPhoneCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean onBindSuccess() {
        return false;
    }

    public boolean onClose() {
        return false;
    }
}
