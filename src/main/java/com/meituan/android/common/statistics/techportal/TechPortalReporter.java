/*
 * Sends one system-check event on the techportal statistics channel, gated by the config manager's
 * shouldReport, and records the send in a static flag. A holder class lazily supplies a shared
 * instance, which report does not use.
 */
package com.meituan.android.common.statistics.techportal;

import android.content.Context;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.config.ConfigManager;
import com.meituan.android.common.statistics.entity.EventName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TechPortalReporter {
    /**
     * Process-wide flag: once it is true, report sends nothing more.
     */
    public static boolean reported;
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Built on the first getInstance call, when the JVM initializes InstanceHolder exactly
         * once.
         */
        public static TechPortalReporter INSTANCE = new TechPortalReporter((byte) 0);
    }

    public TechPortalReporter(byte unused) {
        this();
    }

    public TechPortalReporter() {
    }

    public static TechPortalReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Sends the tech portal SC event at most once per process, if the config allows it.
     */
    public static void report(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Robust hotfix hook: a patch may replace this method
        if (PatchProxy.isSupport(args, null, redirect, 2846925)) {
            PatchProxy.accessDispatch(args, null, redirect, 2846925);
        } else if (ConfigManager.getInstance(context).shouldReport(EventName.SC.getValue(), "c_techportal_e25gpzo9", "b_techportal_wbrw2pjn_sc") && !reported) {
            Statistics.getChannel("techportal").writeSystemCheck(null, "b_techportal_wbrw2pjn_sc", null, "c_techportal_e25gpzo9");
            // Set only after the write returns, so if writeSystemCheck throws, a later call tries
            // again.
            reported = true;
        }
    }
}
