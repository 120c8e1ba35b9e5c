/*
 * Opens the quick-publish settings screen when an incoming intent is handled, starting it from the
 * activity that ApplicationContext reports as current. handleReceive first lets PatchProxy take
 * over the call, and otherwise opens the screen only if a live activity is available. OPEN_ACTION
 * holds this handler's action string.
 */
package com.meituan.banma.errand.quickpublish.reveivers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.banma.errand.common.reveivers.BaseReceiverHandler;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.quickpublish.activity.QuickPublishSettingsActivityV2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OpenQuickOrderSettingHandler extends BaseReceiverHandler{
    public static final String OPEN_ACTION = "paotuib:open_quick_order_setting_view";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handleReceive(@NonNull Context context, @NonNull Intent intent) {
        // If PatchProxy reports support for this call, accessDispatch handles it and the normal
        // body is skipped.
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "a0af04f2c24e18f03c05138087b08a28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "a0af04f2c24e18f03c05138087b08a28");
            return;
        }
        Activity activity = ApplicationContext.getCurrentActivity();
        // With no current activity, or one that is finishing, nothing is opened and the request is
        // dropped rather than retried.
        if (activity != null && !activity.isFinishing())
            QuickPublishSettingsActivityV2.start(activity, true);
    }
}
