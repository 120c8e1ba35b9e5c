package com.meituan.passport;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meituan.passport.mtui.IndexFragment;
import com.meituan.passport.mtui.MobileAbTestFragment;
import com.meituan.passport.mtui.mobileLogin.AccountLoginFragment;
import com.meituan.passport.mtui.mobileLogin.DynamicAccountLoginFragment;

/** Makes the pages of the login screen by name, each with the arguments it is started with. */
public class LoginFragmentFactory {

    /** The first page: the third-party logins or the mobile number (IndexFragment.newInstance). */
    public Fragment createDefaultFragment(Bundle arguments) {
        return withArguments(IndexFragment.newInstance(), arguments);
    }

    public Fragment createMobileAbTestFragment(Bundle arguments) {
        return withArguments(new MobileAbTestFragment(), arguments);
    }

    /** Login with a code texted to the mobile. */
    public Fragment createDynamicAccountLoginFragment(Bundle arguments) {
        return withArguments(new DynamicAccountLoginFragment(), arguments);
    }

    /** Password login for the mobile number given on the page before. */
    public Fragment createMobileLoginFragment(Bundle arguments) {
        return withArguments(new AccountLoginFragment(), arguments);
    }

    /** Password login with any account name. */
    public Fragment createAccountLoginFragment(Bundle arguments) {
        AccountLoginFragment fragment = new AccountLoginFragment();
        fragment.putArgument("accountLogin", "true");
        return withArguments(fragment, arguments);
    }

    private static Fragment withArguments(Fragment fragment, Bundle arguments) {
        fragment.getArguments().putAll(arguments);
        return fragment;
    }
}
