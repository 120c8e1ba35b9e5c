/*
 * Opens the user settings screen: UserSettingActivity.createIntent builds the intent from the
 * current activity, and HijackActivityApi starts it from that same activity.
 */
package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.ui.UserSettingActivity;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OpenUserSettingHandler extends BaseReceiverHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handle(@NonNull Context context, @NonNull Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, 6199583)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, 6199583);
            return;
        }
        Activity currentActivity = ApplicationContext.getCurrentActivity();
        // Both building and starting the intent need an activity, so a null one ends the call
        // quietly; a finishing activity is not checked here.
        if (currentActivity == null) {
            return;
        }
        HijackActivityApi.startActivity(currentActivity, UserSettingActivity.createIntent(currentActivity));
    }
}
