/*
 * Keeps a small pool of reusable BreakPointModel objects behind a lazily created singleton.
 * obtainModel hands out the most recently recycled model or builds a new one when the pool is
 * empty. recycle clears a model and returns it to the pool unless ten are already held. Both lock
 * on the class object, the same lock getInstance holds while creating the instance.
 */
package com.dianping.starman.breakpoint;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

public class BreakPointFlyWeightManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the unlocked first check in getInstance sees a fully constructed instance.
     */
    public static volatile BreakPointFlyWeightManager instance;
    //LinkList实现堆栈功能
    public LinkedList<BreakPointModel> modelPool;

    public BreakPointFlyWeightManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "50c0b92df46f382f8f0f2c271b625242", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "50c0b92df46f382f8f0f2c271b625242");
            return;
        }
        // The pool starts empty; push and poll both act on the head of the list, so the last model
        // recycled is the first reused.
        modelPool = new LinkedList<>();
    }

    public static BreakPointFlyWeightManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "cd61650266f2efcee073cf2414163a2b", 4611686018427387904L)) {
            return (BreakPointFlyWeightManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "cd61650266f2efcee073cf2414163a2b");
        }
        // Double-checked: the lock is taken only while no instance exists, and the second check
        // stops two threads both constructing one.
        if (instance == null) {
            synchronized (BreakPointFlyWeightManager.class) {
                if (instance == null) {
                    instance = new BreakPointFlyWeightManager();
                }
            }
        }
        return instance;
    }


    public BreakPointModel obtainModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c7fb382edf02670e4856da643a26205a", 4611686018427387904L)) {
            return (BreakPointModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c7fb382edf02670e4856da643a26205a");
        }
        BreakPointModel model = null;
        synchronized (BreakPointFlyWeightManager.class) {
            if (!modelPool.isEmpty()) {
                model = modelPool.poll();
            }
        }
        // An empty pool falls through to a fresh model; either way the caller holds it until
        // passing it back to recycle.
        return model == null ? new BreakPointModel() : model;

    }


    /**
     * 保存当前的breakPointModel
     *
     * @param model model
     */
    public void recycle(BreakPointModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "02868ffa57d1af76a8d3898c6b9596c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "02868ffa57d1af76a8d3898c6b9596c5");
            return;
        }
        // A null model is ignored rather than pooled.
        if (model == null) {
            return;
        }
        // Cleared before taking the lock, so a pooled model is already reset when obtainModel
        // hands it out again.
        model.clear();
        synchronized (BreakPointFlyWeightManager.class) {
            // Caps the pool at 10: an eleventh recycled model is cleared but not stored, and is
            // left to garbage collection.
            if (modelPool.size() < 10) {
                modelPool.push(model);
            }

        }

    }


}
