package com.meituan.android.mrn.engine;

import java.util.ArrayList;
import java.util.List;

/** The engine instances that are alive, as the dev screens list them. */
public class MRNInstancePool {
    private static final MRNInstancePool POOL = new MRNInstancePool();

    public static MRNInstancePool getInstance() {
        return POOL;
    }

    public List<MRNInstance> getAllInstances() {
        return MRNInstanceManager.getInstance().getInstances();
    }
}
