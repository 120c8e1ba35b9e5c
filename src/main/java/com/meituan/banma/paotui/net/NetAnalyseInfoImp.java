/*
 * Feeds IAnalyseInfor with stored and fixed identity values: the saved user id, AppInfo's uuid and
 * version fields, the constant 72 and a few constants.
 */
package com.meituan.banma.paotui.net;

import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.IAnalyseInfor;

public class NetAnalyseInfoImp extends IAnalyseInfor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public long a() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4346454)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4346454);
        }
        // Any exception while reading the user id is swallowed and 0 is returned, so reading it
        // never throws to the caller.
        long userId = 0;
        try {
            userId = AppPrefs.getUserId();
        } catch (Exception e) {
        }
        return userId;
    }

    @Override
    public long b() {
        return 0;
    }

    @Override
    public String c() {
        // The uuid comes from AppInfo, unlike CatMonitorService, which reads AppPrefs.getUuid.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11217566) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11217566) : AppInfo.getUuid();
    }

    @Override
    public int d() {
        // Same 72 that CatMonitorService passes as its business id.
        return 72;
    }

    @Override
    public String e() {
        return AppInfo.appVersionName;
    }

    @Override
    public int f() {
        return AppInfo.appVersionCode;
    }

    @Override
    public boolean g() {
        return false;
    }
}
