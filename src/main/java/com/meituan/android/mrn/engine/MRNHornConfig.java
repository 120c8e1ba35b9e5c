/*
 * Holds three process-wide settings: the fake-app switch, the logger switch and the create-between
 * time. It fills them from the remote config key "mrn_fakeapp" once init has registered a Horn
 * callback. Each callback first puts all three back to their defaults. Then, only when the key is
 * enabled and the result is non-empty, it overwrites them from the JSON parsed into Config. Other
 * code reads the values through the static getters, and tests or callers can set them directly
 * with the setters.
 */
package com.meituan.android.mrn.engine;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.monitor.MRNLogan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MRNHornConfig {
    /**
     * PatchProxy reads this field in every guard below. When PatchProxy.isSupport accepts a call,
     * PatchProxy.accessDispatch handles it and the method body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * One shared Gson instance. The Horn callback uses it to parse results, and other classes can
     * reuse it through getGson.
     */
    private static Gson gson = new Gson();
    private static boolean fakeAppEnabled = true;
    private static boolean loggerEnabled = false;
    /**
     * Default is 60 * 1000, the same value the Horn callback restores before it applies a new
     * result.
     */
    private static int createBetweenTime = 60 * 1000;

    /**
     * Each setter stores its argument and returns that same value, so a call can be used inline.
     */
    public static int setCreateBetweenTime(int createBetweenTime) {
        MRNHornConfig.createBetweenTime = createBetweenTime;
        return createBetweenTime;
    }

    public static boolean setFakeAppEnabled(boolean fakeAppEnabled) {
        MRNHornConfig.fakeAppEnabled = fakeAppEnabled;
        return fakeAppEnabled;
    }

    public static boolean setLoggerEnabled(boolean loggerEnabled) {
        MRNHornConfig.loggerEnabled = loggerEnabled;
        return loggerEnabled;
    }

    public static Gson getGson() {
        return gson;
    }

    /**
     * Horn.init runs before Horn.register. The callback may fire again whenever the "mrn_fakeapp"
     * value changes, and each time it rewrites all three settings.
     */
    public static void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "f58c4b5496c4c45c23aa3801f9df7e38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "f58c4b5496c4c45c23aa3801f9df7e38");
            return;
        }
        Horn.init(context);
        Horn.register("mrn_fakeapp", new HornCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onChanged(boolean enabled, String result) {
                if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0), result}, this, patchRedirect, false, "4e662d62499bae8ddedc78687a94efa0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0), result}, this, patchRedirect, false, "4e662d62499bae8ddedc78687a94efa0");
                    return;
                }
                // Resetting first means a disabled key, an empty result, a JSON null or a parse
                // failure all leave the defaults in place. None of these cases keeps the previous
                // remote values.
                MRNHornConfig.setFakeAppEnabled(true);
                MRNHornConfig.setLoggerEnabled(false);
                MRNHornConfig.setCreateBetweenTime(60000);
                // For example, with enabled=true and result {"uselogger":true}, the result is
                // fakeApp true, logger true and createBetweenTime 60000.
                if (enabled && !TextUtils.isEmpty(result)) {
                    try {
                        MRNLogan.logInfo("MRNLogan", "mrn_fakeapp_hornresult:" + result);
                        // A parsable result that omits a key keeps that key's default, because
                        // Gson builds Config through its constructor, so the field initializers
                        // stay for keys that are absent.
                        Config config = MRNHornConfig.getGson().fromJson(result, Config.class);
                        // fromJson returns null for a JSON null literal. In that case the defaults
                        // set above stay.
                        if (config != null) {
                            MRNHornConfig.setFakeAppEnabled(config.useFakeApp());
                            MRNHornConfig.setLoggerEnabled(config.useLogger());
                            MRNHornConfig.setCreateBetweenTime(config.getCreateBetweenTime());
                        }
                    }catch (Throwable throwable) {
                        // A malformed result only produces a Babel log line; the exception does
                        // not escape the callback.
                        Babel.logRT("MrnFakeAppInit", throwable.getMessage());
                    }
                }
            }
        });
    }

    public static boolean isFakeAppEnabled() {
        return fakeAppEnabled;
    }

    public static boolean isLoggerEnabled() {
        return loggerEnabled;
    }

    public static int getCreateBetweenTime() {
        return createBetweenTime;
    }

    @Keep
    private static class Config {
        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean fakeapp = true;
        private boolean uselogger;
        private int createBetweenTime = 60 * 1000;

        public Config() {
        }

        public boolean useFakeApp() {
            return this.fakeapp;
        }

        public boolean useLogger() {
            return this.uselogger;
        }

        public int getCreateBetweenTime() {
            return this.createBetweenTime;
        }
    }
}
