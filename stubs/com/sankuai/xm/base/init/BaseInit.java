// Stand-in for the IM SDK's module start-up (an IM provider's SDK that no registry serves):
// initialize() prepares, configures and starts a module after its child modules.
package com.sankuai.xm.base.init;

import com.sankuai.xm.base.EnvContext;

import java.util.Collections;
import java.util.List;

public class BaseInit {
    private boolean initialized;
    private boolean started;

    public BaseInit() {
        this(0);
    }

    /** A module at a start-up level; the levels order nothing here. */
    public BaseInit(int level) {
    }

    /** Starts the modules that every connection needs; there are none to start here. */
    public static void startBaseModules(boolean network, boolean database) {
    }

    /** Starts the module once the app has set its context, when that has not happened yet. */
    public void checkInit() {
        ensureInit();
    }

    public boolean isInit() {
        return initialized;
    }

    public List<BaseInit> getDependencies() {
        return getModules();
    }

    public void initParams(EnvContext envContext) {
    }

    public void initComponents(EnvContext envContext) {
    }

    public void initResources(EnvContext envContext) {
    }

    public void postInit(EnvContext envContext) {
    }

    public synchronized void initialize(EnvContext envContext) {
        if (initialized) {
            return;
        }
        onPrepare(envContext);
        initParams(envContext);
        onConfigure(envContext);
        initComponents(envContext);
        List<BaseInit> modules = getDependencies();
        for (BaseInit module : modules == null ? getModules() : modules) {
            module.initialize(envContext);
        }
        initResources(envContext);
        initialized = true;
        onStart(envContext);
        postInit(envContext);
        started = true;
    }

    /** Starts the module once the app has set its context, when that has not happened yet. */
    public void ensureInit() {
        if (!initialized && EnvContext.getInstance().getContext() != null) {
            initialize(EnvContext.getInstance());
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isStarted() {
        return started;
    }

    public List<BaseInit> getModules() {
        return Collections.emptyList();
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    public void onPrepare(EnvContext envContext) {
    }

    public void onConfigure(EnvContext envContext) {
    }

    public void onStart(EnvContext envContext) {
    }

    public void onStop(EnvContext envContext) {
    }
}
