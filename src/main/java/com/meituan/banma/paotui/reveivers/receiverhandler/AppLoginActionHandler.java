/*
 * Turns a login request, carried as JSON in the "data" extra, into one of three login flows. It
 * acts only when the intent has extras and some activity is current; otherwise it returns without
 * doing anything. A parse error is logged, a null result ends quietly, and otherwise action_type
 * picks the flow; an unrecognised type starts nothing but is still logged.
 */
package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.bean.LoginAction;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.login.EPassportAccountBridge;
import com.meituan.banma.paotui.login.PassportLoginModel;
import com.meituan.banma.paotui.outsidelink.OutsideLinkManager;
import com.meituan.banma.paotui.ui.CommonWebViewActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppLoginActionHandler extends BaseReceiverHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handle(@NonNull Context context, @NonNull Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 9383084)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 9383084);
            return;
        }
        Bundle extras = intent.getExtras();
        Activity currentActivity = ApplicationContext.getCurrentActivity();
        if (extras != null && currentActivity != null) {
            // currentUrl is reset before parsing, so it is cleared even when the data then fails
            // to parse.
            OutsideLinkManager.getInstance().currentUrl = null;
            String string = extras.getString("data");
            Gson gson = new Gson();
            LoginAction loginAction;
            try {
                loginAction = gson.fromJson(string, LoginAction.class);
            } catch (Exception e) {
                LogUtils.error("AppLoginActionHandler", "get login action failed ", e);
                return;
            }
            if (loginAction == null) {
                return;
            }
            int actionType = loginAction.action_type;
            // Type 2 starts the EPassport login screen from the given context, type 1 runs
            // PassportLoginModel's login on the current activity, and type 3 opens the login guide
            // web page there.
            if (actionType == 2) {
                EPassportAccountBridge.startLoginActivity(context, 0);
            } else if (actionType == 1) {
                PassportLoginModel.getInstance().login(currentActivity, false);
            } else if (actionType == 3) {
                CommonWebViewActivity.start(currentActivity, "/page/paotui2b/v3.8.5/loginGuide.shtml", true);
            }
            LogUtils.debugObject("AppLoginAction", "action_success *" + string + "*" + actionType);
        }
    }
}
