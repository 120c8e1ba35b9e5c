/*
 * Keeps one shared instance. It hands bundle updates to the runtime as an OfflineUpdateTask and
 * holds registered rules in memory by the caller's key. Installed configs live in a CIP storage
 * named "titans_offline", one entry per scope, and bundle files sit in a directory named
 * "offline". Uninstalling first cleans a scope's rules and files and then deletes its stored
 * config, so the config is dropped even when the file delete fails.
 */
package com.dianping.titans.offline;

import android.content.Context;

import com.dianping.titans.offline.entity.OfflineConfig;
import com.dianping.titans.offline.entity.OfflineConfigCIPSerializer;
import com.dianping.titans.offline.entity.OfflineHornConfig;
import com.dianping.titans.offline.entity.OfflineRuleItem;
import com.dianping.titans.service.FileUtil;
import com.dianping.titans.service.Util;
import com.dianping.titans.utils.Constants;
import com.dianping.titans.utils.TitansReporter;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.sankuai.meituan.android.knb.KNBRuntime;
import com.sankuai.meituan.android.knb.util.EnvUtil;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.titans.RetrofitFactory;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The offline bundles of the web container: starts their updates, keeps the installed bundles'
 * configs and rules, and removes a bundle's files, rules and config.
 */
public final class OfflineCenter {
    public static final String TAG = "knb_offline";
    private static final OfflineCenter INSTANCE = new OfflineCenter();
    /**
     * A concurrent map, so rules can be registered while cleanBundle walks the map and removes
     * entries.
     */
    private final Map<String, OfflineRuleItem> rules = new ConcurrentHashMap<>();

    private OfflineCenter() {
    }

    public static OfflineCenter getInstance() {
        return INSTANCE;
    }

    /**
     * Another name for getInstance that returns the same object.
     */
    public static OfflineCenter a() {
        return INSTANCE;
    }

    /**
     * Builds a new Retrofit on each call, pointed at the bundle server URL constant.
     */
    public static Retrofit getRetrofit() {
        return RetrofitFactory.createRetrofit(Constants.BUNDLE_SERVER_URL);
    }

    public static void reportFailure(String key, String message) {
        TitansReporter.report("offline failure " + key, message);
    }

    private Context context() {
        return KNBRuntime.a().getContext();
    }

    /** Updates the bundles of the configs on the container's worker; forceRemote asks the test server. */
    public void a(List<OfflineHornConfig> configs, boolean forceRemote) {
        KNBRuntime.a().b(new OfflineUpdateTask(context(), configs, forceRemote));
    }

    /** Removes the bundle of a scope. */
    public void d(String scope) {
        // Goes through uninstallBundle, so the scope's rules, files and stored config are all
        // removed.
        uninstallBundle(scope);
    }

    public void onUpdateError() {
        TitansReporter.report(TAG, "offline update failed");
    }

    public boolean isTestEnv() {
        return EnvUtil.getInstance().isTestEnv();
    }

    public CIPStorageCenter getStorage() {
        return CIPStorageCenter.instance(context(), "titans_offline");
    }

    public File getBundleDir() {
        return new File(EnvUtil.a().b(), "offline");
    }

    /** The installed bundles' configs, by scope. */
    public Map<String, OfflineConfig> getLocalConfigs() {
        CIPStorageCenter storage = getStorage();
        OfflineConfigCIPSerializer serializer = new OfflineConfigCIPSerializer();
        Map<String, OfflineConfig> configs = new HashMap<>();
        // Each storage key is taken as a scope, and its value is read back as an OfflineConfig
        // with the CIP serializer.
        for (String scope : storage.getAll().keySet()) {
            configs.put(scope, storage.getObject(scope, serializer));
        }
        return configs;
    }

    public void registerRule(String key, OfflineRuleItem rule) {
        rules.put(key, rule);
    }

    /** Drops a scope's rules and files; its config stays until the bundle is uninstalled. */
    public void cleanBundle(String scope) {
        // Removing through the values iterator of a ConcurrentHashMap deletes the entry and does
        // not throw when other threads change the map meanwhile. A rule whose scope is null never
        // matches.
        for (Iterator<OfflineRuleItem> it = rules.values().iterator(); it.hasNext(); ) {
            if (scope.equals(it.next().getScope())) {
                it.remove();
            }
        }
        try {
            // A failed delete is reported and swallowed, so the rules are already gone while some
            // files may remain.
            FileUtil.deleteFile(new File(getBundleDir(), Util.toDirName(scope)));
        } catch (IOException e) {
            reportFailure("clean", scope + ": " + e.getMessage());
        }
    }

    public void uninstallBundle(String scope) {
        cleanBundle(scope);
        // Runs after cleanBundle returns, including when its delete failed.
        getStorage().remove(scope);
    }
}
