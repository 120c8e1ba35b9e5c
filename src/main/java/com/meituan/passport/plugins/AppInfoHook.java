/*
 * Describes the app identity that a host supplies to the passport code: four abstract integer
 * getters a subclass must implement, and four deprecated string getters that return null unless
 * overridden. ADTestService reads getAppId through PassportPlugins when it builds its A/B test
 * request.
 */
package com.meituan.passport.plugins;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 客户端信息钩子
 */
public abstract class AppInfoHook {
    /**
     * Hot-patch hook shared by every instance; when PatchProxy reports support for a method, the
     * call is dispatched to the patch.
     */
    public static ChangeQuickRedirect quickRedirect;

    public AppInfoHook() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "45f95c891967c3636d67a0efb3854ddd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "45f95c891967c3636d67a0efb3854ddd", new Class[0], Void.TYPE);
        }
    }

    public abstract int getAppId();

    public abstract int getAppType();

    public abstract int getPlatformId();

    public abstract int getVersionCode();

    /**
     * Deprecated getters return null by default, so callers must accept a missing value.
     */
    @Deprecated
    public String getSignature() {
        return null;
    }

    @Deprecated
    public String getDeviceId() {
        return null;
    }

    @Deprecated
    public String getAppName() {
        return null;
    }

    @Deprecated
    public String getChannel() {
        return null;
    }
}
