/*
 * Supplies the ByteHookConfig that NativeTools.init passes to ByteHook when setting up native
 * tools.
 */
package com.meituan.android.common.metricx;

import android.support.annotation.NonNull;

import com.meituan.android.common.metricx.bytehook.ByteHookConfig;

public abstract class Config {

    @NonNull
    public abstract ByteHookConfig getByteHookConfig();
}
