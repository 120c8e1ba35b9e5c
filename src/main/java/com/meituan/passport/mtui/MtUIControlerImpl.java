/*
 * Default factory for the passport screens: each create method builds one fragment and passes it,
 * with the caller's Bundle, through attachArguments. That method sets the Bundle as the fragment's
 * arguments and returns the fragment.
 */
package com.meituan.passport.mtui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meituan.passport.IMtUIControler;
import com.meituan.passport.mtui.mobileLogin.AccountLoginFragment;
import com.meituan.passport.mtui.mobileLogin.DynamicAccountLoginFragment;
import com.meituan.passport.mtui.retrievepassword.RetrievePasswordFragment;

/**
 * 默认实现的UI
 */

public class MtUIControlerImpl implements IMtUIControler {
    @Override
    public Fragment createIndexFragment(Bundle arguments) {
        return attachArguments(IndexFragment.newInstance(), arguments);
    }

    @Override
    public Fragment createAbTestFragment(Bundle arguments) {
        return attachArguments(new MobileAbTestFragment(), arguments);
    }

    @Override
    public Fragment createAccountLoginFragment(Bundle bundle) {
        // Same fragment type as createLoginFragment, except that an accountLogin value of "true"
        // is put through putArgument before the caller's Bundle is attached.
        AccountLoginFragment accountLoginFragment = new AccountLoginFragment();
        accountLoginFragment.putArgument("accountLogin", "true");
        return attachArguments(accountLoginFragment, bundle);
    }

    @Override
    public Fragment createLoginFragment(Bundle args) {
        return attachArguments(new AccountLoginFragment(), args);
    }

    @Override
    public Fragment createDynamicLoginFragment(Bundle arguments) {
        return attachArguments(new DynamicAccountLoginFragment(), arguments);
    }

    @Override
    public Fragment createRetrievePasswordFragment(Bundle args) {
        return attachArguments(new RetrievePasswordFragment(), args);
    }

    /**
     * Returns the same fragment it was given, so each create method can return its result
     * directly.
     */
    public Fragment attachArguments(Fragment fragment, Bundle arguments) {
        fragment.setArguments(arguments);
        return fragment;
    }
}
