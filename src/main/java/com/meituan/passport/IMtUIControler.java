package com.meituan.passport;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/** Makes the pages of the login screen, each with the arguments it is started with. */
public interface IMtUIControler {
    /** The first page: the third-party logins or the mobile number. */
    Fragment createIndexFragment(Bundle arguments);

    Fragment createAbTestFragment(Bundle arguments);

    /** Password login with any account name. */
    Fragment createAccountLoginFragment(Bundle arguments);

    /** Password login for the mobile number given on the page before. */
    Fragment createLoginFragment(Bundle arguments);

    /** Login with a code texted to the mobile. */
    Fragment createDynamicLoginFragment(Bundle arguments);

    /** The forgotten-password page. */
    Fragment createRetrievePasswordFragment(Bundle arguments);
}
