package com.meituan.passport.successcallback;

import android.support.v4.app.Fragment;

/** A password login that succeeded. */
public class AccountLoginSuccessCallback extends LoginSuccessCallback {

    public AccountLoginSuccessCallback(Fragment fragment) {
        super(fragment, 100);
    }
}
