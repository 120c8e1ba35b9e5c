/*
 * Lazily creates one shared ABTestService, guarding creation with a lock on the ABTestService
 * class.
 */
package com.meituan.android.paycommon.lib.abtest;

public final class ABTestFactory {

    private static ABTestService instance = null;

    public static ABTestService getInstance() {
        synchronized (ABTestService.class) {
            if (instance == null) {
                instance = new ABTestService();
            }
            return instance;
        }
    }
}
