/*
 * Opens passport pages by name in the container of the given Context. Each helper does nothing
 * when the Context is null or is not a ContainerExtension. openMobileLogin chooses mobile or
 * account login based on a config flag.
 */
package com.meituan.passport.mtui;

import android.content.Context;
import android.os.Bundle;

import com.meituan.passport.PassportUIConfig;

public class JumpUtils {

    public static void openFragment(Context context, String fragmentPage) {

        if (context != null && context instanceof ContainerExtension) {
            ((ContainerExtension) context).getContainer().startFragment(fragmentPage, null);
        }
    }

    /**
     * Works like openFragment but hands the Bundle to startFragment instead of null.
     */
    public static void openFragmentWithArgs(Context context, String fragmentPage, Bundle bundle) {

        if (context != null && context instanceof ContainerExtension) {
            ((ContainerExtension) context).getContainer().startFragment(fragmentPage, bundle);
        }
    }

    public static void openMobileLogin(Context context) {

        if (PassportUIConfig.isMobileLoginFirst()) {
            openFragment(context, "MobileLoginFragment");
        } else {
            openFragment(context, "AccountLoginFragment");
        }

    }

    public static void openDynamicAccountLogin(Context context) {
        openFragment(context, "DynamicAccountLoginFragment");
    }
}
