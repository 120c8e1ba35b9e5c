/* Stand-in for the settings of the metrics SDK's native hook library (not served): carries none, the stand-in hooks nothing. */
package com.meituan.android.common.metricx.bytehook;

public class ByteHookConfig {
}
