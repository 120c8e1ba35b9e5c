/*
 * Lets ActivityResultCallback instances be registered with, and removed from, an implementing
 * object.
 */
package com.meituan.banma.paotui.ui;

public interface ActivityResultObserver {
    void registerActivityResultCallback(ActivityResultCallback callback);

    void unregisterActivityResultCallback(ActivityResultCallback callback);
}
