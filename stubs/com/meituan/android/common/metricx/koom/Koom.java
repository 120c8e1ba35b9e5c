/* Stand-in for the KOOM heap-dump monitor (not served; it forks the process to dump the heap,
   which can't run here): start keeps the settings and says whether monitoring is on. */
package com.meituan.android.common.metricx.koom;

public final class Koom {
    private static final Koom INSTANCE = new Koom();
    private volatile KoomConfig config;

    public static Koom getInstance() {
        return INSTANCE;
    }

    public boolean start(KoomConfig koomConfig) {
        this.config = koomConfig;
        return koomConfig != null && koomConfig.a();
    }

    public KoomConfig getConfig() {
        return config;
    }
}
