/* Stand-in for the metrics SDK's bundled native PLT-hook library (not served; its hooks need the device's native code): init hooks nothing. */
package com.meituan.android.common.metricx.bytehook;

public class ByteHook {
    public void init(ByteHookConfig config) {
    }
}
