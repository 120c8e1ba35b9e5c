package com.meituan.passport;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;

import com.meituan.passport.mtui.ContainerExtension;
import com.meituan.passport.mtui.ContainerFragment;

/**
 * The passport login screen that the app opens (UserCenter.startLoginActivity). The container of
 * the login pages (ContainerFragment) fills activity_container and switches the pages by name
 * (getContainer); a page can put another screen part in the container's place
 * (replaceContainerFragment), which back leaves again. Back goes to the pages first; when none
 * takes it, the login is cancelled (AbsLoginActivity).
 */
public class LoginActivity extends AbsLoginActivity implements ContainerExtension, OnBackExtension {
    static final String CONTAINER = "container";
    private final BackClickCompat backClickCompat = new BackClickCompat();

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

    /** Shows the pages' container again, on its first page, dropping what was put over it. */
    @Override
    public void startInputMobileFragment() {
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fm.beginTransaction().replace(R.id.activity_container, ContainerFragment.newInstance(), CONTAINER)
                .commitNowAllowingStateLoss();
    }

    @Override
    public FragmentStarter getContainer() {
        return (FragmentStarter) getSupportFragmentManager().findFragmentByTag(CONTAINER);
    }

    @Override
    public void addToBackList(Object object, BackClickCompat.OnBackClicked onBackClicked) {
        backClickCompat.addToBackList(object, onBackClicked);
    }

    @Override
    public void onResume(Object object) {
        backClickCompat.onResume(object);
    }

    @Override
    public void onBackPressed() {
        if (!backClickCompat.handleBackClick()) {
            super.onBackPressed();
        }
    }

    /** The height of the action bar above the pages (0 without one). */
    public int getToolBarHeight() {
        ActionBar actionBar = getSupportActionBar();
        return actionBar == null ? 0 : actionBar.getHeight();
    }

    /** Told the masked number of the SIM once the carrier's pre-login answers, or its failure. */
    public interface PreLoginCallback {
        void onSuccess(String securityPhone);

        void onFail(int code, String message);
    }
}
