/* Stand-in for the risk-verification SDK's launch configuration: how the confirm screen opens; a
 * business configured nothing here, so it opens as a screen of its own. */
package com.meituan.android.yoda.config.launch;

public final class LaunchConfigEntrance {
    private static final LaunchConfigEntrance INSTANCE = new LaunchConfigEntrance();

    /** How the confirm screen opens. */
    public static final class LaunchConfig {
    }

    private final LaunchConfig config = new LaunchConfig();

    public static LaunchConfigEntrance getInstance() {
        return INSTANCE;
    }

    public LaunchConfig getLaunchConfig() {
        return config;
    }
}
