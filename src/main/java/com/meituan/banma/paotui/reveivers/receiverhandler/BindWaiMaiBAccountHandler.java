/*
 * Starts the EPassport login with argument 1 when the native user state allows binding, and
 * otherwise logs that the page and native states disagree.
 */
package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.login.EPassportAccountBridge;
import com.meituan.banma.paotui.model.UserModel;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BindWaiMaiBAccountHandler extends BaseReceiverHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handle(@NonNull Context context, @NonNull Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 8577442)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 8577442);
            return;
        }
        Activity currentActivity = ApplicationContext.getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        // Binding starts only when all three hold: the user is type 4, no related account id is
        // recorded and the default role is 1. A type-4 user with a saved related account id, for
        // example, only gets the log line.
        if (!UserModel.getInstance().isUserType4() || AppPrefs.hasRelatedAccountId() || 1 != AppPrefs.getDefaultRole()) {
            LogUtils.errorMessage("BindWaiMaiBAccountHandler", "H5与Native状态不一致");
        } else {
            EPassportAccountBridge.startLoginActivity(currentActivity, 1);
        }
    }
}
