/*
 * Records in AppPrefs that an account id is related and, if an activity is current, sets that
 * activity's result to RESULT_OK, which its caller receives when it finishes.
 */
package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BackToPersonalCenterHandler extends BaseReceiverHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handle(Context context, Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 14191475)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 14191475);
            return;
        }
        // The flag is saved before the activity check, so it is stored even when no activity is
        // current.
        AppPrefs.saveHasRelatedAccountId(true);
        if (ApplicationContext.getCurrentActivity() == null) {
            return;
        }
        ApplicationContext.getCurrentActivity().setResult(Activity.RESULT_OK);
    }
}
