package com.meituan.android.mrn.utils;

import com.meituan.android.mrn.container.IMRNScene;

import java.lang.ref.WeakReference;

/**
 * Knows the MRN page in front: each page sets itself when it shows.
 */
public class MRNUtils {
    private static WeakReference<IMRNScene> currentScene;

    public static synchronized IMRNScene getCurrentScene() {
        return currentScene == null ? null : currentScene.get();
    }

    public static synchronized void setCurrentScene(IMRNScene scene) {
        currentScene = scene == null ? null : new WeakReference<>(scene);
    }
}
