/*
 * Resolves app identity fields such as version, uuid, channel and app key for the metrics code by
 * trying sources in a fixed order. Each getter of appEnvironment first asks the environment
 * registered on MetricX, then some of the static crash-reporter, metrics and snare configs
 * assigned to the fields here, and finally a value computed from the Context or a fixed default.
 * Most getters skip a source whose value is null or empty for strings, negative for the version
 * code, or -1 for the build time. Nothing is cached, so setting the configs or the MetricX
 * environment at any time changes later results.
 */
package com.meituan.android.common.metricx;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.android.common.kitefly.utils.CommonUtils;
import com.meituan.android.common.metricx.MetricX.AppEnvironment;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.ApkUtil;
import com.meituan.android.common.metricx.utils.Logger;
import com.meituan.crashreporter.CrashReporterConfig;
import com.meituan.metrics.config.MetricsConfig;
import com.meituan.snare.SnareConfig;

public class Internal {
    /**
     * Optional fallbacks; each may be null, and every getter checks for null before reading one.
     */
    public static CrashReporterConfig crashReporterConfig;
    public static MetricsConfig metricsConfig;

    public static SnareConfig snareConfig;

    public static AppEnvironment getAppEnvironment() {
        return appEnvironment;
    }

    /**
     * Anonymous subclass whose overrides each start by re-reading
     * MetricX.getInstance().getAppEnvironment(), so an environment registered later takes effect
     * on the next call.
     */
    public static AppEnvironment appEnvironment = new AppEnvironment() {
        @Override
        public String getAppVersion() {
            // Order here is environment, crash-reporter config, snare config, then the installed
            // package's version name; metricsConfig is not consulted. An environment returning ""
            // falls through, e.g. to crashReporterConfig's version.
            AppEnvironment environment = MetricX.getInstance().getAppEnvironment();
            if (environment != null && !TextUtils.isEmpty(environment.getAppVersion())) {
                return environment.getAppVersion();
            }
            if (crashReporterConfig != null) {
                String version = crashReporterConfig.getAppVersion();
                if (!TextUtils.isEmpty(version)) {
                    return version;
                }
            }
            if (snareConfig != null && !TextUtils.isEmpty(snareConfig.getAppVersion())) {
                return snareConfig.getAppVersion();
            }
            return ApkUtil.getVersionName(ContextProvider.getInstance().getContext());
        }

        @Override
        public long getAppVersionCode() {
            AppEnvironment environment = MetricX.getInstance().getAppEnvironment();
            // Zero counts as a valid version code; only negative values, such as the base class
            // default of -1, fall back to the package's version code.
            if (environment != null && environment.getAppVersionCode() >= 0) {
                return environment.getAppVersionCode();
            }
            return ApkUtil.getVersionCode(ContextProvider.getInstance().getContext());
        }

        @Override
        public String getUuid() {
            AppEnvironment environment = MetricX.getInstance().getAppEnvironment();
            if (environment != null && !TextUtils.isEmpty(environment.getUuid())) {
                return environment.getUuid();
            }
            if (crashReporterConfig != null && !TextUtils.isEmpty(crashReporterConfig.getUuid())) {
                return crashReporterConfig.getUuid();
            }
            if (metricsConfig != null && !TextUtils.isEmpty(metricsConfig.getUuid())) {
                return metricsConfig.getUuid();
            }
            // As a last resort the uuid is derived from the Context through CommonUtils.
            return CommonUtils.getUuid(ContextProvider.getInstance().getContext());
        }

        @Override
        public String getChannel() {
            // Four sources in order: environment, crash-reporter, metrics, snare; if all are null
            // or empty the result is "" rather than null.
            AppEnvironment environment = MetricX.getInstance().getAppEnvironment();
            if (environment != null && !TextUtils.isEmpty(environment.getChannel())) {
                return environment.getChannel();
            }
            if (crashReporterConfig != null && !TextUtils.isEmpty(crashReporterConfig.getChannel())) {
                return crashReporterConfig.getChannel();
            }
            if (metricsConfig != null && !TextUtils.isEmpty(metricsConfig.getChannel())) {
                return metricsConfig.getChannel();
            }
            if (snareConfig != null && !TextUtils.isEmpty(snareConfig.getChannel())) {
                return snareConfig.getChannel();
            }
            return "";
        }

        @Override
        public String getAppKey() {
            AppEnvironment environment = MetricX.getInstance().getAppEnvironment();
            // Any registered environment wins here even if its key is null or empty, so the config
            // fallbacks apply only when no environment is set; the final super call yields the
            // base default of null.
            if (environment != null) {
                return environment.getAppKey();
            }
            if (crashReporterConfig != null && !TextUtils.isEmpty(crashReporterConfig.getAppKey())) {
                return crashReporterConfig.getAppKey();
            }
            if (metricsConfig != null && !TextUtils.isEmpty(metricsConfig.getAppKey())) {
                return metricsConfig.getAppKey();
            }
            return super.getAppKey();
        }

        @Override
        public String getToken() {
            AppEnvironment environment = MetricX.getInstance().getAppEnvironment();
            if (environment != null && !TextUtils.isEmpty(environment.getToken())) {
                return environment.getToken();
            }
            // Only the environment and the crash-reporter config can supply a token; otherwise the
            // result is "".
            if (crashReporterConfig != null && !TextUtils.isEmpty(crashReporterConfig.getToken())) {
                return crashReporterConfig.getToken();
            }
            return "";
        }

        @Override
        public String getAppName() {
            AppEnvironment environment = MetricX.getInstance().getAppEnvironment();
            if (environment != null && !TextUtils.isEmpty(environment.getAppName())) {
                return environment.getAppName();
            }
            if (crashReporterConfig != null && !TextUtils.isEmpty(crashReporterConfig.getAppName())) {
                return crashReporterConfig.getAppName();
            }
            if (metricsConfig != null && !TextUtils.isEmpty(metricsConfig.getAppName())) {
                return metricsConfig.getAppName();
            }
            // Without a Context the name is ""; otherwise it is the APP_NAME entry in the
            // application's manifest meta-data.
            Context context = ContextProvider.getInstance().getContext();
            if (context == null) {
                return "";
            }
            String name = "";
            // Any Throwable, such as a missing package or an absent meta-data bundle, is logged
            // and leaves name as ""; a bundle without APP_NAME makes getString return null.
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                name = appInfo.metaData.getString("APP_NAME");
            } catch (Throwable e) {
                Logger.getLogger().error(e.getMessage(), e);
            }
            return name;
        }

