/*
 * Bridge module "LoginModule" that lets JavaScript start an API login. APILogin chooses among four
 * paths from two inputs: whether loginType is 1, and whether ApiLoginManager reports its activity
 * option as open. When that option is open, the manager handles the login itself and no activity
 * is launched. Otherwise ApiLoginActivity is started from the current activity, with the same
 * "Login" action and, for type 1, the same extra arguments the manager path receives.
 */
package com.meituan.banma.paotui.mrn.bridgemodule;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.login.ApiLoginActivity;
import com.meituan.banma.paotui.login.ApiLoginManager;

import javax.annotation.Nonnull;

public class ErrandLoginModule extends ReactContextBaseJavaModule {

    public static final String NAME = "LoginModule";


    public ErrandLoginModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void APILogin(int loginType) {
        // Only the value 1 selects the dispatch path; any other value, including 0 or negative
        // numbers, takes the handle/startWithAction path.
        if (loginType == 1) {
            if (ApiLoginManager.getInstance().isActivityOptOpen()) {
                ApiLoginManager.getInstance().dispatchLoginStatus("Login", null, 2);
            } else {
                ApiLoginActivity.start(ApplicationContext.getCurrentActivity(), "Login", null, 2);
            }
        } else {
            if (ApiLoginManager.getInstance().isActivityOptOpen()) {
                ApiLoginManager.getInstance().handleLoginStatus("Login");
            } else {
                ApiLoginActivity.startWithAction(ApplicationContext.getCurrentActivity(), "Login");
            }
        }

    }
}
