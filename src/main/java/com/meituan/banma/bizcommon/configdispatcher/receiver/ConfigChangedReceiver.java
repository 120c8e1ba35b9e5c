/*
 * Handles "bizcommon_action_config_changed" broadcasts whose "bizcommon_config_change_data" extra
 * is a JSON array of config notices. The array is parsed through a Gson TypeToken into
 * ConfigNoticeResponseBean objects. Each notice goes to the ConfigReloadTask registered for its
 * type in ConfigReloadTaskDispatcher, and that task decides whether to record the version or to
 * reload.
 */
package com.meituan.banma.bizcommon.configdispatcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.JsonUtil;
import com.meituan.banma.bizcommon.configdispatcher.bean.ConfigNoticeResponseBean;
import com.meituan.banma.bizcommon.configdispatcher.tasks.ConfigReloadTask;
import com.meituan.banma.bizcommon.configdispatcher.tasks.ConfigReloadTaskDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ConfigChangedReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onReceive(Context context, Intent intent) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, obj, 15504269)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, obj, 15504269);
        } else if (intent != null && TextUtils.equals("bizcommon_action_config_changed", intent.getAction())) {
            try {
                String stringExtra = intent.getStringExtra("bizcommon_config_change_data");
                // A missing or empty extra ends handling without logging anything.
                if (!TextUtils.isEmpty(stringExtra)) {
                    LogUtils.a("ConfigChangedReceiver", "changed config notices = " + stringExtra);
                    dispatchConfigNotices((ArrayList) JsonUtil.a(stringExtra, new TypeToken<ArrayList<ConfigNoticeResponseBean>>() {
                    }.getType()));
                }
            } catch (Exception e) {
                LogUtils.b("ConfigChangedReceiver", "error msg: " + e.getMessage());
            }
        }
    }

    private void dispatchConfigNotices(List<ConfigNoticeResponseBean> list) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{list}, this, obj, 15056171)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, obj, 15056171);
        } else if (list != null && !list.isEmpty()) {
            for (ConfigNoticeResponseBean configNoticeResponseBean : list) {
                // Null array entries are skipped, and so is any type with no registered task, for
                // which getTask returns null.
                if (configNoticeResponseBean != null) {
                    ConfigReloadTask task = ConfigReloadTaskDispatcher.getTask(configNoticeResponseBean.type);
                    if (task != null) {
                        task.handleNotice(configNoticeResponseBean);
                    }
                }
            }
        }
    }
}
