/*
 * Carries the reporter, strategy controller, runtime and debug flag that CIPSMetricsContext
 * installs, plus a strategy name shared across the process. A new instance starts as a copy of
 * whatever CIPSMetricsContext currently holds. init puts a default into each slot that is still
 * null, builds a fresh environment through Builder and hands it to CIPSMetricsContext.init before
 * calling CIPSStrategy.enable.
 */
package com.meituan.android.cipstorage;

import android.content.Context;

import com.meituan.android.cipstorage.utils.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CIPSMEnvironment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static and shared by every instance; it stays null until setStrategyName or Builder.build
     * assigns it.
     */
    public static String strategyName;

    public static String getStrategyName() {
        return strategyName;
    }

    /**
     * Returns its argument unchanged so the call can be used inline.
     */
    public static String setStrategyName(String sStrategyName) {
        strategyName = sStrategyName;
        return sStrategyName;
    }

    public ICIPSStrategyController strategyController; //策略控制器
    public ICIPReporter reporter; //上报控制器
    public ICIPRuntime runtime; //复杂任务处理器
    public boolean debug; //日志开关默认关闭

    /**
     * Because of this snapshot, an environment created after an earlier init keeps that init's
     * reporter and controller unless they are overridden.
     */
    public CIPSMEnvironment() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 13576294)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 13576294);
            return;
        }
        this.debug = CIPSMetricsContext.debug;
        this.runtime = CIPSMetricsContext.runtime;
        this.strategyController = CIPSMetricsContext.strategyController;
        this.reporter = CIPSMetricsContext.reporter;
    }

    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 1035620)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 1035620);
            return;
        }
        // The builder's own environment also starts from the current context values. Each setter
        // below replaces them with this instance's field when it is set, or with a newly created
        // default otherwise.
        Builder builder = new Builder();
        builder.setReporter(reporter == null ? new CIPSReporter() : reporter)
                .setDebug(debug)
                .setStrategyController(strategyController == null ? CIPSStrategyController.getInstance().create(context) : strategyController)
                .setRuntime(runtime == null ? new DefaultCIPRuntime() : runtime);
        CIPSMEnvironment environment = builder.build();
        // The context is populated first and CIPSStrategy.enable is called after; reversing the
        // order would enable strategies before the context holds this environment.
        CIPSMetricsContext.init(context, environment);

        Logger.getInstance().log("CIPSMEnvironment", "init");
        CIPSStrategy.enable();
    }

    //Builder
    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Builder() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 314045)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 314045);
                return;
            }
            this.environment = new CIPSMEnvironment();
        }

        public CIPSMEnvironment environment;

        public Builder setReporter(ICIPReporter sReporter) {
            environment.reporter = sReporter;
            return this;
        }

        public Builder setDebug(boolean sDebug) {
            environment.debug = sDebug;
            return this;
        }

        public Builder setRuntime(ICIPRuntime sRuntime) {
            environment.runtime = sRuntime;
            return this;
        }

        public Builder setStrategyController(ICIPSStrategyController sStrategyController) {
            environment.strategyController = sStrategyController;
            return this;
        }

        public CIPSMEnvironment build() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 4191745)) {
                return (CIPSMEnvironment) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 4191745);
            }
            // A strategy name set earlier, by setStrategyName or a previous build, is kept; only a
            // null name receives the default.
            if (CIPSMEnvironment.getStrategyName() == null) {
                CIPSMEnvironment.setStrategyName("cips_strategy_mt");
            }
            // Returns the same instance the setters changed, so setter calls made after build
            // still affect it.
            return environment;
        }
    }

}
