/*
 * Maps ResponseError codes to follow-up events. Some codes ask for a new login, one refreshes
 * config and asks for identity, one clears the stored service package, one signals a system error,
 * and every other code becomes a generic login error. The shared instance is built lazily through
 * a holder class.
 */
package com.meituan.banma.paotui.net.model;

import com.meituan.banma.paotui.bus.event.CommonErrorEvent;
import com.meituan.banma.paotui.bus.event.LoginEvent;
import com.meituan.banma.paotui.model.ConfigModel;
import com.meituan.banma.paotui.net.NetError;
import com.meituan.banma.paotui.net.ResponseError;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ResponseErrorHandler extends BaseModel implements IEventInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holder class: INSTANCE is created the first time getInstance touches Singleton, and Java
     * class initialization runs only once.
     */
    private static class Singleton {
        public static ResponseErrorHandler INSTANCE = new ResponseErrorHandler();
    }

    private ResponseErrorHandler() {
    }

    public static ResponseErrorHandler getInstance() {
        return Singleton.INSTANCE;
    }

    @Override
    public boolean intercept(Object event) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 6509)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 6509)).booleanValue();
        }
        // result is never reassigned, so intercept returns false for every input; its only effect
        // is the events it dispatches.
        boolean result = false;
        if (event instanceof ResponseError) {
            ResponseError error = (ResponseError) event;
            switch (error.code) {
                case 1001:
                case 1002:
                case 1005:
                    // Codes 1001, 1002 and 1005 all lead to the same NeedReLogin event, which
                    // carries the server message.
                    dispatchEvent(new LoginEvent.NeedReLogin(error.message), false);
                    break;
                case 1003:
                    ConfigModel.getInstance().fetchConfig();
                    dispatchEvent(new LoginEvent.NeedIdentity(), false);
                    break;
                case 1009:
                    // The saved service package is cleared before the event is sent, so listeners
                    // already see the cleared preference.
                    AppPrefs.clearServicePackage();
                    dispatchEvent(new LoginEvent.LoginNoServicePkgError(new NetError(1009, error.message)), false);
                    break;
                case 2000:
                    dispatchEvent(new CommonErrorEvent.SystemError(new NetError(2000, error.message)), false);
                    break;
                default:
                    // An unlisted code such as 1004 loses its value here: the NetError carries 0
                    // together with the server message.
                    dispatchEvent(new LoginEvent.LoginError(new NetError(0, error.message)), false);
                    break;
            }
        }
        return result;
    }
}
