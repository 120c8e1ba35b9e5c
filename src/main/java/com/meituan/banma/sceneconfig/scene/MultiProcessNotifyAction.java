/*
 * Rx callback that, on every emission, logs and asks SceneConfigCenter to run notifySceneConfig2
 * for the scene name fixed at construction. The emitted value itself is ignored, so one instance
 * can follow any stream whose events mean the scene changed.
 */
package com.meituan.banma.sceneconfig.scene;

import android.support.annotation.NonNull;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.sceneconfig.SceneConfigCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public class MultiProcessNotifyAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String sceneName;

    public MultiProcessNotifyAction(@NonNull String sceneName) {
        Object[] args = {sceneName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5405838)) {
            PatchProxy.accessDispatch(args, this, redirect, 5405838);
        } else {
            this.sceneName = sceneName;
        }
    }

    @Override
    public void call(Object o) {
        Object[] args = {o};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6073899)) {
            PatchProxy.accessDispatch(args, this, redirect, 6073899);
            return;
        }
        LogUtils.info("MultiProcessNotifyAction", "call() called with: sceneName = [" + this.sceneName + "]");
        // The call runs synchronously on whichever thread delivered the emission.
        SceneConfigCenter.getInstance().notifySceneConfig2(this.sceneName);
    }
}
