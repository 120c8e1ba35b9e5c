/*
 * Opens the IM chat for an order over whichever activity is in front. It reads order_id from the
 * JSON in the intent's "data" extra and hands it to IMManager.
 */
package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.im.IMManager;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class OpenIMSessionDetailHandler extends BaseReceiverHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String tag = "OpenIMSessionDetailHandler";

    @Override
    public void handle(@NonNull Context context, @NonNull Intent intent) {
        // If a patch is registered for this method, the call goes to the patch and the body below
        // is skipped.
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, 12274998)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, 12274998);
            return;
        }
        LogUtils.debugObject(tag, "open MessageListActivity");
        Activity currentActivity = ApplicationContext.getCurrentActivity();
        // Opening a chat needs a live activity as its host, so a missing or finishing one only
        // logs an error and returns.
        if (intent == null || currentActivity == null || currentActivity.isFinishing()) {
            LogUtils.errorMessage(tag, "参数错误");
            return;
        }
        String data = intent.getStringExtra("data");
        try {
            // optString gives an empty string when order_id is absent. A payload that fails to
            // parse is logged, and no chat is opened.
            String orderId = new JSONObject(data).optString("order_id");
            IMManager.getInstance().openChatSession(currentActivity, orderId);
        } catch (Exception e) {
            LogUtils.errorStackTrace(tag, e);
        }
    }
}
