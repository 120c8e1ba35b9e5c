/* Stand-in for the KOOM heap-dump monitor's settings (not served): a() enabled, b() dump on the
   memory threshold, c() the upload size limit in MB. Off by default. */
package com.meituan.android.common.metricx.koom;

public class KoomConfig {
    public boolean a() {
        return false;
    }

    public boolean b() {
        return false;
    }

    public int c() {
        return 20;
    }
}
