/*
 * Default hook for the forgot-old-password action and its failure. Both callbacks do nothing and
 * return false, and EPassportManagerPlugins creates it lazily.
 */
package com.meituan.epassport.manage.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;

public class EPassportForgotOldPasswordHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean handleForgotOldPassword(FragmentActivity activity) {
        return false;
    }

    public boolean handleForgotOldPasswordFailure(FragmentActivity activity, Throwable throwable) {
        return false;
    }
}
