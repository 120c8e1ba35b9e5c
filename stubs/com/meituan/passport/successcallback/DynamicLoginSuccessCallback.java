/* Stand-in for the passport SDK's code-login success callback (package not in the sources, not served). */
package com.meituan.passport.successcallback;

import android.support.v4.app.Fragment;

/** A login with a texted code that succeeded. */
public class DynamicLoginSuccessCallback extends LoginSuccessCallback {

    public DynamicLoginSuccessCallback(Fragment fragment) {
        super(fragment, 200);
    }
}
