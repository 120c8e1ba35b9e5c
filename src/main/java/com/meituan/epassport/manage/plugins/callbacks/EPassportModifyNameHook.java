/*
 * Default hook for submitting a name change and for its failure. Both methods only return false,
 * and EPassportManagerPlugins hands it out lazily.
 */
package com.meituan.epassport.manage.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;

public class EPassportModifyNameHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean handleModifyName(FragmentActivity activity) {
        return false;
    }

    public boolean handleModifyNameFailure(FragmentActivity activity, Throwable throwable) {
        return false;
    }
}
