/*
 * Keeps three offline-resource configurations in SharedPreferences, checks the server for a newer
 * version, and downloads resource packages one pid at a time. initialize loads the cached target,
 * local and stat configs on the caller's thread, then runs checkUpdate on a single-thread
 * executor. A newer version leads fetchRemoteConfig to rebuild and store the target and stat
 * configs, drop local channels that no longer match, and queue pids whose categories appear in the
 * user's history. processUpdateQueue drains pidQueue on the same executor. For each pid it starts
 * a FileManager download and waits on lock until the FileUpdateCallback records the result and
 * notifies.
 */
package com.meituan.android.offline.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.offline.Debugger;
import com.meituan.android.offline.base.OfflineGlobalConfig;
import com.meituan.android.offline.file.FileManager;
import com.meituan.android.offline.file.FileUpdateCallback;
import com.meituan.android.offline.net.OfflineConfig;
import com.meituan.android.offline.net.OfflineRetrofit;
import com.meituan.android.offline.net.UnitConfig;
import com.meituan.android.offline.preference.UserPerf;
import com.meituan.android.offline.stat.StatUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Response;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 配置管理器
 * <p>
 * 本地配置缓存到preference中, 启动时从preference取本地配置, 并异步检查配置更新
 * 有新配置时从服务器获取最新配置, 需要更新的pid加入更新队列
 * 文件更新回调获取到更新结果后更新缓存配置, 再继续处理队列中的下一个pid
 */
public final class ConfigManager {

    /**
     * Checked by PatchProxy.isSupport at the start of this class's methods; when that check is
     * true, the arguments go to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so the double-checked locking in getInstance never exposes a partly constructed
     * instance to another thread.
     */
    public static volatile ConfigManager instance;

