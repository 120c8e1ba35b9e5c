/*
 * Keeps a registry, keyed by instance id, of the MRN instances made through it, so callers can
 * look them up, list them or destroy them. createInstance asks the shared MRNInstanceManager for a
 * new instance and records it, and destroyInstance drops the record and destroys the instance.
 * getInstance and getAllInstances only read the map. Every public method is synchronized on this
 * object, so the map is only touched under that lock. Each method first asks the hot-patch
 * redirect and, when it applies, hands the call over and skips its own body.
 */
package com.meituan.android.mrn.engine;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class MRNDebuggableInstanceManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by getId(); recording a second instance with the same id replaces the first entry.
     */
    private Map<String, MRNInstance> instances;

    public MRNDebuggableInstanceManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cd980fd8de2e14205879378b035d3cf3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cd980fd8de2e14205879378b035d3cf3");
            return;
        }
        instances = new HashMap<>();
    }

    public synchronized MRNInstance createInstance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8503d1ce215304eb4a698cf7e43ccdca", 4611686018427387904L)) {
            return (MRNInstance) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8503d1ce215304eb4a698cf7e43ccdca");
        }
        // Creation is left to the shared MRNInstanceManager; this class only keeps track of the
        // result.
        MRNInstance instance = MRNInstanceManager.getInstance().createInstance();
        instances.put(instance.getId(), instance);
        return instance;
    }

    public synchronized void destroyInstance(MRNInstance instance) {
        if (PatchProxy.isSupport(new Object[]{instance}, this, changeQuickRedirect, false, "077fdaa99934df4d1d01df78a1eb6e5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{instance}, this, changeQuickRedirect, false, "077fdaa99934df4d1d01df78a1eb6e5a");
            return;
        }
        if (instance == null) {
            return;
        }
        // A null instance is ignored above. An instance not made here is still destroyed, and the
        // remove simply finds no entry.
        this.instances.remove(instance.getId());
        instance.destroy();
    }

    public synchronized MRNInstance getInstance(String instanceKey) {
        if (PatchProxy.isSupport(new Object[]{instanceKey}, this, changeQuickRedirect, false, "eecc3be9f49b46060d10ec2a6ec0bc58", 4611686018427387904L)) {
            return (MRNInstance) PatchProxy.accessDispatch(new Object[]{instanceKey}, this, changeQuickRedirect, false, "eecc3be9f49b46060d10ec2a6ec0bc58");
        }
        // Gives null for an unknown key or for an instance already destroyed through this manager.
        return instances.get(instanceKey);
    }

    public synchronized Collection<MRNInstance> getAllInstances() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "574375cbcfc16a3c235908b2aebee9cd", 4611686018427387904L)) {
            return (Collection<MRNInstance>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "574375cbcfc16a3c235908b2aebee9cd");
        }
        // The returned collection is a copy taken under the lock, so later creates and destroys
        // do not affect it.
        return new ArrayList<>(instances.values());
    }
}
