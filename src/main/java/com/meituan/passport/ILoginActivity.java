package com.meituan.passport;

import android.support.v4.app.Fragment;

/** What the login pages ask of the login screen that hosts them. */
public interface ILoginActivity {
    void replaceContainerFragment(Fragment fragment);

    void startInputMobileFragment();
}