        @Override
        public long getBuildTime() {
            AppEnvironment environment = MetricX.getInstance().getAppEnvironment();
            // -1 marks an unset build time at every level and is returned when no source has one;
            // every other value, including 0, is accepted.
            if (environment != null && environment.getBuildTime() != -1) {
                return environment.getBuildTime();
            }
            if (crashReporterConfig != null && crashReporterConfig.getBuildTime() != -1) {
                return crashReporterConfig.getBuildTime();
            }
            if (metricsConfig != null && metricsConfig.getBuildTime() != -1) {
                return metricsConfig.getBuildTime();
            }
            return -1;
        }

        @Override
        public String getSdkVersion() {
            AppEnvironment environment = MetricX.getInstance().getAppEnvironment();
            // Order is environment, crash-reporter config, metrics config, then ""; getPackageName
            // below follows the same chain.
            if (environment != null && !TextUtils.isEmpty(environment.getSdkVersion())) {
                return environment.getSdkVersion();
            }
            if (crashReporterConfig != null && !TextUtils.isEmpty(crashReporterConfig.getSdkVersion())) {
                return crashReporterConfig.getSdkVersion();
            }
            if (metricsConfig != null && !TextUtils.isEmpty(metricsConfig.getSdkVersion())) {
                return metricsConfig.getSdkVersion();
            }
            return "";
        }

        @Override
        public String getPackageName() {
            AppEnvironment environment = MetricX.getInstance().getAppEnvironment();
            if (environment != null && !TextUtils.isEmpty(environment.getPackageName())) {
                return environment.getPackageName();
            }
            if (crashReporterConfig != null && !TextUtils.isEmpty(crashReporterConfig.getPackageName())) {
                return crashReporterConfig.getPackageName();
            }
            if (metricsConfig != null && !TextUtils.isEmpty(metricsConfig.getPackageName())) {
                return metricsConfig.getPackageName();
            }
            return "";
        }

        @Override
        public String getSessionId() {
            // Session id comes only from the environment or the crash-reporter config; the base
            // class default of "" falls through here like null.
            AppEnvironment environment = MetricX.getInstance().getAppEnvironment();
            if (environment != null && !TextUtils.isEmpty(environment.getSessionId())) {
                return environment.getSessionId();
            }
            if (crashReporterConfig != null && !TextUtils.isEmpty(crashReporterConfig.getSessionId())) {
                return crashReporterConfig.getSessionId();
            }
            return "";
        }
    };
}
