/*
 * Base for per-type reload actions driven by a config notice. handleNotice compares the notice
 * version with the version cached in ConfigTypeVersionManager. When they differ, update 0 saves
 * the notice version, update 1 schedules reload, and any other value does nothing. Subclasses
 * implement reload, which receives a version as a string, either at once or after the notice's
 * delay on the main thread.
 */
package com.meituan.banma.bizcommon.configdispatcher.tasks;

import android.os.Handler;
import android.os.Looper;

import com.meituan.banma.bizcommon.configdispatcher.ConfigTypeVersionManager;
import com.meituan.banma.bizcommon.configdispatcher.bean.ConfigNoticeResponseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ConfigReloadTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first delayed reload and bound to the main looper, so delayed reload calls
     * run on the main thread.
     */
    public Handler handler;

    public abstract void reload(String... strArr);

    public void handleNotice(ConfigNoticeResponseBean configNoticeResponseBean) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{configNoticeResponseBean}, this, obj, 11780130)) {
            PatchProxy.accessDispatch(new Object[]{configNoticeResponseBean}, this, obj, 11780130);
            return;
        }
        // Comes from the manager's in-memory cache, which reflects the last loadVersions rather
        // than storage directly.
        final long configVersion = ConfigTypeVersionManager.getInstance().getConfigVersion(configNoticeResponseBean.type);
        if (configNoticeResponseBean != null && configVersion != configNoticeResponseBean.version) {
            // update 0: only record the new version; update 1: reload the config
            if (configNoticeResponseBean.update == 0) {
                ConfigTypeVersionManager.getInstance().saveConfigVersion(configNoticeResponseBean.type, configNoticeResponseBean.version);
            } else if (configNoticeResponseBean.update == 1) {
                // Hands on configVersion, the cached value; nothing is saved on this path.
                scheduleReload(configVersion, configNoticeResponseBean.delay);
            }
        }
    }

    private void scheduleReload(final long version, int delaySeconds) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(version), Integer.valueOf(delaySeconds)}, this, obj, 6388473)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(version), Integer.valueOf(delaySeconds)}, this, obj, 6388473);
        } else if (delaySeconds <= 0) {
            reload(String.valueOf(version));
        } else {
            if (this.handler == null) {
                this.handler = new Handler(Looper.getMainLooper());
            }
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    ConfigReloadTask.this.reload(String.valueOf(version));
                }
            }, delaySeconds * 1000L);
        }
    }
}
