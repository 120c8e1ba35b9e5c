/*
 * Handles a quick-publish click by steering an account without a valid login: when the default
 * role is 1 and the login is not valid, a logged-in user gets the account-binding flow and a
 * logged-out user gets a login dialog.
 */
package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.common.utility.DialogUtil;
import com.meituan.banma.paotui.mrn.CommonMrnUtils;
import com.meituan.banma.paotui.ui.view.LoginDialog;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QuickPublishButtonClickHandler extends BaseReceiverHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handle(@NonNull Context context, @NonNull Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, 15598563)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, 15598563);
            return;
        }
        Activity currentActivity = ApplicationContext.getCurrentActivity();
        // All three conditions must hold; a null activity, any other role, or a valid login makes
        // the handler do nothing.
        if (currentActivity != null && AppPrefs.getDefaultRole() == 1 && !AppPrefs.isLoginValid()) {
            if (AppPrefs.isLogin()) {
                CommonMrnUtils.getInstance().openAccountBinding(currentActivity);
            } else {
                DialogUtil.showDialog(new LoginDialog(ApplicationContext.getCurrentActivity(), null));
            }
        }
    }
}
