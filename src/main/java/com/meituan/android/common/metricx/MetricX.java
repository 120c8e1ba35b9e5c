/*
 * Holds the process-wide MetricX singleton and the AppEnvironment a host app registers on it. The
 * instance is built by the nested holder class when getInstance first runs, relying on class
 * initialization for one-time creation. AppEnvironment is a base class whose getters return
 * placeholders (null for strings, -1 for numbers, "" for the session id) that subclasses override.
 * Internal treats these placeholders as unset and falls back to its other sources.
 */
package com.meituan.android.common.metricx;

import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;

public class MetricX {

    /**
     * Replaces any previous environment; passing null makes Internal use its config fallbacks.
     */
    public void setAppEnvironment(AppEnvironment appEnvironment) {
        this.appEnvironment = appEnvironment;
    }

    public AppEnvironment getAppEnvironment() {
        return appEnvironment;
    }

    public AppEnvironment appEnvironment;

    /**
     * Holder class: instance is created when this class is first initialized, which happens on the
     * first getInstance call.
     */
    private static class _Inner {
        public static MetricX instance = new MetricX();

        public static MetricX getInstance() {
            return instance;
        }
    }

    private MetricX() {
    }

    @NonNull
    public static MetricX getInstance() {
        return _Inner.getInstance();
    }

    public static abstract class AppEnvironment {
        @AnyThread
        public String getAppVersion() {
            return null;
        }

        @AnyThread
        public long getAppVersionCode() {
            return -1;
        }

        @AnyThread
        public String getUuid() {
            return null;
        }

        @AnyThread
        public String getChannel() {
            return null;
        }

        @AnyThread
        public String getAppKey() {
            return null;
        }

        @AnyThread
        public String getToken() {
            return null;
        }

        @AnyThread
        public String getAppName() {
            return null;
        }

        @AnyThread
        public long getBuildTime() {
            return -1;
        }

        @AnyThread
        public String getSdkVersion() {
            return null;
        }

        @AnyThread
        public String getPackageName() {
            return null;
        }

        /** The app's id on the metrics platform. */
        @AnyThread
        public long getAppId() {
            return -1;
        }

        @AnyThread
        public String getVersionTag() {
            return null;
        }

        @AnyThread
        public String getUserId() {
            return null;
        }

        @AnyThread
        public String getSessionId() {
            return "";
        }
    }
}
