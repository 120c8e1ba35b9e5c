/*
 * Opens the more-info screen on a broadcast via MoreInfoActivity.start, passing the activity from
 * ApplicationContext.getCurrentActivity() instead of the context handed to handle.
 */
package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.ui.MoreInfoActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OpenMoreInfoHandler extends BaseReceiverHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handle(@NonNull Context context, @NonNull Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, 5957414)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, 5957414);
            return;
        }
        // The supplied context and intent go unused; whatever the current activity is, including
        // null, is passed on as is.
        MoreInfoActivity.start(ApplicationContext.getCurrentActivity());
    }
}
