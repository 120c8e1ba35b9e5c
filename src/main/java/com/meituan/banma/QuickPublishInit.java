/*
 * Builds the quick-publish module's platform description and an environment object that answers
 * the module's questions about the logged-in account, then starts the module with both.
 * initQuickPublish creates the PlatformInfo, stores it in a static field, wires the anonymous
 * environment to AppPrefs, the city model, the configuration and the common-params builder, and
 * passes the same PlatformInfo and environment to QuickPublishManager.init. It then registers a
 * receiver handler, installs a page helper and refreshes the stored version code. Each method
 * first offers its arguments to PatchProxy and returns the dispatched result instead when a
 * redirect is supported.
 */
package com.meituan.banma;

import android.app.Application;

import com.meituan.banma.errand.common.reveivers.ReceiverHandlerManager;
import com.meituan.banma.errand.quickpublish.QuickPublishManager;
import com.meituan.banma.errand.quickpublish.bean.PlatformInfo;
import com.meituan.banma.errand.quickpublish.reveivers.OpenQuickOrderSettingHandler;
import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.config.ConfigurationManager;
import com.meituan.banma.paotui.model.LegworkCityModel;
import com.meituan.banma.paotui.net.model.BasicParamsModel;
import com.meituan.banma.paotui.net.model.LegworkBResponseErrorHandler;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.QuickPageHelperImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class QuickPublishInit {
    /**
     * Checked at the start of every non-trivial method here; whenever PatchProxy.isSupport accepts
     * it, the method returns what PatchProxy.accessDispatch gives and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until initQuickPublish runs; after that it is the very object handed to
     * QuickPublishManager.init.
     */
    public static PlatformInfo platformInfo;

    /**
     * Returns null if called before initQuickPublish.
     */
    public static PlatformInfo getPlatformInfo() {
        return platformInfo;
    }

    public static void initQuickPublish(Application application) {
        Object[] args = new Object[]{application};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The static method passes null as the target and true as the static flag, while the
        // environment's instance methods pass this and false.
        if (PatchProxy.isSupport(args, null, redirect, true, "ae2d677efb985f5231360ba8eeb4eda2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "ae2d677efb985f5231360ba8eeb4eda2");
            return;
        }
        // Single-element arrays let the anonymous environment update these captured locals. They
        // start as id 0 and text "0", which equals String.valueOf(0), so a stored id of 0 is
        // returned as "0" without touching the cache.
        final String[] cachedUserIdText = {"0"};
        final long[] cachedUserId = {0};
        platformInfo = new PlatformInfo(72, AppInfo.appVersionName, false);
        // Its getters query their sources on every call rather than copying values at init, so
        // later logins, city changes or config updates show through; getUserId is the one place
        // with a cache.
        QuickPublishManager.QuickPublishEnvironment quickPublishEnvironment = new QuickPublishManager.QuickPublishEnvironment() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void setMerchantId(String message) {
                Object[] args = new Object[]{message};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "98df3f64527e06a1e1d23a479253f665", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "98df3f64527e06a1e1d23a479253f665");
                } else {
                    // The module hands on the message of its re-login codes (1001, 1002, 1005, 1008)
                    // here; it is forwarded under the fixed code 1001, whatever its content.
                    LegworkBResponseErrorHandler.getInstance().handleResponseError(1001, message);
                }
            }

            @Override
            public String getToken() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "6a44034972d76ca9c48caf9cfa1ec823", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, redirect, false, "6a44034972d76ca9c48caf9cfa1ec823");
                }
                return AppPrefs.getToken();
            }

            @Override
            public int getCityId() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "1229f0c73af6eab0b6bdaad740433362", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "1229f0c73af6eab0b6bdaad740433362")).intValue();
                }
                // Read from the LegworkCityModel singleton on each call, so a city switch is seen
                // at once.
                return LegworkCityModel.getInstance().getCityId();
            }

            @Override
            public Map<String, Object> getParams() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "f4e46cfdcdf5348d270b6c03563d7fbb", 4611686018427387904L)) {
                    return (Map) PatchProxy.accessDispatch(args, this, redirect, false, "f4e46cfdcdf5348d270b6c03563d7fbb");
                }
                // Built anew through BasicParamsModel on each call rather than kept from init.
                return BasicParamsModel.buildCommonParams();
            }

            @Override
            public String getAccountName() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "760548c067d65d065a27d442c511819d", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, redirect, false, "760548c067d65d065a27d442c511819d");
                }
                return AppPrefs.getLoginName();
            }

            @Override
            public String getHttpsUrl() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "d0b562350653da0a7e07af9c3fe8822e", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, redirect, false, "d0b562350653da0a7e07af9c3fe8822e");
                }
                // Taken from the urlHttps field of the current default configuration each time.
                return ConfigurationManager.getInstance().getDefaultConfig().urlHttps;
            }

            @Override
            public boolean isVerified() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                // Stays false unless the check below passes; a patched result returns before it is
                // used.
                boolean result = false;
                if (PatchProxy.isSupport(args, this, redirect, false, "1efe99e59eb83847ef87789fa0584120", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "1efe99e59eb83847ef87789fa0584120")).booleanValue();
                }
                // Both conditions are required: a logged-in account whose user type the app does
                // not serve (not 1, 2 or 4) still yields false.
                if (AppPrefs.isLogin() && AppPrefs.isValidUserType()) {
                    result = true;
                }
                return result;
            }

            // The account's state for the module, under the names the app keeps it: a stored
            // login, a bound (related) EPassport account, the account's shop as its merchant.
            @Override
            public boolean isReady() {
                // Returns the same AppPrefs.isLogin value as isLoggedIn.
                return AppPrefs.isLogin();
            }

            @Override
            public boolean isLoggedIn() {
                return AppPrefs.isLogin();
            }

            @Override
            public boolean isAccountUnbound() {
                // True when AppPrefs holds no related account id, so a fresh install with nothing
                // stored counts as unbound.
                return !AppPrefs.hasRelatedAccountId();
            }

            @Override
            public String getUuid() {
                return AppPrefs.getUuid();
            }

            @Override
            public String getMerchantId() {
                // The merchant id is the stored poi id.
                return AppPrefs.getPoiId();
            }

            // Read by nothing in the module's interface; kept as the first commit wrote them.
            public boolean isPersonalAccount() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "61dd4ff3109d3d1c062d813bc2525297", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "61dd4ff3109d3d1c062d813bc2525297")).booleanValue();
                } else if (AppPrefs.getAccountType() != 1 || AppPrefs.isSubAccount()) {
                    return false;
                } else {
                    return true;
                }
            }

            public boolean isMainAccount() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "4de94d95cbf4846eac164004d578d498", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "4de94d95cbf4846eac164004d578d498")).booleanValue();
                }
                return AppPrefs.isMainAccount();
            }

            public boolean isSubAccount() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "660132bd02c295a3e0e4088e9b6c4225", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "660132bd02c295a3e0e4088e9b6c4225")).booleanValue();
                }
                return AppPrefs.isSubAccount();
            }

            public String getPhone() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "f55aa577934dbb82ddd9099b16b525b0", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, redirect, false, "f55aa577934dbb82ddd9099b16b525b0");
                }
                return AppPrefs.getPaotuiPhone();
            }

            @Override
            public String getUserId() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "784d03d40b17167469d80e5e00f2c9f4", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, redirect, false, "784d03d40b17167469d80e5e00f2c9f4");
                }
                // Reuse the cached text while the stored id is unchanged.
                long p = AppPrefs.getUserId();
                // Locking on cachedUserId makes the comparison and both writes one step, so a
                // concurrent caller never pairs a new id with the old text. Example: the stored id
                // changes from 0 to 12345, the cache becomes 12345 and "12345", and later calls
                // return that same string until the stored id changes again.
                synchronized (cachedUserId) {
                    if (p != cachedUserId[0]) {
                        cachedUserId[0] = p;
                        cachedUserIdText[0] = String.valueOf(p);
                    }
                    return cachedUserIdText[0];
                }
            }

            @Override
            public int getUserType() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "16194c940b03f59df00d882040222125", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "16194c940b03f59df00d882040222125")).intValue();
                }
                // Passed through unchanged; isVerified separately checks AppPrefs.isValidUserType.
                return AppPrefs.getUserType();
            }
        };
        // platformInfo has been assigned by now, so getPlatformInfo and the manager hold the same
        // instance.
        QuickPublishManager.init(application, platformInfo, quickPublishEnvironment);
        // Maps the key string to the OpenQuickOrderSettingHandler class before
        // ReceiverHandlerManager.init is called with the application.
        ReceiverHandlerManager.register("paotuib:open_quick_order_setting_view", OpenQuickOrderSettingHandler.class);
        ReceiverHandlerManager.init(application);
        // The page helper is set only after QuickPublishManager.init has received the application,
        // platform and environment.
        QuickPublishManager.setPageHelper(new QuickPageHelperImpl());
        // checkUpgrade runs before the current version code is written, so whatever it reads of
        // the stored code is still the earlier value.
        AppPrefs.checkUpgrade();
        // Stores the running build's version code, which the next start's checkUpgrade call will
        // find already saved.
        AppPrefs.setVersionCode(AppInfo.appVersionCode);
    }
}
