/*
 * Holds the live engine instances in creation order. createInstance appends, MRNInstance.destroy
 * removes through remove, and the current instance is the last one still in the list, or null when
 * the list is empty.
 */
package com.meituan.android.mrn.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the MRN engine instances and knows the current one: the latest that is not destroyed.
 */
public class MRNInstanceManager {
    private static final MRNInstanceManager INSTANCE = new MRNInstanceManager();

    private final List<MRNInstance> instances = new ArrayList<>();

    public static MRNInstanceManager getInstance() {
        return INSTANCE;
    }

    public synchronized MRNInstance createInstance() {
        MRNInstance instance = new MRNInstance();
        instances.add(instance);
        return instance;
    }

    public synchronized MRNInstance getCurrentInstance() {
        return instances.isEmpty() ? null : instances.get(instances.size() - 1);
    }

    public synchronized List<MRNInstance> getInstances() {
        // A copy, so callers can iterate while instances are being destroyed.
        return new ArrayList<>(instances);
    }

    synchronized void remove(MRNInstance instance) {
        instances.remove(instance);
    }
}
