/*
 * Holds two static switches and one shared reporter that sends log events to Carrier first and
 * falls back to Logan. A Carrier failure turns its switch off, so that report and later ones go to
 * Logan; a Logan failure turns Logan off, after which reports are dropped until a setter
 * re-enables them.
 */
package com.meituan.qcs.android.map;

import com.dianping.networklog.Logan;
import com.meituan.qcs.carrier.Carrier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MapsInitializer {
    // 是否开启Carrier日志上报
    private static boolean carrierLogEnabled = true;
    // 是否开启Logan日志上报
    private static boolean loganEnabled = true;

    /**
     * Setters return the value just stored, which is their argument.
     */
    public static boolean setCarrierLogEnabled(boolean enabled) {
        carrierLogEnabled = enabled;
        return carrierLogEnabled;
    }

    public static boolean isCarrierLogEnabled() {
        return carrierLogEnabled;
    }

    public static boolean setLoganEnabled(boolean enabled) {
        loganEnabled = enabled;
        return loganEnabled;
    }

    public static boolean isLoganEnabled() {
        return loganEnabled;
    }

    private static IReporterAdapter reporterAdapter = new IReporterAdapter() {
        public static ChangeQuickRedirect redirect;

        @Override
        public void report(String tag, String event, String msg) {
            if (PatchProxy.isSupport(new Object[]{tag, event, msg}, this, redirect, false, "ab54bb23bef9254c6172b23d7af71367", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{tag, event, msg}, this, redirect, false, "ab54bb23bef9254c6172b23d7af71367");
                return;
            }
            // 使用carrier上报
            if (isCarrierLogEnabled()) {
                try {
                    Carrier.log(tag, event, msg, true);
                } catch (Throwable e) {
                    e.printStackTrace();
                    setCarrierLogEnabled(false);
                }
            }

            // 使用logan上报
            if (!isCarrierLogEnabled() && isLoganEnabled()) {
                try {
                    Logan.a("[" + tag + "][" + event + "]" + msg, 3);
                } catch (Throwable e) {
                    e.printStackTrace();
                    setLoganEnabled(false);
                }
            }
        }
    };

    public static IReporterAdapter getReporterAdapter() {
        return reporterAdapter;
    }

    /**
     * 用于日志上报
     */
    public interface IReporterAdapter {
        void report(String tag, String event, String msg);
    }
}
