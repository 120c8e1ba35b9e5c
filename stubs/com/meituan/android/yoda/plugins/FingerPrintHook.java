// Stand-in for the risk-verification SDK's fingerprint hook: the app supplies the device fingerprint.
package com.meituan.android.yoda.plugins;

public interface FingerPrintHook {
    String a();
}
