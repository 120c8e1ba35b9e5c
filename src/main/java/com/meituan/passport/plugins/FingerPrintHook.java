package com.meituan.passport.plugins;

/** The device fingerprint that the app computes, for the passport SDK's requests. */
public abstract class FingerPrintHook {
    protected abstract String a();
}
