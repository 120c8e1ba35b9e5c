/* Stand-in for the shadow-report SDK's build flags (not served): a release build. */
package com.meituan.mtshadow;

public final class BuildEnv {
    public static boolean debug = false;

    private BuildEnv() {
    }
}
