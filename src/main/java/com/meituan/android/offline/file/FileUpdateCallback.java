/*
 * Callback that receives a LocalUnitConfig once it is ready, optionally with an int status.
 */
package com.meituan.android.offline.file;

import com.meituan.android.offline.config.LocalUnitConfig;

public interface FileUpdateCallback {
    void onConfigReady(LocalUnitConfig config);
    void onConfigReadyWithStatus(LocalUnitConfig config, int status);
}
