package com.meituan.passport.plugins;

/** Told whether the Unicom one-key login uses the new SDK's cloud mode. */
public interface OperatorSwitchCallback {
    void onUseUnicomOF(boolean result);
}
