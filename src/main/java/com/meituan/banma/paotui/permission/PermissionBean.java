/*
 * Holds a permission name together with its group as two public, mutable strings, with no
 * validation.
 */
package com.meituan.banma.paotui.permission;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PermissionBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String group;
    public String name;

    /**
     * The name comes first and the group second, which is the reverse of the order the fields are
     * declared in.
     */
    public PermissionBean(String permissionName, String permissionGroup) {
        Object[] objArr = {permissionName, permissionGroup};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6510849)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6510849);
            return;
        }
        this.name = permissionName;
        this.group = permissionGroup;
    }
}
