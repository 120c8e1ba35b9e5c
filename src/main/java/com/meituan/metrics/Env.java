/*
 * Supplies default environment data for metrics: most getters return empty strings, null or fixed
 * values. The package name is looked up lazily and cached, and the Stage and launch defender are
 * each built once on first use through double-checked locking. Each lazy object pairs a volatile
 * field with its own lock object, so the two are created independently. getConfig builds a fresh
 * Config on every call.
 */
package com.meituan.metrics;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * Allow you to customize the meta data, runtime data and other default data
 * <p>
 * Env用于数据或功能的定制
 */
public class Env {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String packageName;
    public Context context;
    /**
     * Volatile so that a thread passing the unlocked null check in getStage sees a fully built
     * Stage.
     */
    public volatile IStage stage;
    /**
     * Separate lock objects let Stage and launch defender creation proceed without blocking each
     * other.
     */
    public Object stageLock;
    public volatile ILaunchDefender launchDefender;
    public Object launchDefenderLock;

    public Env(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 12987534)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 12987534);
            return;
        }
        // Both locks must exist before getStage or getLaunchDefender synchronize on them.
        this.stageLock = new Object();
        this.launchDefenderLock = new Object();
        this.context = context;
    }

    public String getPackageName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8791468)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8791468);
        }
        // A cached non-empty name is reused; a null or empty one triggers the lookup below.
        if (!TextUtils.isEmpty(this.packageName)) {
            return this.packageName;
        }
        // The name comes from LaunchDefender's context, not from this.context; if that context is
        // null the field is left as it was and the lookup repeats on the next call.
        Context context = LaunchDefender.getInstance().getContext();
        if (context != null) {
            this.packageName = context.getPackageName();
        }
        return this.packageName;
    }

    public String getAppId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9227857)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9227857);
        }
        return "";
    }

    public String getAppKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 172360)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 172360);
        }
        return "";
    }

    public boolean isDebug() {
        return false;
    }

    public int getEnvType() {
        return 0;
    }

    public String getUuid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3902404)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3902404);
        }
        return "";
    }

    /**
     * No tags is signalled by null, not by an empty array.
     */
    public String[] getTags() {
        return null;
    }

    public String getGroupName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6980955)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6980955);
        }
        return "group";
    }

    public String getChannel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11044684)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11044684);
        }
        return "";
    }

    public String getUnionId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8507483)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8507483);
        }
        return "";
    }

    /**
     * No extra info is signalled by null, not by an empty map.
     */
    public Map<String, String> getExtraInfo() {
        return null;
    }

    public String getMetricsHost() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8641964)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8641964);
        }
        return "https://metrics.example";
    }

    public String getCrashUploadUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2392223)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2392223);
        }
        return "http://crash.example/perf/crash/";
    }

    public int getLogLevel() {
        return 3;
    }

    public void onDestroy() {
    }

    public int getSecureModeLayoutId() {
        return R.layout.activity_secure_mode;
    }

    public int getStringsXmlId() {
        return R.xml.strings;
    }

    public Config getConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4952508)) {
            return (Config) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4952508);
        }
        // A new Config is made per call, so changes to one returned instance are not seen by later
        // callers.
        return new Config();
    }

    public IStage getStage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2404474)) {
            return (IStage) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2404474);
        }
        // The first check skips the lock once the Stage exists; the second, inside the lock,
        // ensures only one Stage is built when two threads race. The Stage receives this Env.
        if (this.stage == null) {
            synchronized (this.stageLock) {
                if (this.stage == null) {
                    this.stage = new Stage(this.context, this);
                }
            }
        }
        return this.stage;
    }

    public ILaunchDefender getLaunchDefender() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10340335)) {
            return (ILaunchDefender) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10340335);
        }
        if (launchDefender == null) {
            synchronized (launchDefenderLock) {
                if (launchDefender == null) {
                    // Built with a null argument the first time it is needed; later calls return
                    // the same instance.
                    launchDefender = new LaunchDefenderAbsLayer(null);
                }
            }
        }
        return launchDefender;
    }
}
