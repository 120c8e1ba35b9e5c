/*
 * Keeps a per-process record of device and app state as two JSON objects: a stable one that is
 * loaded from and saved to a .stat file, and a volatile in-memory copy that is never saved.
 * start() turns collection on, registers thermal and battery listeners that write into
 * GlobalKeeper fields, and creates the single-thread scheduler. startMonitor() then runs a
 * periodic task that fills the stable JSON with fixed, event-driven, /proc, memory, load and CPU
 * values and saves it to disk. All reads and writes go through Editor objects, which load the
 * stable JSON on first use and lock on the StateManager instance. Editor.apply() needs the
 * scheduler, so start() must run before anything calls apply().
 */
package com.meituan.metrics.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import com.meituan.android.common.metricx.Internal;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.sampler.cpu.CpuUsageProviderFactory;
import com.meituan.metrics.util.DeviceUtil;
import com.meituan.metrics.util.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.snare.NativeCrashHandler;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.JsonStorage;
import com.sankuai.common.utils.ProcessUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class StateManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to true only by start(). While false, Editor reads return their defaults, writes,
     * apply() and commit() do nothing, and startMonitor() and resetState() return at once.
     */
    public volatile boolean enabled;
    /**
     * Assigned at the end of start(). startMonitor() and Editor.apply() both schedule work on it.
     */
    public ScheduledExecutorService scheduler;
    /**
     * Handle to the periodic task. startMonitor() schedules a new task only when this is null or
     * cancelled, so calling it again does not stack tasks.
     */
    public ScheduledFuture monitorFuture;
    /**
     * Captured once at construction and stored as LAST_PID by updateStableState().
     */
    public int pid;
    public volatile boolean started;    // 已经更新过一次稳定状态
    /**
     * Built by initStateFile(). It stays null if building the path throws.
     */
    public String stateFilePath;
    /**
     * Never written to disk. The first Editor built while enabled and while this is null seeds it
     * with a copy of stableJson.
     */
    public volatile JSONObject volatileJson;
    /**
     * Loaded on demand from stateFilePath. This is the only JSON that apply() and commit() save.
     */
    public volatile JSONObject stableJson;
    /**
     * Created eagerly when the class loads, so the constructor and initStateFile() run on first
     * access and need ContextProvider to already hold a context.
     */
    public static final StateManager instance = new StateManager();

    public StateManager() {
        // When PatchProxy reports support for this method, the call goes to accessDispatch and the
        // body below is skipped. Every method here starts with the same check.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10206140)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10206140);
            return;
        }
        pid = android.os.Process.myPid();
        // Runs inside the constructor, so the file path is fixed once per process, before any
        // Editor is built.
        initStateFile();
    }

    public static StateManager getInstance() {
        return instance;
    }

    // 开启状态采集：注册温控、电池监听，并创建调度线程
    public synchronized void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 273434)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 273434);
            return;
        }
        // Set before the listeners and scheduler exist, so an Editor built during this call
        // already counts as enabled.
        enabled = true;
        final Context context = ContextProvider.getInstance().getContext();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The thermal listener API needs Android Q (API 29). On older releases
        // GlobalKeeper.thermalStatus is never updated here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            pm.addThermalStatusListener(new PowerManager.OnThermalStatusChangedListener() {
                @Override
                public void onThermalStatusChanged(int status) {
                    GlobalKeeper.thermalStatus = status;
                    XLog.log("Metrics.BgExp", "thermal status: %d", status);
                }
            });
        }
        // 监听电池信息广播
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // 广播接收器
                if (null != intent) {
                    GlobalKeeper.batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    // EXTRA_TEMPERATURE is in tenths of a degree Celsius, and integer division
                    // drops the fraction, so 357 becomes 35. A missing extra yields 0.
                    GlobalKeeper.batteryTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
                }
            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Because the scheduler has a single thread, the monitor runs and the delayed writes from
        // apply() execute one at a time, in submission order.
        scheduler = Jarvis.newSingleThreadScheduledExecutor("metricx-delay-task");
    }

    public synchronized boolean isStarted() {
        // Returns enabled, not the started field, which instead tracks whether the stable state
        // has been recorded.
        return enabled;
    }

    // 启动监控任务，可重复调用
    public synchronized void startMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8144585)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8144585);
            return;
        }
        if (!enabled) {
            return;
        }
        if (monitorFuture == null || monitorFuture.isCancelled()) {
            XLog.log("Metrics.BgExp", "StateManager start monitor...");
            // The first run comes 30 seconds after this call, and later runs start every 60
            // seconds at a fixed rate.
            monitorFuture = scheduler.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // updateStableState() goes first so the fixed fields exist before the others
                    // are added. Every update writes into the stable JSON, and commit() then saves
                    // it synchronously. Catching Throwable matters: with scheduleAtFixedRate, an
                    // uncaught exception would cancel all later runs.
                    try {
                        updateStableState();
                        updateEventDrivenState();
                        updateVolatileState();
                        // 更新CPU信息
                        updateCpuState();
                        // StableEditor会落盘
                        getStableEditor().commit();
                    } catch (Throwable e) {
                        XLog.log("Metrics.BgExp", "StateManager monitor exception " + e.getMessage());
                    }
                }
            }, 30, 60, TimeUnit.SECONDS);
        }
    }

    /**
     * 将状态重置为默认值并落盘
     */
    public synchronized void resetState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13751924)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13751924);
            return;
        }
        if (!enabled) {
            return;
        }
        // Called first so that a reset before the monitor's first run still records total memory,
        // version, pid and the upgrade flag, and marks started.
        updateStableState();
        StateManager.Editor editor = getStableEditor();
        // Numeric fields go back to -1 (or -1.0), text fields to the string "null", and EXP_TYPE
        // to the NULL enum name. apply() saves the result about 2 seconds later.
        editor.putValue(StateKey.LAST_IN_BG, -1)
                .putValue(StateKey.LAST_BG_TIME, -1)
                .putValue(StateKey.BG_EXP_CNT, 0)
                .putValue(StateKey.BG_TO_FG_CNT, 0)
                .putValue(StateKey.PHONE_THERMAL_STATE, -1)
                .putValue(StateKey.PHONE_BATTERY_TEMPERATURE, -1)
                .putValue(StateKey.PHONE_BATTERY_LEVEL, -1)
                .putValue(StateKey.APP_CPU_USAGE, -1)
                .putValue(StateKey.PHONE_CPU_USAGE, -1)
                .putValue(StateKey.PHONE_FREE_MEM, -1)
                .putValue(StateKey.PHONE_AVAILABLE_MEM, -1)
                .putValue(StateKey.APP_PSS, -1)
                .putValue(StateKey.APP_RSS, -1)
                .putValue(StateKey.IMPORTANCE, -1)
                .putValue(StateKey.EXP_REASON, -1)
                .putValue(StateKey.DESCRIPTION, "null")
                .putValue(StateKey.APP_LAST_PAGE, "null")
                .putValue(StateKey.UPDATE_TIME, -1)
                .putValue(StateKey.EXCEPTION_TIME, -1)
                .putValue(StateKey.EXP_TYPE, StateChangeMonitor.ExceptionEnum.NULL.name())
                .putValue(StateKey.BG_EXP_DUR, -1)
                .putValue(StateKey.LOAD_AVG_1, -1.0)
                .putValue(StateKey.LOAD_AVG_5, -1.0)
                .putValue(StateKey.LOAD_AVG_15, -1.0)
                .putValue(StateKey.N_THREADS, -1)
                .putValue(StateKey.N_FD, -1)
                .putValue(StateKey.NON_VOLUNTARY_CTX_SWITCH, -1.0)
                .apply();
        XLog.log("Metrics.BgExp", "resetState: %s", editor.toJsonString());
    }

    /**
     * 更新固定状态的信息，只会执行一次，固定状态包括：手机总内存，当前应用版本号，是否升级，当前pid等
     * 注意：记录app升级的逻辑依赖当前app版本与文件存储的app版本是否一致，依赖文件存储
     */
    private void updateStableState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 834688)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 834688);
            return;
        }
        // Runs its body at most once per process, because this class only ever sets started to
        // true.
        if (started) {
            return;
        }
        // Uses the value from DeviceUtil.readMemInfo for the MemTotal entry, divided by 1048576
        // (2^20).
        long totalMem = DeviceUtil.readMemInfo("MemTotal:") / 1048576L; // 总内存，固定存储
        String version = Internal.getAppEnvironment().getAppVersion();
        StateManager.Editor editor = getStableEditor();
        // The puts happen before the upgrade check below, so the stable JSON already holds the new
        // version by the time that check runs.
        editor.putValue(StateKey.PHONE_TOTAL_MEM, totalMem)
                .putValue(StateKey.APP_VERSION, version)
                .putValue(StateKey.LAST_PID, pid);
        // Reads the stored version from the volatile JSON, which was copied from the file's
        // contents when the first Editor was built. If the file holds "1.0" and the app reports
        // "1.1", upgrade is 1. An empty or new file gives "" and therefore also 1.
        int upgrade = version.equals(getEditor(true).getString(StateKey.APP_VERSION, "")) ? 0 : 1;
        editor.putValue(StateKey.APP_UPGRADE, upgrade);
        // Set only after all the puts, so an exception above leaves started false and the next run
        // tries again.
        started = true;
        XLog.log("Metrics.BgExp", "update stable state: totalMem:%d upgrade:%d pid:%d version:%s", totalMem, upgrade, pid, version);
    }

    /**
     * 更新系统事件驱动变化的信息
     */
    private void updateEventDrivenState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11169930)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11169930);
            return;
        }
        // Reads the latest values pushed by the listeners registered in start(). The puts below
        // are not saved until the caller runs commit() or apply().
        int thermal = GlobalKeeper.thermalStatus;
        int batLev = GlobalKeeper.batteryLevel;
        int temperature = GlobalKeeper.batteryTemperature;
        StateManager.Editor editor = getStableEditor();
        editor.putValue(StateKey.PHONE_BATTERY_LEVEL, batLev).putValue(StateKey.PHONE_THERMAL_STATE, thermal).putValue(StateKey.PHONE_BATTERY_TEMPERATURE, temperature);
        XLog.log("Metrics.BgExp", "update event driven state: thermal:%d batLev:%d temperature:%d", thermal, (int) batLev, (int) temperature);
    }

    /**
     * 更新当前PSS、RSS、系统内存、loadavg等状态
     */
    private void updateVolatileState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10358750)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10358750);
            return;
        }
        // Collects text for the log line only. None of it is stored.
        final StringBuilder sb = new StringBuilder();
        final StateManager.Editor editor = getInstance().getStableEditor();
        // Index 0 holds voluntary and index 1 holds non-voluntary context switches, filled by the
        // line visitor and read after it returns.
        final int[] switchRatio = new int[2];
        //更新RSS、线程数、FD数、线程上下文切换次数
        FileUtils.forEachLine("/proc/self/status", new FileUtils.LineVisitor() {
            @Override
            public boolean visitLine(String line) {
                if (line.startsWith("VmRSS:")) {
                    // Strips the label and "kB", then integer-divides by 1024, so "VmRSS:   204800
                    // kB" stores 200. A parseInt failure in this visitor is not caught in this
                    // method.
                    String valueStr = line.replace("VmRSS:", "").replace("kB", "").trim();
                    int valueMB = Integer.parseInt(valueStr) / 1024;
                    editor.putValue(StateKey.APP_RSS, valueMB);
                    sb.append(" ").append("VmRSS:").append(valueMB);
                } else if (line.startsWith("FDSize:")) {
                    String valueStr = line.replace("FDSize:", "").trim();
                    editor.putValue(StateKey.N_FD, Integer.parseInt(valueStr));
                    sb.append(" ").append("FDSize:").append(valueStr);
                } else if (line.startsWith("voluntary_ctxt_switches:")) {
                    String valueStr = line.replace("voluntary_ctxt_switches:", "").trim();
                    switchRatio[0] = Integer.parseInt(valueStr);
                    sb.append(" ").append("voluntary_ctxt_switches:").append(switchRatio[0]);
                } else if (line.startsWith("nonvoluntary_ctxt_switches:")) {
                    String valueStr = line.replace("nonvoluntary_ctxt_switches:", "").trim();
                    switchRatio[1] = Integer.parseInt(valueStr);
                    sb.append(" ").append("nonvoluntary_ctxt_switches:").append(switchRatio[1]);
                } else if (line.startsWith("Threads:")) {
                    String valueStr = line.replace("Threads:", "").trim();
                    editor.putValue(StateKey.N_THREADS, Integer.parseInt(valueStr));
                }
                return true;
            }
        });

        // The ratio is only computed when both counts are non-zero. Otherwise the stored value
        // from an earlier run stays. With 300 voluntary and 100 non-voluntary switches,
        // 100/400*100 rounds to 25.0, a whole percentage stored as a double.
        if (switchRatio[0] != 0 && switchRatio[1] != 0) {
            double ratio = Math.round(switchRatio[1] * 1.0 / (switchRatio[0] + switchRatio[1]) * 100);
            sb.append(" ");
            sb.append("switch_ratio:");
            sb.append(ratio);
            editor.putValue(StateKey.NON_VOLUNTARY_CTX_SWITCH, ratio);
        }


        // 更新PSS
        long pss = GlobalKeeper.getMemoryInfo().getTotalPss() / 1024;
        editor.putValue(StateKey.APP_PSS, pss);

        //更新系统内存、loadavg
        String resultJson = NativeCrashHandler.sysInfo();
        try {
            JSONObject jsonObject = new JSONObject(resultJson);
            double l1 = jsonObject.optDouble("loadAvg1", -1.0);
            double l5 = jsonObject.optDouble("loadAvg5", -1.0);
            double l15 = jsonObject.optDouble("loadAvg15", -1.0);
            // Rounds to two decimals: 1.23456 becomes 123.456, then 123, then 1.23. A missing
            // value stays at -1.0.
            l1 = Math.round(l1 * 100) / 100.0;
            l5 = Math.round(l5 * 100) / 100.0;
            l15 = Math.round(l15 * 100) / 100.0;
            // The default "-1024" turns into -1 after dividing by 1024, which matches the -1 used
            // elsewhere for "unknown". A non-numeric string throws and lands in the catch below.
            long memFree = Long.valueOf(jsonObject.optString("freeKb", "-1024")) / 1024;
            long available = DeviceUtil.readMemInfo("MemAvailable:") / 1048576L; // 手机可用内存
            editor.putValue(StateKey.PHONE_FREE_MEM, memFree)
                    .putValue(StateKey.PHONE_AVAILABLE_MEM, available)
                    .putValue(StateKey.LOAD_AVG_1, l1)
                    .putValue(StateKey.LOAD_AVG_5, l5)
                    .putValue(StateKey.LOAD_AVG_15, l15);
            // Only reached if everything above succeeds. On an exception, the earlier puts stay in
            // memory, but this method neither schedules a save nor logs.
            editor.putValue(StateKey.UPDATE_TIME, System.currentTimeMillis()).apply();
            XLog.log("Metrics.BgExp", "update volatile state: pss:%dMB free:%dMB availMem:%dMB loadAvg1:%s loadAvg5:%s loadAvg15:%s%s", pss, memFree, available, l1, l5, l15, sb.toString());
        } catch (Throwable e) {

        }
    }

    private void updateCpuState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4948026)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4948026);
            return;
        }
        try {
            // The provider's value times 100 is cast to int, which truncates, so 0.257 becomes 25.
            // Failures are ignored and leave the earlier value in place.
            int cpuUsage = (int) (CpuUsageProviderFactory.getCpuUsageProvider().getCpuUsage() * 100);
            StateManager.Editor editor = getStableEditor();
            editor.putValue(StateKey.APP_CPU_USAGE, cpuUsage);
        } catch (Throwable e) {

        }
    }

    // 使用非Volatile的Editor，提交后会落盘
    public Editor getStableEditor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14425949)) {
            return (Editor) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14425949);
        }
        return new Editor(false);
    }

    // volatileChanges 使用volatile的Editor，非Volatile的Editor会落盘，不要在高频编辑中调用使用非Volatile
    public Editor getEditor(boolean volatileChanges) {
        if (PatchProxy.isSupport(new Object[]{new Byte(volatileChanges ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1734909)) {
            return (Editor) PatchProxy.accessDispatch(new Object[]{new Byte(volatileChanges ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1734909);
        }
        return new Editor(volatileChanges);
    }

    /**
     * Re-reads the /proc, memory and load values on the caller's thread. It then sets
     * APP_CPU_USAGE to -1, since CPU is not resampled here, and returns a stable editor that sees
     * the fresh values.
     */
    public Editor getRefreshedEditor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7371641)) {
            return (Editor) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7371641);
        }
        updateVolatileState();
        // 将CPU置无效
        getStableEditor().putValue(StateKey.APP_CPU_USAGE, -1);
        return getStableEditor();
    }

    // 状态文件路径：files/tombstone/<进程名>.stat
    private void initStateFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5007850)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5007850);
            return;
        }
        final Context context = ContextProvider.getInstance().getContext();
        // Any exception here, including an IOException from createNewFile, is only logged. Since
        // stateFilePath is assigned before the file calls, later loads and saves still use the
        // path.
        try {
            File file = context.getFilesDir();
            stateFilePath = new StringBuilder(file.getAbsolutePath()).append("/").append("tombstone").append("/")
                    .append(ProcessUtils.getCurrentProcessName()).append(".stat").toString();
            File stateFile = new File(stateFilePath);
            if (!stateFile.exists()) {
                stateFile.createNewFile();
            }
            XLog.log("Metrics.BgExp", "StateManager stateKey:%s", stateFilePath);
        } catch (Throwable e) {
            XLog.log("Metrics.BgExp", "StateManager exception", e.getMessage());
        }
    }

    /**
     * Deletes only the file. The in-memory stableJson is untouched, so a later apply() or commit()
     * writes the file again. A null stateFilePath throws inside the try and is swallowed.
     */
    public void deleteStateFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15635528)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15635528);
            return;
        }
        try {
            File stateFile = new File(stateFilePath);
            if (stateFile.exists()) {
                // 删除
                stateFile.delete();
            }
        } catch (Throwable e) {

        }
    }

    // 输出StateMap，会同步刷新状态，仅限于低频接口调用
    public Map<String, String> collectStateMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3731016)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3731016);
        }
        // Refreshes the data synchronously before reading it. Values are stringified, so while
        // disabled every long entry is "-1" and every double entry is "-1.0".
        StateManager.Editor editor = getRefreshedEditor();
        Map<String, String> mMap = new HashMap<>();
        mMap.put(StateKey.getKeyName(StateKey.APP_PSS), String.valueOf(editor.getLong(StateKey.APP_PSS, -1)));
        mMap.put(StateKey.getKeyName(StateKey.APP_RSS), String.valueOf(editor.getLong(StateKey.APP_RSS, -1)));
        mMap.put(StateKey.getKeyName(StateKey.PHONE_AVAILABLE_MEM), String.valueOf(editor.getLong(StateKey.PHONE_AVAILABLE_MEM, -1)));

        mMap.put(StateKey.getKeyName(StateKey.LOAD_AVG_1), String.valueOf(editor.getDouble(StateKey.LOAD_AVG_1, -1)));
        mMap.put(StateKey.getKeyName(StateKey.LOAD_AVG_5), String.valueOf(editor.getDouble(StateKey.LOAD_AVG_5, -1)));
        mMap.put(StateKey.getKeyName(StateKey.LOAD_AVG_15), String.valueOf(editor.getDouble(StateKey.LOAD_AVG_15, -1)));
        mMap.put(StateKey.getKeyName(StateKey.NON_VOLUNTARY_CTX_SWITCH), String.valueOf(editor.getDouble(StateKey.NON_VOLUNTARY_CTX_SWITCH, -1)));
        mMap.put(StateKey.getKeyName(StateKey.N_THREADS), String.valueOf(editor.getLong(StateKey.N_THREADS, -1)));
        mMap.put(StateKey.getKeyName(StateKey.N_FD), String.valueOf(editor.getLong(StateKey.N_FD, -1)));


        mMap.put(StateKey.getKeyName(StateKey.APP_UPGRADE), String.valueOf(editor.getLong(StateKey.APP_UPGRADE, -1)));
        mMap.put(StateKey.getKeyName(StateKey.PHONE_BATTERY_LEVEL), String.valueOf(editor.getLong(StateKey.PHONE_BATTERY_LEVEL, -1)));
        mMap.put(StateKey.getKeyName(StateKey.PHONE_BATTERY_TEMPERATURE), String.valueOf(editor.getLong(StateKey.PHONE_BATTERY_TEMPERATURE, -1)));
        return mMap;
    }

    /**
     * Holds no data of its own. It only selects which of the outer instance's JSON objects to use,
     * and it locks on that instance so that all editors are serialized.
     */
    public class Editor {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean useVolatile;    // 编辑到Volatile json，全部生命周期存在

        public Editor(boolean volatileChanges) {
            if (PatchProxy.isSupport(new Object[]{StateManager.this, new Byte(volatileChanges ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9527216)) {
                PatchProxy.accessDispatch(new Object[]{StateManager.this, new Byte(volatileChanges ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9527216);
                return;
            }
            useVolatile = volatileChanges;
            // Double-checked load under the outer lock, which relies on stableJson being volatile.
            // Empty file content is treated as "{}". If loading fails, stableJson stays null and
            // the next Editor tries again.
            if (enabled && stableJson == null) {
                synchronized (StateManager.this) {
                    if (stableJson == null) {
                        try {
                            String storageJson = JsonStorage.loadJsonSync(ContextProvider.getInstance().getContext(), stateFilePath);
                            storageJson = TextUtils.isEmpty(storageJson) ? "{}" : storageJson;
                            stableJson = new JSONObject(storageJson);
                        } catch (Throwable e) {
                            stableJson = null;
                            XLog.log("Metrics.BgExp", "Editor Exception " + e.getMessage());
                        }
                    }
                }
            }
            if (enabled && volatileJson == null) {
                // The copy comes from the stable JSON. If that is still null, copyJson() catches
                // the failure and an empty object is used instead.
                volatileJson = copyJson(false);
            }
        }

        public String getString(StateKey key, String defaultValue) {
            if (PatchProxy.isSupport(new Object[]{key, defaultValue}, this, changeQuickRedirect, 12161019)) {
                return (String) PatchProxy.accessDispatch(new Object[]{key, defaultValue}, this, changeQuickRedirect, 12161019);
            }
            if (!enabled) {
                return defaultValue;
            }
            synchronized (StateManager.this) {
                try {
                    // If the chosen JSON is null, the exception is caught and the default is
                    // returned.
                    JSONObject json = useVolatile ? volatileJson : stableJson;
                    return json.optString(StateKey.getKeyName(key), defaultValue);
                } catch (Throwable e) {
                    XLog.log("Metrics.BgExp", "optString exception ", e);
                    return defaultValue;
                }
            }
        }

        public long getLong(StateKey key, long defaultValue) {
            if (PatchProxy.isSupport(new Object[]{key, defaultValue}, this, changeQuickRedirect, 10339999)) {
                return (long) PatchProxy.accessDispatch(new Object[]{key, defaultValue}, this, changeQuickRedirect, 10339999);
            }
            if (!enabled) {
                return defaultValue;
            }
            synchronized (StateManager.this) {
                try {
                    JSONObject json = useVolatile ? volatileJson : stableJson;
                    return json.optLong(StateKey.getKeyName(key), defaultValue);
                } catch (Throwable e) {
                    XLog.log("Metrics.BgExp", "optLong exception " + e.getMessage());
                    return defaultValue;
                }
            }
        }

        /**
         * Returns a boxed Double, or the result of the patch dispatch, so callers see an Object.
         */
        public Object getDouble(StateKey key, double defaultValue) {
            if (PatchProxy.isSupport(new Object[]{key, defaultValue}, this, changeQuickRedirect, 1106019)) {
                return PatchProxy.accessDispatch(new Object[]{key, defaultValue}, this, changeQuickRedirect, 1106019);
            }
            if (!enabled) {
                return defaultValue;
            }
            synchronized (StateManager.this) {
                try {
                    JSONObject json = useVolatile ? volatileJson : stableJson;
                    return json.optDouble(StateKey.getKeyName(key), defaultValue);
                } catch (Throwable e) {
                    XLog.log("Metrics.BgExp", "optLong exception " + e.getMessage());
                    return defaultValue;
                }
            }
        }

        public Editor putValue(StateKey key, Object value) {
            if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 15285874)) {
                return (Editor) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 15285874);
            }
            // Returns this, even when disabled, so chained puts keep working and simply do
            // nothing.
            if (!enabled) {
                return this;
            }
            synchronized (StateManager.this) {
                try {
                    JSONObject json = useVolatile ? volatileJson : stableJson;
                    // A null chosen JSON, or a value org.json rejects such as NaN, throws and is
                    // only logged. In org.json, putting a null value removes the key.
                    json.put(StateKey.getKeyName(key), value);
                } catch (Throwable e) {
                    XLog.log("Metrics.BgExp", "put exception " + e.getMessage());
                }
                return this;
            }
        }

        public JSONObject toJson() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15755196)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15755196);
            }
            // Returns an independent copy, so changing it never touches the shared state.
            return copyJson(useVolatile);
        }

        private JSONObject copyJson(boolean volatileChanges) {
            if (PatchProxy.isSupport(new Object[]{new Byte(volatileChanges ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1351789)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[]{new Byte(volatileChanges ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1351789);
            }
            synchronized (StateManager.this) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // Copies by serializing and re-parsing. On any failure, including a null
                    // source, it returns an empty object.
                    String jsonStr = volatileChanges ? volatileJson.toString() : stableJson.toString();
                    jsonObject = new JSONObject(jsonStr);
                } catch (Throwable e) {
                    XLog.log("Metrics.BgExp", "jsonObjectCopy exception " + e.getMessage());
                }
                return jsonObject;
            }
        }

        public String toJsonString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8068218)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8068218);
            }
            // Serializes the live object without taking the lock. It returns "{}" when disabled or
            // when the chosen JSON is null.
            if (enabled) {
                try {
                    JSONObject json = useVolatile ? volatileJson : stableJson;
                    return json.toString();
                } catch (Throwable e) {
                    return "{}";
                }
            }
            return "{}";
        }

        // stableJson数据修改后，延迟2秒异步落盘
        public void apply() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8426729)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8426729);
                return;
            }
            if (!enabled || useVolatile) {
                return;
            }

            // Each call schedules its own save. The task writes stableJson as it is when the task
            // runs, so changes made during the 2-second delay are included.
            scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    synchronized (StateManager.this) {
                        JsonStorage.saveJsonSync(ContextProvider.getInstance().getContext(), stateFilePath, stableJson.toString());
                    }
                }
            }, 2000, TimeUnit.MILLISECONDS);
        }

        /**
         * stableJson数据修改后，立即落盘
         */
        public void commit() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13715996)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13715996);
                return;
            }
            if (!enabled || useVolatile) {
                return;
            }
            // Writes on the caller's thread while holding the outer lock, so other editors wait
            // until the save finishes.
            synchronized (StateManager.this) {
                JsonStorage.saveJsonSync(ContextProvider.getInstance().getContext(), stateFilePath, stableJson.toString());
            }
        }
    }
}
