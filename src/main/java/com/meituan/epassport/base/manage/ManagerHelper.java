/*
 * Holds one process-wide IManagerInterface in a static field. setManager stores it and getManager
 * returns it, so setManager must run before the first getManager call or that call throws.
 */
package com.meituan.epassport.base.manage;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ManagerHelper {

    public static IManagerInterface manager;

    public static void setManager(IManagerInterface manager) {
        ManagerHelper.manager = manager;
    }

    public static IManagerInterface getManager() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6636957)) {
            return (IManagerInterface) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6636957);
        }
        // A missing manager fails at once with IllegalStateException instead of handing null to
        // callers, who would otherwise fail later on a method call.
        if (manager == null) {
            throw new IllegalStateException("EpassportAccountManager not initialized!");
        }
        return manager;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
