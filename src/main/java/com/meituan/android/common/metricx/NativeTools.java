/*
 * Performs one-time native setup: loads the metricx_nativetools library through the supplied
 * loader, then initializes the shared ByteHook with the config's ByteHookConfig, storing the
 * outcome code in initResult.
 */
package com.meituan.android.common.metricx;

import android.support.annotation.NonNull;

import com.meituan.android.common.metricx.bytehook.ByteHook;

public class NativeTools {

    public static final ByteHook byteHook = new ByteHook();

    // 1000: 未初始化, 1001: 成功, 1002: so加载失败, 1003: ByteHook初始化失败
    public static volatile int initResult = 1000;

    public static int init(Config config, @NonNull ILibLoader loader) {
        // Any recorded outcome, including a failure, is returned as is, so a failed init is not
        // retried.
        if (initResult != 1000) {
            return initResult;
        }

        boolean ok;

        try {
            // A thrown error and a false return both end as 1002.
            ok = loader.loadLibrary("metricx_nativetools");
        } catch (Throwable ignored) {
            return initResult = 1002;
        }

        if (!ok) {
            return initResult = 1002;
        }

        try {
            byteHook.init(config.getByteHookConfig());
        } catch (Throwable ignored) {
            return initResult = 1003;
        }

        return initResult = 1001;
    }

    public static ByteHook getByteHook() {
        return byteHook;
    }
}
