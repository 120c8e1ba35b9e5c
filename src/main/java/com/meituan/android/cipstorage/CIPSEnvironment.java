/*
 * Bundles the storage switch, runtime, indicator and error reporter into one object. The Builder
 * creates an environment that copies the current static values from CIPStorageContext. It can then
 * replace the runtime before build hands the object out.
 */
package com.meituan.android.cipstorage;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 配置环境
 */
public final class CIPSEnvironment {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean enabled;
    public ICIPRuntime runtime;
    public ICIPIndicator indicator;
    public ICIPErrorReporter errorReporter;

    /**
     * Values are copied at construction, so later changes to CIPStorageContext fields do not reach
     * an existing environment.
     */
    private CIPSEnvironment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5411129)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5411129);
            return;
        }
        this.enabled = CIPStorageContext.enabled;
        this.runtime = CIPStorageContext.runtime;
        this.indicator = CIPStorageContext.indicator;
        this.errorReporter = CIPStorageContext.errorReporter;
    }

    public final static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public CIPSEnvironment environment;

        public Builder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8046444)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8046444);
                return;
            }
            this.environment = new CIPSEnvironment();
        }

        /**
         * Only the runtime is replaced. The other fields keep the values copied from
         * CIPStorageContext.
         */
        public Builder setRuntime(ICIPRuntime runtime) {
            this.environment.runtime = runtime;
            return this;
        }

        /**
         * Every call returns the same instance, so a later setRuntime also changes environments
         * already returned.
         */
        public CIPSEnvironment build() {
            return this.environment;
        }
    }
}
