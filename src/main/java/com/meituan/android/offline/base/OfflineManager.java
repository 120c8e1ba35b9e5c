/*
 * Holds one process-wide manager that wires up offline resource serving for web content. start()
 * switches on debug logging, registers a resource handler, initialises the matcher, MIME map and
 * config manager, then registers a broadcast receiver for "get_offline_package". addPids() passes
 * category ids to the config manager for updating and records each id in user history.
 */
package com.meituan.android.offline.base;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.dianping.titans.cache.CachedResourceManager;
import com.meituan.android.offline.Debugger;
import com.meituan.android.offline.OfflineBridgeReceiver;
import com.meituan.android.offline.config.ConfigManager;
import com.meituan.android.offline.interceptor.MimeTypeMap;
import com.meituan.android.offline.interceptor.MyResourceHandler;
import com.meituan.android.offline.interceptor.RealMatcher;
import com.meituan.android.offline.preference.UserPerf;

import java.util.ArrayList;
import java.util.List;

public final class OfflineManager {

    public volatile static OfflineManager instance;

    public Context context;

    public OfflineBridgeReceiver bridgeReceiver;

    /**
     * Double-checked locking on the volatile field builds one instance; the context from the first
     * call is kept and later contexts are ignored.
     */
    public static OfflineManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OfflineManager.class) {
                if (instance == null) {
                    instance = new OfflineManager(context);
                }
            }
        }
        return instance;
    }

    public OfflineManager(Context context) {
        // Keeping the application context stops the singleton from holding a shorter-lived context
        // passed in by the caller.
        this.context = context.getApplicationContext();
        this.bridgeReceiver = new OfflineBridgeReceiver();
    }

    public void start() {
        Debugger.enable();
        // Registration happens before the matcher, MIME map and config are set up, and lifecycle
        // callbacks are registered before the config manager's init().
        CachedResourceManager.a("offline", new MyResourceHandler());
        RealMatcher.getInstance().init(context);
        MimeTypeMap.getInstance().init2(context);
        ConfigManager.getInstance(context).registerLifecycleCallbacks();
        ConfigManager.getInstance(context).init();
        // Any failure while registering the receiver is swallowed, so start() still returns
        // normally.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("get_offline_package");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 the flag keeps the receiver closed to broadcasts from other apps.
                context.registerReceiver(bridgeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(bridgeReceiver, intentFilter);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Category updates are queued first, so a failure while writing history cannot undo them.
     */
    public void addPids(String... pids) {
        List<String> categories = new ArrayList<>();
        for (int i = 0; i < pids.length; i++) {
            categories.add(pids[i]);
        }
        ConfigManager.getInstance(context).queueCategoryUpdates(categories);
        try {
            for (int i = 0; i < pids.length; i++) {
                UserPerf.getInstance(context).addHistory(pids[i]);
            }
        } catch (Throwable ignored) {
        }
    }
}
