package com.meituan.android.mrn.engine;

import java.util.UUID;

/**
 * One MRN engine instance: an id, the bundle that it runs and whether it has been destroyed.
 */
public class MRNInstance {
    private final String id = UUID.randomUUID().toString();
    public MRNBundle bundle;
    private boolean destroyed;

    public String getId() {
        return id;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** Ends the instance; the manager stops handing it out. */
    public void destroy() {
        destroyed = true;
        MRNInstanceManager.getInstance().remove(this);
    }
}
