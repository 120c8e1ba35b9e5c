package com.meituan.epassport.plugins.callbacks;

import android.widget.Button;

/**
 * Sign-up hook that EpassportPlugins hands to the sign-up screens: the mobile sign-up results,
 * and the commit button once it is ready.
 */
public class EpassportSignUpHook extends EpassportMobileSignUpHook {

    public void onSignUpButtonReady(Button button) {
    }
}
