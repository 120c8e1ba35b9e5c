package com.meituan.android.privacy.interfaces.def.permission;

import com.meituan.android.privacy.interfaces.PermissionGuard;

/**
 * One privacy permission (such as "Locate.once") and the system permissions behind it.
 */
public abstract class AbstractPermission {
    public final String name;
    private final String[] sysPermissions;

    protected AbstractPermission(String name, String... sysPermissions) {
        this.name = name;
        this.sysPermissions = sysPermissions;
    }

    public String[] getSysPermissions() {
        return sysPermissions;
    }

    /** Granted when every system permission behind it is granted. */
    public boolean isGranted() {
        return PermissionGuard.Instance.guard.getSys().hasPermissions(sysPermissions);
    }

    /** Denied by the system: not granted, and the system asks for a rationale after a refusal. */
    public boolean isSysDenied() {
        if (isGranted()) {
            return false;
        }
        for (String permission : sysPermissions) {
            if (PermissionGuard.Instance.guard.getSys().shouldShowRationale(permission)) {
                return true;
            }
        }
        return false;
    }
}
