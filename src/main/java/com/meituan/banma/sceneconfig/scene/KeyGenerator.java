/*
 * Maps a scene name and a field name to a storage key.
 */
package com.meituan.banma.sceneconfig.scene;

import android.support.annotation.NonNull;

public interface KeyGenerator {
    @NonNull
    String generateKey(@NonNull String sceneName, @NonNull String fieldName);
}
