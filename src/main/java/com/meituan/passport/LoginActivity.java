package com.meituan.passport;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;

import com.meituan.passport.mtui.mobileLogin.AccountLoginFragment;

/**
 * The passport login screen that the app opens (UserCenter.startLoginActivity). Its login pages
 * take turns in activity_container: the first page is the account-password login; a page can
 * put another in its place (replaceContainerFragment), which back leaves again. Back on the first
 * page reports a cancelled login (AbsLoginActivity).
 */
public class LoginActivity extends AbsLoginActivity {

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.passport_activity_login);
        if (PassportUIConfig.getLoginTitle() != null) {
            setTitle(PassportUIConfig.getLoginTitle());
        }
        if (savedInstanceState == null) {
            startInputMobileFragment();
        }
    }

    @Override
    public void replaceContainerFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_container, fragment)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    /** Shows the first login page again, dropping the pages put over it. */
    @Override
    public void startInputMobileFragment() {
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fm.beginTransaction().replace(R.id.activity_container, new AccountLoginFragment()).commitAllowingStateLoss();
    }

    /** The height of the action bar above the pages (0 without one). */
    public int getToolBarHeight() {
        ActionBar actionBar = getSupportActionBar();
        return actionBar == null ? 0 : actionBar.getHeight();
    }
}
