/*
 * Opens the message settings screen on a broadcast by starting MessageSettingActivity from the
 * supplied context via CommonUtil.startActivitySafely, without reading anything from the intent.
 */
package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.banma.paotui.settings.MessageSettingActivity;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OpenMessageSettingHandler extends BaseReceiverHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handle(@NonNull Context context, @NonNull Intent intent) {
        // A PatchProxy redirect, when supported, replaces the whole body, so no activity is
        // started by this code path.
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, 11170261)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, 11170261);
            return;
        }
        CommonUtil.startActivitySafely(context, MessageSettingActivity.class);
    }
}
