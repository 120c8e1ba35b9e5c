/*
 * Relays the daemon broadcast, such as the repeating alarm that DaemonService schedules with from
 * set to 1, into a service start carrying the same action and from value, which
 * DaemonService.onStartCommand handles. describeFrom turns those from codes into readable labels
 * for log lines.
 */
package com.meituan.banma.paotui.service.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DaemonBroadcastReceiver extends BroadcastReceiver {
    public static final String TAG = DaemonBroadcastReceiver.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        Object[] params = {context, intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 16433300)) {
            PatchProxy.accessDispatch(params, this, redirect, 16433300);
        } else if (intent != null && "ErrandDaemonService.daemon".equals(intent.getAction())) {
            LogUtils.debugObject(TAG, "onReceive:ErrandDaemonService.daemon");
            // A missing from extra defaults to 0, which describeFrom labels as a system broadcast.
            sendDaemonBroadcast(context, intent.getIntExtra("from", 0));
        }
    }

    private void sendDaemonBroadcast(Context context, int from) {
        Object[] params = {context, Integer.valueOf(from)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 15608381)) {
            PatchProxy.accessDispatch(params, this, redirect, 15608381);
            return;
        }
        Intent intent = new Intent();
        intent.setAction("ErrandDaemonService.daemon");
        // Limiting the intent to this app's package keeps the service start inside the app;
        // CommonUtil.startServiceSafely performs the actual start.
        intent.setPackage(context.getPackageName());
        intent.putExtra("from", from);
        CommonUtil.startServiceSafely(intent);
    }

    /**
     * Maps 0 to "system broadcast", 1 to "alarm heart", 5 to "dp push" and every other value, such
     * as 2, to "unknown"; DaemonService uses it in its daemon log line.
     */
    public static String describeFrom(int from) {
        Object[] params = {Integer.valueOf(from)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 11100641)) {
            return (String) PatchProxy.accessDispatch(params, null, redirect, 11100641);
        } else if (from == 0) {
            return "system broadcast";
        } else {
            if (from == 1) {
                return "alarm heart";
            }
            if (from == 5) {
                return "dp push";
            }
            return "unknown";
        }
    }
}
