/*
 * Fills a scene config in place; implementations set its fields directly.
 */
package com.meituan.banma.sceneconfig.reader;

import android.support.annotation.NonNull;

import com.meituan.banma.sceneconfig.scene.BaseSceneConfig;

public interface Reader<T extends BaseSceneConfig> {
    void read(@NonNull T config);
}
