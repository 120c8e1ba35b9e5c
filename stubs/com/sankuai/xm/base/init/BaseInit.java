// Stand-in for the IM SDK's module start-up (an IM provider's SDK that no registry serves):
// initialize() prepares, configures and starts a module after its child modules.
package com.sankuai.xm.base.init;

import com.sankuai.xm.base.EnvContext;

import java.util.Collections;
import java.util.List;

public class BaseInit {
    private boolean initialized;
    private boolean started;

    public synchronized void initialize(EnvContext envContext) {
        if (initialized) {
            return;
        }
        onPrepare(envContext);
        onConfigure(envContext);
        for (BaseInit module : getModules()) {
            module.initialize(envContext);
        }
        initialized = true;
        onStart(envContext);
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
