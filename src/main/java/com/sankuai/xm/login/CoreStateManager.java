/*
 * Keeps one process-wide integer state on the shared instance, which the static methods read and
 * write. 0 means idle, as isIdle tests, and setting -1 is ignored. The field is volatile, so a
 * value written on one thread is seen by readers on others, but nothing makes a read followed by a
 * set atomic.
 */
package com.sankuai.xm.login;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CoreStateManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The static methods only ever touch this instance, so another instance made through the
     * public constructor keeps its own state, which none of them reads.
     */
    public static final CoreStateManager instance = new CoreStateManager();
    public volatile int state;

    public CoreStateManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement registered on changeQuickRedirect, the call is
        // dispatched to it and the body below is skipped; most methods in these files open with
        // the same guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "afa49a096a582f15dc88d1767a871420", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "afa49a096a582f15dc88d1767a871420");
            return;
        }
        this.state = 0;
    }

    public static void setState(int state) {
        Object[] objArr = {new Integer(state)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "54fe8a2f87dc308925c94d70ba4c1101", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "54fe8a2f87dc308925c94d70ba4c1101");
        } else if (state == -1) {
            // -1 leaves the current state unchanged
        } else {
            instance.state = state;
        }
    }

    public static int getState() {
        return instance.state;
    }

    public static boolean isIdle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "21a87c9b931615f2b14ba6c322e1866d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "21a87c9b931615f2b14ba6c322e1866d")).booleanValue();
        }
        // 0 is what the constructor sets, so a fresh instance reads as idle until setState stores
        // another value.
        return instance.state == 0;
    }
}
