/*
 * Default forgot hook whose one callback returns false. EPassportManagerPlugins creates and shares
 * it.
 */
package com.meituan.epassport.manage.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;

public class EpassportForgotHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean handleForgot(FragmentActivity activity) {
        return false;
    }
}
