/*
 * Rx subscriber that writes each scene config it receives into a named field of a target object.
 * The target is held weakly, so the subscription does not keep it alive; once it is collected,
 * emissions are only logged. The field is looked up once in the constructor and reused for every
 * onNext.
 */
package com.meituan.banma.sceneconfig.scene;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.ReflectUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import rx.Subscriber;

public class SceneConfigSubscriber<T extends BaseSceneConfig> extends Subscriber {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Field field;
    public WeakReference<Object> targetRef;

    public SceneConfigSubscriber(Object target, String fieldName) {
        Object[] args = {target, fieldName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15662245)) {
            PatchProxy.accessDispatch(args, this, redirect, 15662245);
            return;
        }
        this.targetRef = new WeakReference<>(target);
        this.field = ReflectUtil.getField(target, fieldName);
    }

    @Override
    public void onCompleted() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12230329)) {
            PatchProxy.accessDispatch(args, this, redirect, 12230329);
        } else {
            LogUtils.info("SceneConfigSubscriber", "config subscribe completed");
        }
    }

    @Override
    public void onError(Throwable e) {
        Object[] args = {e};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5650176)) {
            PatchProxy.accessDispatch(args, this, redirect, 5650176);
        } else {
            LogUtils.error("SceneConfigSubscriber", e.toString());
        }
    }

    @Override
    public void onNext(Object o) {
        // The cast to T erases to BaseSceneConfig, so a non-config emission throws
        // ClassCastException here rather than reaching the checks below.
        applyConfig((T) o);
    }

    public void applyConfig(T sceneConfig) {
        Object[] args = {sceneConfig};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7985696)) {
            PatchProxy.accessDispatch(args, this, redirect, 7985696);
            return;
        }
        Object target = this.targetRef.get();
        // The subscriber does not unsubscribe itself after the target is gone, so it keeps
        // receiving emissions and logging them.
        if (target == null) {
            LogUtils.info("SceneConfigSubscriber", "config logic released");
        } else if (sceneConfig == null) {
            LogUtils.info("SceneConfigSubscriber", "config went wrong");
        } else if (sceneConfig.getClass() != this.field.getType()) {
            LogUtils.info("SceneConfigSubscriber", "config type wrong");
        } else {
            ReflectUtil.setValue(target, this.field, sceneConfig);
            LogUtils.info("SceneConfigSubscriber", target.getClass().getSimpleName() + "." + this.field.getName() + " get new value");
        }
    }
}
