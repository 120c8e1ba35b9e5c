/*
 * Serializable per-bundle debug record holding only whether the bundle is locked, which is false
 * on creation.
 */
package com.meituan.android.mrn.debug;

import java.io.Serializable;

public class BundleDebugInfo implements Serializable {
    public boolean isLocked;

    public BundleDebugInfo() {
        isLocked = false;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        this.isLocked = locked;
    }
}
