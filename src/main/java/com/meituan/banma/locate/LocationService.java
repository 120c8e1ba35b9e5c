/*
 * Gives other code the configured repeat-location interval, read fresh from the scene config on
 * each call.
 */
package com.meituan.banma.locate;

import com.meituan.banma.locate.data.LocateSceneConfigModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 获取发生重复定位回到间隔时间
     */
    public static int getLocationRepeatSecond() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 16113010)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 16113010)).intValue();
        }
        // Returns the configured value unchanged, without caching or range checks.
        return LocateSceneConfigModel.getInstance().getConfig().locationRepeatSecond;
    }
}
