/*
 * Keeps one process-wide in-memory SparseArray of config versions, filled from ConfigSPHelper for
 * each type listed in the static configTypes. saveConfigVersion writes one version to storage,
 * reloads the whole cache, and then sends the bizcommon_action_config_version_changed broadcast
 * through CommonAgent.a(). getConfigVersion reads only the cache. A type therefore has to be
 * filled by loadVersions first, with configTypes set and containing that type, before anyone asks
 * for its version.
 */
package com.meituan.banma.bizcommon.configdispatcher;

import android.content.Intent;
import android.util.SparseArray;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.model.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ConfigTypeVersionManager extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static ConfigTypeVersionManager instance;
    /**
     * Must be assigned before loadVersions has any effect; when it is null or empty, the cache is
     * left as it was.
     */
    public static List<Integer> configTypes;
    /**
     * Keyed by config type; entries are added only by loadVersions.
     */
    public SparseArray<Long> versions;

    public ConfigTypeVersionManager() {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, obj, 738714)) {
            PatchProxy.accessDispatch(new Object[0], this, obj, 738714);
        } else {
            this.versions = new SparseArray<>();
        }
    }

    public static ConfigTypeVersionManager getInstance() {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, obj, 11410176)) {
            return (ConfigTypeVersionManager) PatchProxy.accessDispatch(new Object[0], null, obj, 11410176);
        }
        // The outer check skips the lock once the instance exists, and the inner check stops a
        // second instance when two threads pass the outer check together.
        if (instance == null) {
            synchronized (ConfigTypeVersionManager.class) {
                if (instance == null) {
                    instance = new ConfigTypeVersionManager();
                }
            }
        }
        return instance;
    }

    public void saveConfigVersion(int configType, long version) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(configType), Long.valueOf(version)}, this, obj, 14199775)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(configType), Long.valueOf(version)}, this, obj, 14199775);
            return;
        }
        // Storage is written before loadVersions so the reload picks up the new value, and
        // receivers of the broadcast then find the cache already updated.
        ConfigSPHelper.setConfigVersion(configType, version);
        loadVersions();
        Intent intent = new Intent("bizcommon_action_config_version_changed");
        CommonAgent.a().sendBroadcast(intent);
    }

    public long getConfigVersion(int configType) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(configType)}, this, obj, 14628219)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(configType)}, this, obj, 14628219)).longValue();
        }
        // Reads the cached Long for the type and unboxes it; storage is not consulted here.
        return this.versions.get(configType).longValue();
    }

    public void loadVersions() {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, obj, 13559519)) {
            PatchProxy.accessDispatch(new Object[0], this, obj, 13559519);
            return;
        }
        List<Integer> list = configTypes;
        if (list != null && !list.isEmpty()) {
            for (Integer num : configTypes) {
                // On an existing key, SparseArray.append replaces the value, so repeated loads
                // keep one entry per type. For example, configTypes [1, 3] fills keys 1 and 3,
                // while type 2 stays absent.
                this.versions.append(num.intValue(), ConfigSPHelper.getConfigVersion(num.intValue()));
            }
            LogUtils.a("ConfigTypeVersionManager", "location config type:version = " + this.versions.toString());
        }
    }
}
