/* Stand-in for the passport SDK's SSO-login success callback (package not in the sources, not served). */
package com.meituan.passport.successcallback;

import android.support.v4.app.Fragment;

/** A login with the account of another app on the phone that succeeded. */
public class SSOLoginSuccessCallback extends LoginSuccessCallback {

    /** strategyName: the page that offered the account. */
    public SSOLoginSuccessCallback(Fragment fragment, String strategyName) {
        super(fragment, 400);
    }
}
