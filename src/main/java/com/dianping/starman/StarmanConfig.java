/*
 * Holds process-wide download settings as mutable static fields and exposes them through getters
 * that raise each numeric setting to a floor, so unset fields (which default to 0) still give
 * usable values. Each numeric getter first asks PatchProxy whether a redirect is registered and,
 * if so, returns that result instead of its own logic.
 */
package com.dianping.starman;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StarmanConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts true, unlike the other flag; isEnabled reads it directly, with no floor or patch
     * check.
     */
    public static boolean enabled = true;
    public static int connectionCount;
    public static boolean breakPointEnabled;
    public static int connectTimeout;
    public static int threadCount;
    public static int retryCount;
    public static int readTimeout;

    public static boolean isEnabled() {
        return enabled;
    }

    public static int getThreadCount() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "6a821f306c725a24a5bc124c772a02ca", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "6a821f306c725a24a5bc124c772a02ca");
        }
        // Floor of 4: an unset value of 0 or a set value of 3 both return 4, while 8 returns 8.
        return threadCount < 4 ? 4 : threadCount;
    }


    public static int getConnectionCount() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "fd31e72c14e698ac1173ff6633295ec1", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "fd31e72c14e698ac1173ff6633295ec1");
        }
        return connectionCount < 2 ? 2 : connectionCount;
    }



    public static int getConnectTimeout() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3b5f92076b16b55218a1b238c74e1d90", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3b5f92076b16b55218a1b238c74e1d90");
        }
        // Values under 60 * 1000 are raised to it, so 30000 returns 60000; getReadTimeout applies
        // the same floor.
        return connectTimeout < 60 * 1000 ? 60 * 1000 : connectTimeout;
    }

    public static int getReadTimeout() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "dfda724397058a0adc422dad74fb739f", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "dfda724397058a0adc422dad74fb739f");
        }
        return readTimeout < 60 * 1000 ? 60 * 1000 : readTimeout;
    }

    public static int getRetryCount() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1591f57c326edc51aca50c9684468e12", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1591f57c326edc51aca50c9684468e12");
        }
        // Floor of 3 retries, so 0 or a negative value returns 3.
        return retryCount < 3 ? 3 : retryCount;
    }

    public static boolean isBreakPointEnabled() {
        return breakPointEnabled;
    }

    public static void setThreadCount(int count) {
        // Stores the raw count; the floor applies only when getThreadCount reads it, so
        // setThreadCount(1) reads back as 4.
        threadCount = count;
    }


}