    /**
     * Only the first call's context is used, and it is reduced to the application context; later
     * calls return the same instance and ignore their argument.
     */
    public static ConfigManager getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "bed6fd0730777781a44f59a5c9681fc4", 4611686018427387904L)) {
            return (ConfigManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "bed6fd0730777781a44f59a5c9681fc4");
        }
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Set to 1 by initialize while a check is running, to 2 once the remote check ends without
     * error, and back to 0 on a failure or missing config so a later initialize can retry.
     */
    public volatile int updateState;
    public Context context;
    /**
     * A single thread, so the checkUpdate task and every queue-draining task run one after another
     * and never at the same time.
     */
    public ExecutorService executor;
    public List<Object> pendingList;
    /**
     * A LinkedBlockingQueue, so pids can be added from network callbacks or callers while the
     * executor thread polls them; duplicates are allowed and are filtered by needsUpdate when
     * drained.
     */
    public Queue<String> pidQueue;
    /**
     * Monitor for the handshake between the draining loop, which waits on it after starting a
     * download, and the FileUpdateCallback, which notifies it when that download reports back.
     */
    public Object lock;

    /**
     * Installed state per pid, holding the md5 currently on disk; persisted under the
     * "local_config" key.
     */
    public LocalConfig localConfig;
    /**
     * Server-side state per pid, holding the wanted md5, categories, size and increments plus the
     * config version; persisted under "net_config".
     */
    public LocalTargetConfig targetConfig;
    /**
     * Holds the intercept URL list handed to StatUtils; persisted under "stat_config".
     */
    public LocalStatConfig statConfig;

    public Gson gson;
    /**
     * Number of activities started and not yet stopped; a rise from 0 marks a return to the
     * foreground.
     */
    public int activityCount;

    public ConfigManager(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "137f03f340ce939870d11da06aac960f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "137f03f340ce939870d11da06aac960f");
            return;
        }
        // Stores the application context, so SharedPreferences and FileManager lookups never hold
        // on to an activity.
        this.context = context.getApplicationContext();
        executor = Executors.newSingleThreadExecutor();
        pendingList = new LinkedList<>();
        pidQueue = new LinkedBlockingQueue<>();
        lock = new Object();
        gson = new Gson();
    }

    /**
     * 初始化
     */
    public synchronized void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c85a8ced3af0d2a89175f02ab170d110", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c85a8ced3af0d2a89175f02ab170d110");
            return;
        }
        // init is synchronized on this instance, so concurrent init calls enter initialize one at
        // a time, and the updateState check there makes the later call return while a check is
        // running.
        Debugger.log("ConfigManager.init()");
        initialize();
    }

    /**
     * 执行可能的pid更新
     */
    public void queueCategoryUpdates(List<String> categories) {
        if (PatchProxy.isSupport(new Object[]{categories}, this, changeQuickRedirect, false, "ea12e7eb81340140fcac55ba3130012c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{categories}, this, changeQuickRedirect, false, "ea12e7eb81340140fcac55ba3130012c");
            return;
        }
        // needsUpdate reads both configs, so nothing is queued before initialize has loaded them.
        if (targetConfig == null || localConfig == null) {
            return;
        }
        // Iterates over a copy of the map's values rather than over the map itself.
        List<LocalTargetUnitConfig> configList = new LinkedList<>();
        configList.addAll(targetConfig.channelConfigMap.values());
        for (LocalTargetUnitConfig channelConfig : configList) {
            for (String category : categories) {
                // A pid is added once for each matching category, so a channel tagged with both
                // "a" and "b" is queued twice for history ["a","b"]; the draining loop calls
                // needsUpdate again and skips the second copy once the first download has been
                // recorded.
                if (channelConfig.categories.contains(category) && needsUpdate(channelConfig.pid)) {
                    pidQueue.add(channelConfig.pid);
                }
            }
        }
        // Runs even when nothing was added; the task then polls null and ends at once.
        processUpdateQueue();
    }

    /**
     * 执行可能的pid更新
     */
    public void queueUpdate(String pid) {
        if (PatchProxy.isSupport(new Object[]{pid}, this, changeQuickRedirect, false, "0fb166e06aace5c14e68adb272eb2ac0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pid}, this, changeQuickRedirect, false, "0fb166e06aace5c14e68adb272eb2ac0");
            return;
        }
        if (targetConfig == null || localConfig == null) {
            return;
        }
        // A pid the target config does not know is ignored, so it can never be downloaded through
        // this path.
        LocalTargetUnitConfig channelConfig = targetConfig.channelConfigMap.get(pid);
        if (channelConfig == null) {
            return;
        }
        if (needsUpdate(pid)) {
            pidQueue.add(pid);
            processUpdateQueue();
        }
    }

    private void initialize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8cbc3833f41d1014ac960844d9bd3c14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8cbc3833f41d1014ac960844d9bd3c14");
            return;
        }
        // When the global switch is off, no config is loaded and no check is started, so the
        // config fields stay null and the queue methods return early.
        if (!OfflineGlobalConfig.enabled) {
            return;
        }
        // State 1 is cleared only in the async callbacks of checkUpdate or fetchRemoteConfig, or
        // by the null checks there.
        if (updateState == 1) { //如果正在更新就不管
            return;
        }

        updateState = 1;
        // The three configs are read synchronously before the network task is queued, so
        // needsUpdate and the getters see loaded values from the first check onward.
        loadTargetConfig();
        loadLocalConfig();
        loadStatConfig();
        //启动异步任务
        Runnable r = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b95499fc11ffd846b656f673db67ae66", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b95499fc11ffd846b656f673db67ae66");
                    return;
                }
                checkUpdate();
            }
        };
        // checkUpdate only subscribes; the request itself runs on the io scheduler, so this
        // executor is free to drain pidQueue meanwhile.
        executor.execute(r);
    }

    /**
     * 监听activity回调, 判断是否重新初始化
     */
    public void registerLifecycleCallbacks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ead627fedfcc728fa385dd6189e76cd6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ead627fedfcc728fa385dd6189e76cd6");
            return;
        }
        // registerActivityLifecycleCallbacks exists only on Application, so nothing is registered
        // when the stored context is not one.
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {
                    if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "ce9a75fde4ad23846e887faaa199d303", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "ce9a75fde4ad23846e887faaa199d303");
                        return;
                    }
                    // Example: A starts (0→1, initialize), A stops (1→0), B starts with count 0
                    // and state 2, so initialize runs again and a new check begins; while state is
                    // 1 the check is skipped but the count still rises.
                    if (activityCount == 0 && updateState != 1) {
                        initialize();
                    }
                    activityCount++;
                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "015627ef759b41eeefef5b610ef153b8", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "015627ef759b41eeefef5b610ef153b8");
                        return;
                    }
                    // Keeps the count from going negative if a stop is seen without a matching
                    // start, for example when registering after an activity had already started.
                    if (activityCount > 0) {
                        activityCount--;
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }
    }

    @WorkerThread
    private void loadTargetConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "86bb0d58589756a5fef86e93e5a47009", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "86bb0d58589756a5fef86e93e5a47009");
            return;
        }
        try {
            Debugger.log("init net configuration");
            // "travel_offline" is the one preferences file for all three configs, each under its
            // own key.
            SharedPreferences sharedPreferences = context.getSharedPreferences("travel_offline", Context.MODE_PRIVATE);
            String json = sharedPreferences.getString("net_config", "");
            // A missing or unparsable value gives an empty config with version 0, so checkUpdate
            // then asks the server for version 1.
            if (TextUtils.isEmpty(json)) {
                targetConfig = new LocalTargetConfig();
                targetConfig.version = 0;
            } else {
                try {
                    targetConfig = gson.fromJson(json, LocalTargetConfig.class);
                } catch (Exception e) {
                    targetConfig = new LocalTargetConfig();
                    targetConfig.version = 0;
                }
            }
            Debugger.logJson(targetConfig);
        } catch (IncompatibleClassChangeError e) {
        }
    }

    private void storeTargetConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "14c9d9621e824e770b0375fa3ff0c2f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "14c9d9621e824e770b0375fa3ff0c2f1");
            return;
        }

        Debugger.log("store net config");
        Debugger.logJson(targetConfig);
        SharedPreferences sharedPreferences = context.getSharedPreferences("travel_offline", Context.MODE_PRIVATE);
        // apply() writes to disk in the background, so the in-memory field is the value the rest
        // of the class uses straight away.
        sharedPreferences.edit().putString("net_config", gson.toJson(targetConfig)).apply();
    }

    @WorkerThread
    private void loadLocalConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "19a6b5f53855946fa8730f6380c3b800", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "19a6b5f53855946fa8730f6380c3b800");
            return;
        }
        Debugger.log("init local configuration");
        SharedPreferences sharedPreferences = context.getSharedPreferences("travel_offline", Context.MODE_PRIVATE);
        String json = sharedPreferences.getString("local_config", "");
        // Same fallback as the target config: an empty or unparsable value gives an empty
        // LocalConfig at version 0, so needsUpdate finds no holder and treats every pid as needing
        // a download.
        if (TextUtils.isEmpty(json)) {
            localConfig = new LocalConfig();
            localConfig.version = 0;
        } else {
            try {
                localConfig = gson.fromJson(json, LocalConfig.class);
            } catch (Exception e) {
                localConfig = new LocalConfig();
                localConfig.version = 0;
            }
        }
        Debugger.logJson(localConfig);
    }

    private void storeLocalConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "248d3eae8d3e9dcf92edef572f699937", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "248d3eae8d3e9dcf92edef572f699937");
            return;
        }
        Debugger.log("store local config");
        Debugger.logJson(localConfig);
        SharedPreferences sharedPreferences = context.getSharedPreferences("travel_offline", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("local_config", gson.toJson(localConfig)).apply();
    }

    @WorkerThread
    public void loadStatConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e04f6bf36070ef9b1b970598e16a203e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e04f6bf36070ef9b1b970598e16a203e");
            return;
        }
        Debugger.log("init stat configuration");
        SharedPreferences sharedPreferences = context.getSharedPreferences("travel_offline", Context.MODE_PRIVATE);
        String json = sharedPreferences.getString("stat_config", "");
        if (TextUtils.isEmpty(json)) {
            // Unlike the other two configs, the stat config has no version set on its fallback.
            statConfig = new LocalStatConfig();
        } else {
            try {
                statConfig = gson.fromJson(json, LocalStatConfig.class);
            } catch (Exception e) {
                statConfig = new LocalStatConfig();
            }
        }
        Debugger.logJson(localConfig);
    }

    private void storeStatConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "be57488d20942484b85f2d2fe6838f65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "be57488d20942484b85f2d2fe6838f65");
            return;
        }
        Debugger.log("store stat config");
        Debugger.logJson(statConfig);
        SharedPreferences sharedPreferences = context.getSharedPreferences("travel_offline", Context.MODE_PRIVATE);
        // Overwrites the whole stored intercept list with the one just built from the server
        // config.
        sharedPreferences.edit().putString("stat_config", gson.toJson(statConfig)).apply();
    }

    private void checkUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f43aa6ad6e8bb56775adec8c05c5dd19", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f43aa6ad6e8bb56775adec8c05c5dd19");
            return;
        }

        // Without a target version there is nothing to compare against; state 0 lets the next
        // foreground start retry.
        if (targetConfig == null) {
            updateState = 0;
            return;
        }
        // Asks for the version after the cached one, so cached version 5 sends 6; a successful
        // response means that version exists and the full config is fetched, an unsuccessful one
        // means the cache is current.
        OfflineRetrofit.getInstance(context).getUpdateInfo(OfflineGlobalConfig.appNames.get(OfflineGlobalConfig.defaultChannel), targetConfig.version + 1)
                .subscribeOn(Schedulers.io()).subscribe(new Action1<Response>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Response response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "b1ac4f9143cb3477420ae4ffddaf3d60", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "b1ac4f9143cb3477420ae4ffddaf3d60");
                    return;
                }
                if (response.isSuccessful()) {
                    Debugger.log("has new configuration");
                    fetchRemoteConfig();
                } else {
                    //没有更新
                    Debugger.log("configuration is update to date");
                    // On the up-to-date path the cached intercept list is installed and local
                    // channels are checked against the cached target config; no pids are queued
                    // here.
                    updateState = 2;
                    if (statConfig != null) {
                        StatUtils.setInterceptUrls(statConfig.interceptList);
                    }
                    verifyLocalChannels();
                }
            }
        }, new Action1<Throwable>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "3b45b27f28533014f7fc0df574231f02", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "3b45b27f28533014f7fc0df574231f02");
                    return;
                }
                throwable.printStackTrace();
                Debugger.log("config check fail, disable all local cache");
                // A failed check disables every cached resource through FileManager rather than
                // serving files that might be outdated, and state 0 allows a retry on the next
                // foreground start.
                FileManager.getInstance(context).invalidateAll();
                updateState = 0;
            }
        });
    }

    private void fetchRemoteConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2943e81e1b5cdcb1aa983d75523e549f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2943e81e1b5cdcb1aa983d75523e549f");
            return;
        }
        StatUtils.reportConfigDownloadStart(context);
        final Observable<OfflineConfig> observable = OfflineRetrofit.getInstance(context).getConfig(OfflineGlobalConfig.appNames.get(OfflineGlobalConfig.defaultChannel));
        // A null observable means no request was made; state goes back to 0 so a later initialize
        // can try again.
        if (observable == null) {
            updateState = 0;
            return;
        }
        observable.subscribeOn(Schedulers.io()).subscribe(new Action1<OfflineConfig>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(OfflineConfig config) {
                if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "f3811570758fd5c1fa52653925e87c7b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "f3811570758fd5c1fa52653925e87c7b");
                    return;
                }
                Debugger.log("get configuration success");
                StatUtils.reportConfigDownloadComplete(context);
                Debugger.logJson(config);
                // Target and stat configs are replaced and saved before state 2 is set and before
                // verification, so the md5 comparisons below use the new values.
                targetConfig = buildTargetConfig(config);
                storeTargetConfig();
                statConfig = buildStatConfig(config);
                storeStatConfig();
                updateState = 2;
                if (targetConfig != null) {
                    // Installs the intercept list from the config just downloaded.
                    StatUtils.setInterceptUrls(config.interceptList);
                }
                verifyLocalChannels();
                // Pids tied to categories in the user's history are queued; any Throwable from
                // reading the history or queuing is swallowed, so the config just stored stays in
                // place.
                try {
                    List<String> categories = UserPerf.getInstance(context).getHistory();
                    queueCategoryUpdates(categories);
                } catch (Throwable ignore) {
                }
            }
        }, new Action1<Throwable>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "52185013f3c42f6da7f0e445c5cd4684", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "52185013f3c42f6da7f0e445c5cd4684");
                    return;
                }
                throwable.printStackTrace();
                Debugger.log("get configuration fail");
                // Same outcome as a failed version check: every cached resource is disabled and
                // state returns to 0.
                FileManager.getInstance(context).invalidateAll();
                updateState = 0;
            }
        });
    }

    private static LocalTargetConfig buildTargetConfig(OfflineConfig offlineConfig) {
        if (PatchProxy.isSupport(new Object[]{offlineConfig}, null, changeQuickRedirect, true, "235caa58e250736d2bba98ee18defd5e", 4611686018427387904L)) {
            return (LocalTargetConfig) PatchProxy.accessDispatch(new Object[]{offlineConfig}, null, changeQuickRedirect, true, "235caa58e250736d2bba98ee18defd5e");
        }
        // Builds one entry per UnitConfig keyed by pid; if the server lists a pid twice, the later
        // entry replaces the earlier one in channelConfigMap.
        LocalTargetConfig localConfig = new LocalTargetConfig();
        localConfig.version = offlineConfig.version;
        for (UnitConfig config : offlineConfig.data) {
            LocalTargetUnitConfig c = new LocalTargetUnitConfig();
            c.categories.addAll(config.category);
            c.pid = config.pid;
            c.md5 = config.md5;
            c.name = config.unitName;
            c.increments.addAll(config.increments);
            c.size = config.size;
            localConfig.channelConfigMap.put(config.pid, c);
        }
        return localConfig;
    }

    private static LocalStatConfig buildStatConfig(OfflineConfig offlineConfig) {
        if (PatchProxy.isSupport(new Object[]{offlineConfig}, null, changeQuickRedirect, true, "cd3c9b5d43c005b4bfeab03ad42c03ca", 4611686018427387904L)) {
            return (LocalStatConfig) PatchProxy.accessDispatch(new Object[]{offlineConfig}, null, changeQuickRedirect, true, "cd3c9b5d43c005b4bfeab03ad42c03ca");
        }
        LocalStatConfig s = new LocalStatConfig();
        // Only the intercept list is taken from the server config; the stat config carries nothing
        // else.
        s.interceptList.addAll(offlineConfig.interceptList);
        return s;
    }

    /**
     * 检查本地离线资源是否符合当前配置
     */
    private void verifyLocalChannels() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6035df9768573226363c04aa033ff2b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6035df9768573226363c04aa033ff2b6");
            return;
        }
        if (localConfig == null || targetConfig == null) {
            return;
        }
        // A local pid stays only if the target still lists it with the same md5; local md5 "x"
        // against target "y", or a pid missing from the target, removes its files via FileManager,
        // while the entry in localConfig itself is left in place.
        for (String pid : localConfig.channelConfigMap.keySet()) {
            LocalUnitConfig localUnitConfig = localConfig.channelConfigMap.get(pid);
            LocalTargetUnitConfig targetUnitConfig = targetConfig.channelConfigMap.get(pid);
            boolean valid = targetUnitConfig != null && TextUtils.equals(localUnitConfig.currentMd5, targetUnitConfig.md5);
            if (valid) {
                Debugger.log("pid-" + pid + " is valid");
            } else {
                Debugger.log("pid-" + pid + " is invalid");
                FileManager.getInstance(context).removeByPid(pid);
            }
        }
    }

    /**
     * 在异步线程中清空队列
     */
    private void processUpdateQueue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "68385a8828101b522c0a9c87638aa9fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "68385a8828101b522c0a9c87638aa9fc");
            return;
        }
        Runnable r = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "101eeb7c9b82e8d83e5d564eb353d7ed", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "101eeb7c9b82e8d83e5d564eb353d7ed");
                    return;
                }
                // Drains the queue one pid at a time: the lock is held while checking and starting
                // a download, then wait() releases it until the callback notifies; the executor
                // thread stays parked until that notify arrives.
                String pid = pidQueue.poll();
                while (pid != null) {
                    synchronized (lock) {
                        // Checked again because the queue may hold duplicates or pids that an
                        // earlier download in this loop has already brought up to date.
                        if (needsUpdate(pid)) {
                            updateChannel(pid);
                            try {
                                //同步更新
                                lock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Polled under the lock, after the callback has finished writing
                        // localConfig, so the next needsUpdate sees that result.
                        pid = pidQueue.poll();
                    }
                }
            }
        };
        executor.execute(r);
    }

    /**
     * 判断是否需要更新
     * <p>
     * 1. 找对应holder, 没有或不存在-->下载
     * 2. 找对应目标配置, 如果两者md5不一致-->下载
     */
    private boolean needsUpdate(String pid) {
        if (PatchProxy.isSupport(new Object[]{pid}, this, changeQuickRedirect, false, "7f45a1b2a0e16b1471a48bbd433bcde4", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{pid}, this, changeQuickRedirect, false, "7f45a1b2a0e16b1471a48bbd433bcde4");
        }
        // Example: no holder → true; target md5 "a" and holder md5 "a" → false; "a" against "b" →
        // true; a pid absent from the target also gives true.
        LocalTargetUnitConfig targetConfig = this.targetConfig.channelConfigMap.get(pid);
        LocalUnitConfig holder = localConfig.channelConfigMap.get(pid);
        return holder == null || targetConfig == null || !TextUtils.equals(targetConfig.md5, holder.currentMd5);
    }

    /**
     * 更新
     */
    private void updateChannel(String pid) {
        if (PatchProxy.isSupport(new Object[]{pid}, this, changeQuickRedirect, false, "0ae9faf22dbba491020d3068574e647a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pid}, this, changeQuickRedirect, false, "0ae9faf22dbba491020d3068574e647a");
            return;
        }
        FileManager fileManager = FileManager.getInstance(context);
        // Both callers already hold lock here, so localConfig cannot change between the caller's
        // check and this one.
        if (!needsUpdate(pid)) {
            return;
        }
        // The callback is registered before updateByPid starts the download, so a result reported
        // during that call is not missed.
        fileManager.addCallback(new FileUpdateCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConfigReadyWithStatus(LocalUnitConfig unitConfig, int status) {
                if (PatchProxy.isSupport(new Object[]{unitConfig, new Integer(status)}, this, changeQuickRedirect, false, "ec1d81e67ea6b1e68a97ca45513499e6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{unitConfig, new Integer(status)}, this, changeQuickRedirect, false, "ec1d81e67ea6b1e68a97ca45513499e6");
                    return;
                }
                synchronized (lock) {
                    //更新数据
                    if (status == 0 && unitConfig != null) {
                        Debugger.log("file update finished:" + unitConfig.pid);
                        localConfig.channelConfigMap.put(unitConfig.pid, unitConfig);
                        storeLocalConfig();
                    }

                    // The callback removes itself and notifies on every status, so the draining
                    // loop always resumes; notify() is enough because the single executor thread
                    // is the only waiter.
                    fileManager.removeCallback(this);
                    Debugger.log("unlock");
                    lock.notify();
                }
            }

            @Override
            public void onConfigReady(LocalUnitConfig unitConfig) {

            }
        });
        Debugger.log("update pid:" + pid);
        // Starts the download after logging; the result arrives through onConfigReadyWithStatus
        // above.
        fileManager.updateByPid(pid);
    }

    public LocalUnitConfig getLocalUnitConfig(String pid) {
        if (PatchProxy.isSupport(new Object[]{pid}, this, changeQuickRedirect, false, "cd12fee98532c9bb3cc6826cebbd90eb", 4611686018427387904L)) {
            return (LocalUnitConfig) PatchProxy.accessDispatch(new Object[]{pid}, this, changeQuickRedirect, false, "cd12fee98532c9bb3cc6826cebbd90eb");
        }
        // Returns null for an unknown pid; otherwise a copy carrying only name, current md5,
        // categories and pid, so callers cannot change the stored entry through it.
        LocalUnitConfig unitConfig = localConfig.channelConfigMap.get(pid);
        if (unitConfig != null) {
            LocalUnitConfig copy = new LocalUnitConfig();
            copy.name = unitConfig.name;
            copy.currentMd5 = unitConfig.currentMd5;
            copy.categories.addAll(unitConfig.categories);
            copy.pid = unitConfig.pid;
            unitConfig = copy;
        }
        return unitConfig;
    }

    public List<LocalUnitConfig> getLocalUnitConfigs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6304c03dcd444fa7b2df5a1f6f6f52e0", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6304c03dcd444fa7b2df5a1f6f6f52e0");
        }
        // The list is new, but its elements are the same objects held in localConfig, unlike the
        // copy made by getLocalUnitConfig; the list is empty when no local config is loaded.
        List<LocalUnitConfig> configList = new LinkedList<>();
        if (localConfig != null) {
            configList.addAll(localConfig.channelConfigMap.values());
        }
        return configList;
    }

    public LocalTargetUnitConfig getTargetUnitConfig(String pid) {
        if (PatchProxy.isSupport(new Object[]{pid}, this, changeQuickRedirect, false, "8fe07f363d3aa823be8887b52f82a5b1", 4611686018427387904L)) {
            return (LocalTargetUnitConfig) PatchProxy.accessDispatch(new Object[]{pid}, this, changeQuickRedirect, false, "8fe07f363d3aa823be8887b52f82a5b1");
        }
        // Returns null for an unknown pid; otherwise a copy of every field built in
        // buildTargetConfig, so changes by callers do not reach targetConfig.
        LocalTargetUnitConfig unitConfig = targetConfig.channelConfigMap.get(pid);
        if (unitConfig != null) {//copy to stop reference
            LocalTargetUnitConfig copy = new LocalTargetUnitConfig();
            copy.categories.addAll(unitConfig.categories);
            copy.size = unitConfig.size;
            copy.increments.addAll(unitConfig.increments);
            copy.name = unitConfig.name;
            copy.md5 = unitConfig.md5;
            copy.pid = unitConfig.pid;
            unitConfig = copy;
        }
        return unitConfig;
    }
}
