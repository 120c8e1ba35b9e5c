package com.meituan.banma.paotui.utility;

import android.content.Context;

import com.meituan.banma.paotui.login.EPassportSDKProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Static entry points that hand account flows to the e-passport SDK, fetched from
 * EPassportSDKProvider on every call.
 */
public class LoginUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts sign-up through the e-passport SDK.
     *
     * @param context Context
     */
    public static void launchSignUp(Context context) {
        // When a patch redirect is installed and claims this method, the call goes to the patch
        // and the SDK call below is skipped.
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 6659)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, null, changeQuickRedirect, true, 6659);
        } else {
            EPassportSDKProvider.getSdk().signUp(context);
        }
    }

    /**
     * Starts phone binding through the e-passport SDK; does nothing without a context.
     *
     * @param context Context
     */
    public static void launchBindPhone(Context context) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 6660)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, null, changeQuickRedirect, true, 6660);
        } else if (context != null) {
            EPassportSDKProvider.getSdk().bindPhone(context);
        }
    }

    /**
     * Starts the password change through the e-passport SDK; does nothing without a context.
     *
     * @param context Context
     */
    public static void launchModifyPassword(Context context) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 6661)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, null, changeQuickRedirect, true, 6661);
        } else if (context != null) {
            EPassportSDKProvider.getSdk().modifyPassword(context);
        }
    }
}
