/*
 * Opens the message list screen over the current foreground activity and picks its tab from
 * skip_tab in the JSON "data" extra. The tab index stays 0 when the intent is null or its payload
 * cannot be parsed. The launch goes through HijackActivityApi instead of a direct startActivity
 * call.
 */
package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.modules.messages.ui.MessageListActivity;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class OpenMsgPanelHandler extends BaseReceiverHandler {
    private static final String tag = "OpenMsgPanelHandler";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handle(@NonNull Context context, @NonNull Intent intent) {
        // When a patch is registered, it takes over the whole call.
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, 7784227)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, 7784227);
            return;
        }
        Activity currentActivity = ApplicationContext.getCurrentActivity();
        // Nothing is launched unless there is a live, non-finishing activity to start from.
        if (currentActivity != null && !currentActivity.isFinishing()) {
            LogUtils.debugObject(tag, "open MessageListActivity");
            int skipTab = 0;
            if (intent != null) {
                String data = intent.getStringExtra("data");
                try {
                    // optInt gives 0 when skip_tab is missing or not numeric. A parse failure also
                    // leaves skipTab at 0, and the list still opens.
                    skipTab = new JSONObject(data).optInt("skip_tab");
                } catch (Exception e) {
                    LogUtils.errorStackTrace(tag, e);
                }
            }
            Intent startIntent = MessageListActivity.getStartIntent(currentActivity);
            if (startIntent != null) {
                // The index travels as the skip_tab extra; for example, a payload {"skip_tab":2}
                // yields extra 2.
                startIntent.putExtra("skip_tab", skipTab);
                HijackActivityApi.startActivity(currentActivity, startIntent);
            }
        }
    }
}
