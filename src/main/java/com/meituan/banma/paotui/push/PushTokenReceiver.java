/*
 * Handles token broadcasts by reading a value through Push.e(context), logging it and passing it
 * to UserModel to be saved and reported. Other actions are ignored.
 */
package com.meituan.banma.paotui.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dianping.base.push.pushservice.Push;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.model.UserModel;
import com.meituan.metrics.LaunchDefender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushTokenReceiver extends BroadcastReceiver {
    public static final String TAG = "PushTokenReceiver";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2177732)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2177732);
            return;
        }
        String action = intent.getAction();
        if ("com.dianping.dpmtpush.RECEIVE_TOKEN".equals(action)) {
            // While LaunchDefender.a().h() returns true, the token is neither read nor saved, and
            // only the skipped action is logged.
            if (LaunchDefender.a().h()) {
                LogUtils.debugObject(TAG, (Object) ("当前在安全模式中,忽略 action =>" + action));
                return;
            }
            // The token is fetched through Push rather than read from the intent's extras, so it
            // does not depend on what the broadcast carries.
            String token = Push.e(context);
            LogUtils.debugObject(TAG, (Object) ("receive token=>" + token));
            UserModel.getInstance().saveAndReportPushToken(token);
        }
    }
}
