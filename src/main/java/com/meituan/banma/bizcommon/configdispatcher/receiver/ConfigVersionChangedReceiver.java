/*
 * Listens for "bizcommon_action_config_version_changed", which
 * ConfigTypeVersionManager.saveConfigVersion sends. It then reloads the shared manager's cached
 * versions from storage, so later getConfigVersion calls in this receiver's process see the saved
 * value.
 */
package com.meituan.banma.bizcommon.configdispatcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.banma.bizcommon.configdispatcher.ConfigTypeVersionManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConfigVersionChangedReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onReceive(Context context, Intent intent) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, obj, 847624)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, obj, 847624);
        } else if (intent != null && TextUtils.equals("bizcommon_action_config_version_changed", intent.getAction())) {
            ConfigTypeVersionManager.getInstance().loadVersions();
        }
    }
}
