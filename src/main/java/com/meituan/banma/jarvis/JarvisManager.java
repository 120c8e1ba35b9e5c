/*
 * Single shared entry point for the Jarvis components: it forwards environment settings to
 * JarvisEnvManager, starts and stops JarvisScheduleService, and reads configuration through
 * JarvisConfigLoader. init is the expected starting call. It sets up AppUtils with the
 * application, stores the business environment and callback, and only then starts the schedule, so
 * AppUtils and the environment are ready before scheduling begins. The callback is public state
 * held on this object; nothing in this class invokes it.
 */
package com.meituan.banma.jarvis;

import android.app.Application;
import android.support.annotation.NonNull;

import com.meituan.banma.jarvis.env.JarvisBusinessEnv;
import com.meituan.banma.jarvis.env.JarvisConfigEnv;
import com.meituan.banma.jarvis.env.JarvisEnvManager;
import com.meituan.banma.jarvis.env.JarvisEnvType;
import com.meituan.banma.jarvis.utils.AppUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class JarvisManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Holder idiom for the lazily created singleton
    private static class JarvisManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The JVM creates this instance once, when the holder class is first loaded on the first
         * getInstance call, and class initialization keeps that creation thread-safe without
         * locking.
         */
        public static final JarvisManager instance = new JarvisManager();

        public static JarvisManager getInstance() {
            return instance;
        }
    }

    /**
     * Stays null until init or setCallback assigns it.
     */
    public JarvisCallback callback;

    public JarvisManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 177713)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 177713);
            return;
        }
        this.callback = null;
    }

    public static JarvisManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4046532)) {
            return (JarvisManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4046532);
        }
        return JarvisManagerHolder.getInstance();
    }

    /**
     * Settings go to JarvisEnvManager's shared instance rather than to this object, so they are
     * visible to everything that reads that manager.
     */
    public void setBusinessEnv(@NonNull JarvisBusinessEnv env) {
        if (PatchProxy.isSupport(new Object[]{env}, this, changeQuickRedirect, 15719924)) {
            PatchProxy.accessDispatch(new Object[]{env}, this, changeQuickRedirect, 15719924);
        } else {
            JarvisEnvManager.getInstance().setBusinessEnv(env);
        }
    }

    public void setConfigEnv(JarvisConfigEnv configEnv) {
        if (PatchProxy.isSupport(new Object[]{configEnv}, this, changeQuickRedirect, 13134975)) {
            PatchProxy.accessDispatch(new Object[]{configEnv}, this, changeQuickRedirect, 13134975);
        } else {
            JarvisEnvManager.getInstance().setConfigEnv(configEnv);
        }
    }

    public void setEnvType(JarvisEnvType env) {
        if (PatchProxy.isSupport(new Object[]{env}, this, changeQuickRedirect, 11389588)) {
            PatchProxy.accessDispatch(new Object[]{env}, this, changeQuickRedirect, 11389588);
        } else {
            JarvisEnvManager.getInstance().setEnvType(env);
        }
    }

    /**
     * A plain assignment with no PatchProxy check; passing null clears any earlier callback.
     */
    public void setCallback(JarvisCallback callback) {
        this.callback = callback;
    }

    public void init(@NonNull Application context, @NonNull JarvisBusinessEnv businessEnv, JarvisCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, businessEnv, callback}, this, changeQuickRedirect, 8034857)) {
            PatchProxy.accessDispatch(new Object[]{context, businessEnv, callback}, this, changeQuickRedirect, 8034857);
            return;
        }
        // AppUtils is initialized before the environment and schedule, so they can use the
        // application context.
        AppUtils.init(context);
        setBusinessEnv(businessEnv);
        setCallback(callback);
        startSchedule();
    }

    public void stopSchedule() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5207722)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5207722);
        } else {
            // Stopping touches only the schedule; the stored environment and callback remain in
            // place.
            JarvisScheduleService.stop();
        }
    }

    private void startSchedule() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 466511)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 466511);
        } else {
            JarvisScheduleService.start();
        }
    }

    /**
     * Starts the schedule again, so that a new polling interval takes effect.
     */
    public void restartSchedule() {
        // No stop precedes this call, so how an already running schedule reacts depends entirely
        // on JarvisScheduleService.start.
        startSchedule();
    }

    public Map<String, Object> getConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14094558)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14094558);
        }
        // Configuration is loaded on each call; this class caches nothing.
        return JarvisConfigLoader.loadConfig();
    }
}
