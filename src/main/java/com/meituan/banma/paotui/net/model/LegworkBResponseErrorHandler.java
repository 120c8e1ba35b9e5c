/*
 * Maps legwork B server error codes to app-wide reactions and reports whether it handled the code.
 * Code 2000 shows the message as a toast and posts a SystemError event. Code 1003 reloads config
 * and switches and asks for identity. Codes 1001, 1002, 1004, 1005 and 1008 send the user to log
 * in again with the message. Code 1009 clears login data and reports the missing service package.
 * Any other code returns false, leaving it to the caller.
 */
package com.meituan.banma.paotui.net.model;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.bus.event.CommonErrorEvent;
import com.meituan.banma.paotui.login.ApiLoginActivity;
import com.meituan.banma.paotui.login.ApiLoginManager;
import com.meituan.banma.paotui.model.CommonSwitchModel;
import com.meituan.banma.paotui.model.ConfigModel;
import com.meituan.banma.paotui.net.NetError;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Extends BaseModel to use dispatchEvent; the one instance is held by the Singleton class.
 */
public class LegworkBResponseErrorHandler extends BaseModel {

    public static ChangeQuickRedirect changeQuickRedirect;

    private LegworkBResponseErrorHandler() {
    }

    public static LegworkBResponseErrorHandler getInstance() {
        return Singleton.INSTANCE;
    }

    public boolean handleResponseError(int errorCode, String message) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), message}, this, changeQuickRedirect, 598256)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), message}, this, changeQuickRedirect, 598256)).booleanValue();
        }
        boolean result = true;
        switch (errorCode) {
            case 2000:
                ToastUtil.show(message);
                // dispatchEvent posts on the calling thread, so subscribers run on whichever
                // thread reported the error.
                dispatchEvent(new CommonErrorEvent.SystemError(new NetError(2000, message)), false);
                break;

            case 1003:
                ConfigModel.getInstance().fetchConfig();
                CommonSwitchModel.getInstance().loadCommonSwitch();
                // When isActivityOptOpen is true, the manager handles the status itself. Otherwise
                // ApiLoginActivity is started from the current foreground activity, the same
                // pattern the other login cases follow.
                if (ApiLoginManager.getInstance().isActivityOptOpen()) {
                    ApiLoginManager.getInstance().handleLoginStatus("NeedIdentity");
                } else {
                    ApiLoginActivity.startWithAction(ApplicationContext.getCurrentActivity(), "NeedIdentity");
                }
                break;

            case 1001:
            case 1002:
            case 1004:
            case 1005:
            case 1008:
                if (ApiLoginManager.getInstance().isActivityOptOpen()) {
                    ApiLoginManager.getInstance().dispatchLoginStatus("NeedReLogin", message, 0);
                } else {
                    ApiLoginActivity.startWithMessage(ApplicationContext.getCurrentActivity(), "NeedReLogin", message);
                }
                break;
            case 1009:
                // Stored login data is cleared before the login flow runs, so that flow starts
                // without the old account.
                AppPrefs.clearOnLogout();
                if (ApiLoginManager.getInstance().isActivityOptOpen()) {
                    ApiLoginManager.getInstance().handleLoginStatus("LoginNoServicePkgError");
                } else {
                    ApiLoginActivity.startWithAction(ApplicationContext.getCurrentActivity(), "LoginNoServicePkgError");
                }
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Holder class: INSTANCE is created when getInstance first touches Singleton, and Java class
     * initialization makes that creation happen only once.
     */
    private static class Singleton {

        public static ChangeQuickRedirect changeQuickRedirect;

        public static LegworkBResponseErrorHandler INSTANCE;

        static {
            INSTANCE = new LegworkBResponseErrorHandler();
        }
    }

}
