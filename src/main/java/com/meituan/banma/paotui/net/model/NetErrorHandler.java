/*
 * Interceptor that answers a NetError carrying code 401 by dispatching a
 * GenericErrorEvents.Unauthorized event; callers use the eagerly created shared instance.
 */
package com.meituan.banma.paotui.net.model;

import com.meituan.banma.paotui.bus.GenericErrorEvents;
import com.meituan.banma.paotui.net.NetError;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetErrorHandler extends BaseModel implements IEventInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static NetErrorHandler instance = new NetErrorHandler();

    public static NetErrorHandler getInstance() {
        return instance;
    }

    NetErrorHandler() {
    }

    @Override
    public boolean intercept(Object event) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 6508)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 6508)).booleanValue();
        }
        boolean result = false;
        // Only a NetError with code 401 causes a dispatch; any other object, null included, falls
        // through. result is never changed, so false is returned in both cases.
        if ((event instanceof NetError) && ((NetError) event).code == 401) {
            dispatchEvent(new GenericErrorEvents.Unauthorized(), false);
        }
        return result;
    }
}
