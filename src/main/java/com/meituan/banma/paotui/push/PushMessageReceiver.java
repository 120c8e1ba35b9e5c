/*
 * Handles push broadcasts, acting only on the pass-through message action and only when the launch
 * guard is not active. The JSON in the "message" extra becomes a DpPushMessage whose appname must
 * equal this app's package name; its converted PushMessage14 then goes to the shared PushModel
 * with argument 1.
 */
package com.meituan.banma.paotui.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.push.bean.DpPushMessage;
import com.meituan.banma.paotui.push.bean.PushMessage14;
import com.meituan.banma.paotui.push.model.PushModel;
import com.meituan.metrics.LaunchDefender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushMessageReceiver extends BroadcastReceiver {
    public static final String TAG = "PushMessageReceiver";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        PushMessage14 message;
        Object[] objArr = {context, intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3219308)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3219308);
            return;
        }
        // Every broadcast's action is logged, including those then ignored.
        String logText = "get Message from :" + intent.getAction();
        LogUtils.debugObject(TAG, (Object) logText);
        // Messages are ignored while the app runs in launch safe mode
        if (LaunchDefender.a().h()) {
            LogUtils.debugObject(TAG, (Object) ("当前在安全模式中,忽略 action =>" + intent.getAction()));
        } else if ("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE".equals(intent.getAction())) {
            String message2 = intent.getStringExtra("message");
            LogUtils.debugObject(TAG, (Object) ("push receive message => " + message2));
            try {
                // A payload that parses to null is dropped without a log line, while malformed
                // JSON throws into the catch below.
                DpPushMessage dpPushMessage = JSON.parseObject(message2, DpPushMessage.class);
                if (dpPushMessage != null) {
                    // Messages naming a different package are logged and discarded.
                    if (!TextUtils.equals(dpPushMessage.appname, context.getPackageName())) {
                        LogUtils.errorMessage(TAG, "app and push mismatch");
                    } else if ((message = dpPushMessage.convertToPushMessage14()) != null) {
                        PushModel.getInstance().handleMessage(context, 1, message);
                    } else {
                        LogUtils.errorMessage(TAG, "push message 解析异常");
                    }
                }
            } catch (Throwable e) {
                LogUtils.errorMessage(TAG, "push json 解析异常" + e.toString());
            }
        }
    }
}
