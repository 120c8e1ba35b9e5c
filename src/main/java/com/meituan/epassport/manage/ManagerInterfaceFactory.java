/*
 * Builds the IManagerInterface that EPassportAccountManager.init registers with ManagerHelper. The
 * anonymous implementation routes launchManager to openFindPassword. It names
 * EPassportLoginBindPhoneActivity as the home activity, SensitiveModifyFragment as the permission
 * dialog and WeakPasswordFragment as the alert dialog.
 */
package com.meituan.epassport.manage;

import android.app.Activity;
import android.content.Context;

import com.meituan.epassport.base.SimpleDialogFragment;
import com.meituan.epassport.base.manage.IManagerInterface;
import com.meituan.epassport.manage.loginbind.EPassportLoginBindPhoneActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ManagerInterfaceFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static IManagerInterface createManagerInterface() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Unless PatchProxy redirects the call, each call returns a new anonymous instance that
        // holds no state.
        return PatchProxy.isSupport(objArr, null, redirect, 2875624) ? (IManagerInterface) PatchProxy.accessDispatch(objArr, null, redirect, 2875624) : new IManagerInterface() {

            @Override // com.meituan.epassport.base.manage.IManagerInterface
            public void launchManager(Context context, int launchType) {
                // openFindPassword launches nothing unless context is a FragmentActivity, so a
                // plain Context makes this a no-op.
                EPassportAccountManager.openFindPassword(context, launchType);
            }

            @Override // com.meituan.epassport.base.manage.IManagerInterface
            public Class<? extends Activity> getHomeActivityClass() {
                // Returns a class object, not an instance.
                return EPassportLoginBindPhoneActivity.class;
            }

            @Override // com.meituan.epassport.base.manage.IManagerInterface
            public Class<? extends SimpleDialogFragment> getPermissionDialogClass() {
                return SensitiveModifyFragment.class;
            }

            @Override // com.meituan.epassport.base.manage.IManagerInterface
            public Class<? extends SimpleDialogFragment> getAlertDialogClass() {
                return WeakPasswordFragment.class;
            }
        };
    }
}
