/*
 * Logs the status code carried by status broadcasts and ignores every other action.
 */
package com.meituan.banma.paotui.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushStatusReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14020861)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14020861);
        } else if ("com.dianping.dpmtpush.RECEIVE_STATUS".equals(intent.getAction())) {
            // A missing "status" extra is logged as 1, the default passed to getIntExtra.
            LogUtils.debugObject("PushStatusReceiver", (Object) ("status:" + intent.getIntExtra("status", 1)));
        }
    }
}
