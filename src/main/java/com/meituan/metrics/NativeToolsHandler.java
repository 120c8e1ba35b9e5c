/*
 * Initializes the NativeTools native library at most once per process through a lazily created
 * singleton, loading each requested native library synchronously with a bounded wait. If init
 * returns 1001, it may apply ByteHook's tryFixSIGABRT to symbols taken from remote config. It then
 * reads the init status and ByteHook records stored by the previous run into per-process storage,
 * and only afterwards overwrites them with this run's values. The getters therefore report the
 * previous run, loading it lazily if init has not run yet.
 */
package com.meituan.metrics;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.metricx.Config;
import com.meituan.android.common.metricx.ILibLoader;
import com.meituan.android.common.metricx.NativeTools;
import com.meituan.android.common.metricx.bytehook.ByteHookConfig;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.Logger;
import com.meituan.android.common.metricx.utils.SoLoadUtils;
import com.meituan.metrics.config.MetricsRemoteConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class NativeToolsHandler {

    /**
     * Tag passed to Logger for every message this class logs.
     */
    public static volatile String TAG = "Metrics.NativeToolsHandler";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object.
     */
    public static volatile NativeToolsHandler instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so the once-only guard in init covers the whole process rather than one instance.
     */
    public static volatile boolean loaded;
    /**
     * Holds the value NativeTools.init returns; it stays 1000 until init runs.
     */
    public volatile int loadStatus;
    /**
     * compareAndSet on this flag lets tryFixSIGABRT run at most once for this instance.
     */
    public volatile AtomicBoolean hookAttempted; // 只hook一次

    public NativeToolsHandler() {
        Object[] args = new Object[0];
        // When PatchProxy reports support for this method id, the call goes to accessDispatch and
        // the body below is skipped; every method here begins the same way.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 607489)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 607489);
            return;
        }

        loadStatus = 1000;
        hookAttempted = new AtomicBoolean(false);
        // Placeholders only; loadLastStatus replaces them with stored values, or with -1 and "nil"
        // when nothing was stored.
        lastInitStatus = 1000;
        lastBhookRecords = "";
        statusLoaded = false;
    }

    public static String getTag() {
        return TAG;
    }

    public static NativeToolsHandler getInstance() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12955419)) {
            return (NativeToolsHandler) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12955419);
        }

        // Double-checked locking: the unsynchronized check keeps later calls lock-free, and the
        // second check stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (NativeToolsHandler.class) {
                if (instance == null) instance = new NativeToolsHandler();
            }
        }
        return instance;
    }

    public void init() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12642431)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12642431);
            return;
        }

        if (loaded) {
            return;
        }

        // Set before calling NativeTools.init, so a later call to init returns at the check above.
        loaded = true;
        loadStatus = NativeTools.init(new Config() {
            @Override
            @NonNull
            public ByteHookConfig getByteHookConfig() {
                return new ByteHookConfig.Builder()
                        .setMode(ByteHookConfig.Mode.AUTOMATIC)
                        .build();
            }
        }, new ILibLoader() {
            @Override
            public boolean loadLibrary(String libName) {
                // Turns the callback-based SoLoadUtils API into the synchronous boolean that
                // ILibLoader needs; state starts at 0 and each callback sets it before counting
                // down the latch.
                final LoadSoStatus status = new LoadSoStatus();
                final CountDownLatch latch = new CountDownLatch(1);
                SoLoadUtils.loadLibrary(libName, new SoLoadUtils.LibLoadCallback() {
                    @Override
                    public void onSuccess() {
                        status.state = 2;
                        latch.countDown();
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        status.state = 1;
                        latch.countDown();
                        Logger.getLogger().log(getTag(), new Object[]{errorMsg});
                    }
                });

                try {
                    // Waits at most 5000 ms. For example, if onSuccess has not run by the
                    // deadline, state becomes 1 and the call returns false. An exception while
                    // waiting also counts as failure.
                    if (!latch.await(5000, TimeUnit.MILLISECONDS)) {
                        status.state = 1;
                    }
                } catch (Throwable e) {
                    status.state = 1;
                }

                return status.state == 2;
            }
        });

        // The SIGABRT fix is attempted only when init returned 1001.
        if (loadStatus == 1001) {
            fixSigabrtIfNeeded();
        }

        // Must run before saveStatus, or the stored values of the previous run would already be
        // replaced by this run's.
        loadLastStatus();
        saveStatus();
    }

    private void fixSigabrtIfNeeded() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5919954)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5919954);
            return;
        }

        hookLogMessage();
    }


    /**
     * 修复SIGABRT的问题。
     */
    public void hookLogMessage() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13832644)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13832644);
            return;
        }

        // Checked again here because this method is public and can be called without going through
        // init; it also requires a 64-bit process.
        if (loadStatus != 1001 || !ProcessUtils.is64Bit()) {
            return;
        }

        if (!MetricsRemoteConfigManager.getInstance().isFixSigabrtEnabled()) {
            return;
        }

        // 只执行hook一次
        String[] symbols = MetricsRemoteConfigManager.getInstance().getFixSigabrtTargets();
        // A null or empty target list from remote config means no hook is attempted, and
        // hookAttempted stays false.
        if (symbols != null && symbols.length != 0) {
            if (hookAttempted.compareAndSet(false, true)) {
                Logger.getLogger().log(TAG, new Object[]{"try hook LogMessage"});
                NativeTools.getByteHook().tryFixSIGABRT(symbols, Build.VERSION.SDK_INT, false);
            }
        }
    }

    /**
     * A mutable holder lets the anonymous callback hand its result back; the latch's countDown
     * happens before await returns, so the waiting thread sees the state written by the callback.
     */
    private static class LoadSoStatus {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int state; // 0: init, 1: failed, 2: success

        private LoadSoStatus() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8502610)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8502610);
                return;
            }

            state = 0;
        }
    }

    public volatile int lastInitStatus;  // NativeTools.init()返回值
    public volatile String lastBhookRecords; // NativeTools.getByteHook().getRecords()的输出
    /**
     * Set to true once loadLastStatus has read storage, so the getters skip the read on later
     * calls.
     */
    public volatile boolean statusLoaded;

    public int getLastInitStatus() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6982607)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6982607);
        }

        // Reads storage on first use, so the getters work even if init never ran.
        if (!statusLoaded) loadLastStatus();
        return lastInitStatus;
    }

    public String getLastBhookRecords() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14205984)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14205984);
        }

        if (!statusLoaded) loadLastStatus();
        return lastBhookRecords;
    }

    /**
     * Synchronized, with statusLoaded checked inside, so concurrent first callers read storage
     * only once.
     */
    private synchronized void loadLastStatus() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4773595)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4773595);
            return;
        }

        if (statusLoaded) return;
        statusLoaded = true;
        Context context = ContextProvider.getInstance().getContext();
        // The store name includes the current process name, so each process keeps its own last
        // status.
        CIPStorageCenter cip = CIPStorageCenter.instance(context, "nativetools_last_status_" + ProcessUtils.getCurrentProcessName(context),
                2);
        // Returns -1 and "nil" when no earlier run saved a value.
        lastInitStatus = cip.getInteger("last_init_status", -1);
        lastBhookRecords = cip.getString("last_bhook_records", "nil");
    }

    private void saveStatus() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1513539)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1513539);
            return;
        }

        Context context = ContextProvider.getInstance().getContext();
        CIPStorageCenter cip = CIPStorageCenter.instance(context, "nativetools_last_status_" + ProcessUtils.getCurrentProcessName(context),
                2);
        // Overwrites the store with this run's init result and ByteHook records, which the next
        // run reads back through loadLastStatus.
        cip.setInteger("last_init_status", loadStatus);
        cip.setString("last_bhook_records", NativeTools.getByteHook().getRecords(255));
    }
}
