/*
 * Keeps one shared push helper that, once enabled, registers a push token with SharkPush at most
 * once. Its callback reloads the offline configuration when a message arrives whose command equals
 * the default channel's token. getInstance creates the shared instance, and registerPush does
 * nothing while enabled is false.
 */
package com.meituan.android.offline.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.nvnetwork.NVGlobal;
import com.dianping.sharkpush.SharkPush;
import com.dianping.sharkpush.SharkPushRequest;
import com.meituan.android.offline.Debugger;
import com.meituan.android.offline.base.OfflineGlobalConfig;
import com.meituan.android.offline.config.ConfigManager;

public final class PushManager {

    public static volatile PushManager instance;

    public Context appContext;
    public SharkPushRequest.PushCallback pushCallback;
    public int lastCode = -1;

    public String pushToken = null;
    public boolean enabled = false;

    public PushManager(Context context) {
        // Only the application context is kept, so the long-lived singleton never pins the
        // caller's Activity or Service.
        appContext = context.getApplicationContext();
        pushCallback = new SharkPushRequest.PushCallback() {
            @Override
            public void onReceive(String s, byte[] bytes) {
                // TextUtils.equals also handles null, so a null command matches only when the
                // default channel has no token entry.
                if (TextUtils.equals(s, OfflineGlobalConfig.tokens.get(OfflineGlobalConfig.defaultChannel))) {
                    Debugger.log("cmd: " + s + "\tresponse: " + new String(bytes));
                    ConfigManager.getInstance(appContext).init();
                }
            }

            @Override
            public void onError(String cmd, int code, String msg) {
                Debugger.log("cmd: " + cmd + "\tcode: " + code + "\tmsg: " + msg);
            }
        };
    }

    public static PushManager getInstance(Context context) {
        // Double-checked locking over the volatile field builds the instance once even under
        // concurrent first calls; later calls ignore their context argument.
        if (null == instance) {
            synchronized (PushManager.class) {
                if (null == instance) {
                    instance = new PushManager(context);
                }
            }
        }
        return instance;
    }

    public void registerPush() {
        if (!enabled) {
            return;
        }
        // Both null and empty count as unregistered, so a token is fetched and pushed once and
        // repeat calls are no-ops until pushToken is cleared.
        if (TextUtils.isEmpty(pushToken)) {
            pushToken = NVGlobal.h();
            SharkPush.push(pushToken);
        }
    }
}
