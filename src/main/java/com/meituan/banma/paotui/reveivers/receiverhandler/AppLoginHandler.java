/*
 * Starts a login for a page broadcast after clearing OutsideLinkManager.currentUrl, either through
 * ApiLoginManager's own handling or by opening ApiLoginActivity, both with the action "Login".
 */
package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.login.ApiLoginActivity;
import com.meituan.banma.paotui.login.ApiLoginManager;
import com.meituan.banma.paotui.outsidelink.OutsideLinkManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppLoginHandler extends BaseReceiverHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handle(@NonNull Context context, @NonNull Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 15504718)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 15504718);
            return;
        }
        OutsideLinkManager.getInstance().currentUrl = null;
        // isActivityOptOpen picks the path: when true ApiLoginManager handles the login status
        // itself, otherwise ApiLoginActivity is opened from the current foreground activity.
        if (ApiLoginManager.getInstance().isActivityOptOpen()) {
            ApiLoginManager.getInstance().handleLoginStatus("Login");
        } else {
            ApiLoginActivity.startWithAction(ApplicationContext.getCurrentActivity(), "Login");
        }
    }
}
