/*
 * Opens an account-binding entry screen chosen by the roleType in the broadcast's JSON data.
 */
package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.modules.user.b2c.B2CEntryActivity;
import com.meituan.banma.paotui.modules.user.c2b.C2BEntryActivity;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BindAccountHandler extends BaseReceiverHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handle(@NonNull Context context, @NonNull Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 5558559)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 5558559);
            return;
        }
        Bundle extras = intent.getExtras();
        try {
            // The JSON is parsed before the activity check, so missing extras, non-object JSON or
            // an absent roleType throws and is only logged below, opening nothing.
            int asInt = ((JsonObject) new JsonParser().parse(extras.getString("data"))).get("roleType").getAsInt();
            Activity currentActivity = ApplicationContext.getCurrentActivity();
            // With no foreground activity there is nothing to start the entry screen from, so the
            // call ends.
            if (currentActivity == null) {
                return;
            }
            // roleType 2 opens B2CEntryActivity; every other value, such as 1 or 0, opens
            // C2BEntryActivity.
            if (asInt == 2) {
                HijackActivityApi.startActivity(currentActivity, B2CEntryActivity.newIntent(currentActivity));
            } else {
                HijackActivityApi.startActivity(currentActivity, C2BEntryActivity.createIntent(currentActivity));
            }
        } catch (Exception e) {
            // Errors are logged as a stack-trace string and not rethrown.
            LogUtils.errorMessage("BindAccountHandler", Log.getStackTraceString(e));
        }
    }
}
