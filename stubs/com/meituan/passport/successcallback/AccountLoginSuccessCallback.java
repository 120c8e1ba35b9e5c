/* Stand-in for the passport SDK's password-login success callback (package not in the sources, not served). */
package com.meituan.passport.successcallback;

import android.support.v4.app.Fragment;

/** A password login that succeeded. */
public class AccountLoginSuccessCallback extends LoginSuccessCallback {

    public AccountLoginSuccessCallback(Fragment fragment) {
        super(fragment, 100);
    }
}
