/*
 * Static entry points to the passport SDK obtained from EPassportSDKProvider, covering sign-up,
 * phone binding, password change and login. login wraps loginWithCallback with a new
 * EPassportLoginCallback. loginWithCallback loads app preferences on each call and, unless the
 * default role blocks it, opens EPassportLoginActivity through the SDK using the application
 * context. startLogin reaches the same SDK call directly with the caller's context. Every method
 * except startLogin first lets PatchProxy run a registered replacement instead of its body.
 */
package com.meituan.banma.paotui.utility;

import android.content.Context;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.quickpublish.utility.MonitorUtil;
import com.meituan.banma.paotui.login.EPassportLoginCallback;
import com.meituan.banma.paotui.login.EPassportSDKProvider;
import com.meituan.banma.paotui.ui.EPassportLoginActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LegworkBLoginUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Unlike bindPhone2 and modifyPassword2, the context is passed to the SDK without a null
     * check.
     */
    public static void signUp2(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = LegworkBLoginUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a926df3b2e7325b807bf651193c74b0b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a926df3b2e7325b807bf651193c74b0b");
        } else {
            EPassportSDKProvider.getSdk().signUp(context);
        }
    }

    public static void bindPhone2(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = LegworkBLoginUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "3594e4f2dd475088861c90ffc9e9f88d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "3594e4f2dd475088861c90ffc9e9f88d");
        } else if (context != null) {
            EPassportSDKProvider.getSdk().bindPhone(context);
        }
    }

    public static void modifyPassword2(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = LegworkBLoginUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e1b86795bb7e0c8b03be0b78a2c79494", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e1b86795bb7e0c8b03be0b78a2c79494");
        } else if (context != null) {
            EPassportSDKProvider.getSdk().modifyPassword(context);
        }
    }

    public static void login() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LegworkBLoginUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "498bbc075862ad06e78a898976af58cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "498bbc075862ad06e78a898976af58cc");
        } else {
            // Each call builds its own default callback, so callers that need the login result
            // must use loginWithCallback instead.
            loginWithCallback(new EPassportLoginCallback());
        }
    }

    public static void loginWithCallback(EPassportLoginCallback ePassportLoginCallback) {
        Object[] objArr = {ePassportLoginCallback};
        ChangeQuickRedirect changeQuickRedirect = LegworkBLoginUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d483308c66a50390f4cd275790513a67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d483308c66a50390f4cd275790513a67");
            return;
        }
        // Runs on every call, so the role test below sees preferences loaded at call time.
        AppPrefs.load();
        // role type 2 only reports a monitor event instead of opening the login
        if (AppPrefs.getDefaultRole() == 2) {
            MonitorUtil.report("errandPersonalRoleTypeEpassportLogin", null);
        } else if (ApplicationContext.getContext() != null) {
            EPassportSDKProvider.getSdk().customLogin(ApplicationContext.getContext(), EPassportLoginActivity.class, -1, ePassportLoginCallback);
        }
    }

    /** Opens the merchant login from the given screen, handing the result to the app's callback. */
    public static void startLogin(Context context) {
        // Skips the patch check, preference load and role test that loginWithCallback applies, and
        // passes the caller's context without a null check.
        EPassportSDKProvider.getSdk().customLogin(context, EPassportLoginActivity.class, -1, new EPassportLoginCallback());
    }
}
