/*
 * Describes the host app to this module: its id, version, debug flag, channel name, and whether
 * the quick icon may be shown. The constructor fixes the first three and sets defaults for the
 * other two, which the setters can change later.
 */
package com.meituan.banma.errand.quickpublish.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PlatformInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int appId;
    public String appVersion;
    public boolean isDebug;
    public boolean canShowQuickIcon;
    public String channelName;

    public PlatformInfo(int appId, String appVersion, boolean isDebug) {
        // The boolean is passed to PatchProxy as a Byte, 1 for true and 0 for false.
        Object[] objArr = {Integer.valueOf(appId), appVersion, new Byte(isDebug ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = PlatformInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1a3ec56779d3432681932ce4aa95553f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1a3ec56779d3432681932ce4aa95553f");
            return;
        }
        // channelName starts empty rather than null, and canShowQuickIcon starts true. Both keep
        // these values until their setters are called.
        this.channelName = "";
        canShowQuickIcon = true;
        this.appId = appId;
        this.appVersion = appVersion;
        this.isDebug = isDebug;
    }

    public boolean isCanShowQuickIcon() {
        return canShowQuickIcon;
    }

    public void setCanShowQuickIcon(boolean canShowQuickIcon) {
        this.canShowQuickIcon = canShowQuickIcon;
    }

    public String getChannelName() {
        return this.channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
