/*
 * Supplies the login fragments for the pager according to the theme's login type: ACCOUNT and
 * MOBILE give one page, while ACCOUNT_MOBILE and MOBILE_ACCOUNT give two pages in the order their
 * names list. getItem builds a new fragment from the current account, click listener and behavior
 * mark, so these setters only reach fragments created after they are called.
 * setLoginBtnClickListener is the exception, because it also updates the fragments already held.
 * The adapter also tracks the fragments currently instantiated and the primary page.
 */
package com.meituan.epassport.modules.login.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.SpannableString;
import android.view.ViewGroup;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.theme.EPassportTheme;

import java.util.ArrayList;

public class LoginPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The titles field is static and is assigned only for the two-page types, so for ACCOUNT or
     * MOBILE it keeps whatever an earlier instance stored.
     */
    public static String[] titles;
    public ArrayList<Fragment> fragments;
    public Context context;
    public EPassportSDK.LoginBtnClickListener loginBtnClickListener;
    public Fragment currentFragment;
    public String account;
    public int behaviorMark = 0;
    public AccountLoginFragment accountLoginFragment;

    public LoginPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        // getCount reads the theme's login type, so the list starts with a capacity of 0, 1 or 2.
        this.fragments = new ArrayList<>(getCount());
        this.context = context;
        EPassportTheme.LoginType loginType = BizThemeManager.theme.getLoginType();
        if (loginType == EPassportTheme.LoginType.ACCOUNT_MOBILE) {
            titles = new String[]{"\u8d26\u53f7\u5bc6\u7801\u767b\u5f55", "\u624b\u673a\u9a8c\u8bc1\u767b\u5f55"};
        } else if (loginType == EPassportTheme.LoginType.MOBILE_ACCOUNT) {
            titles = new String[]{"\u624b\u673a\u9a8c\u8bc1\u767b\u5f55", "\u8d26\u53f7\u5bc6\u7801\u767b\u5f55"};
        }
    }

    public void setBehaviorMark(int behaviorMark) {
        this.behaviorMark = behaviorMark;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super.instantiateItem can return a fragment restored from saved state instead of calling
        // getItem, so the click listener is applied here again. The cast expects every page to be
        // a BaseLoginFragment.
        BaseLoginFragment fragment = (BaseLoginFragment) super.instantiateItem(container, position);
        if (fragment != null) {
            if (loginBtnClickListener != null)
                fragment.setLoginBtnClickListener(loginBtnClickListener);
        }
        fragments.add(fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The fragment leaves the list before the base class removes it from the pager.
        fragments.remove(object);
        super.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The primary page is recorded on every call, so currentFragment follows the page
        // currently shown.
        this.currentFragment = (Fragment) object;
    }

    public MobileLoginFragment mobileLoginFragment;

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Each case also stores the new fragment in its typed field so that
        // setLoginBtnClickListener can reach it later. For example, with MOBILE_ACCOUNT, position
        // 1 yields an AccountLoginFragment.
        switch (BizThemeManager.theme.getLoginType()) {
            case ACCOUNT:
                this.accountLoginFragment = AccountLoginFragment.newInstance(account, loginBtnClickListener, behaviorMark);
                fragment = accountLoginFragment;
                break;
            case MOBILE:
                this.mobileLoginFragment = MobileLoginFragment.newInstance(account, loginBtnClickListener, behaviorMark);
                fragment = mobileLoginFragment;
                break;
            case ACCOUNT_MOBILE:
                if (position == 0) {
                    this.accountLoginFragment = AccountLoginFragment.newInstance(account, loginBtnClickListener, behaviorMark);
                    fragment = accountLoginFragment;
                } else {
                    this.mobileLoginFragment = MobileLoginFragment.newInstance(account, loginBtnClickListener, behaviorMark);
                    fragment = mobileLoginFragment;
                }
                break;
            case MOBILE_ACCOUNT:
                if (position == 0) {
                    this.mobileLoginFragment = MobileLoginFragment.newInstance(account, loginBtnClickListener, behaviorMark);
                    fragment = mobileLoginFragment;
                } else {
                    this.accountLoginFragment = AccountLoginFragment.newInstance(account, loginBtnClickListener, behaviorMark);
                    fragment = accountLoginFragment;
                }
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        int num;
        switch (BizThemeManager.theme.getLoginType()) {
            case ACCOUNT:
            case MOBILE:
                num = 1;
                break;
            case ACCOUNT_MOBILE:
            case MOBILE_ACCOUNT:
                num = 2;
                break;
            // A login type outside these four gives zero pages.
            default:
                num = 0;
        }
        return num;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position indexes titles in the same order that the constructor chose for the
        // two-page types.
        return new SpannableString(titles[position]);
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setLoginBtnClickListener(EPassportSDK.LoginBtnClickListener loginBtnClickListener) {
        // A null listener is ignored and the previous listener stays in place.
        if (loginBtnClickListener == null) return;
        this.loginBtnClickListener = loginBtnClickListener;
        if (accountLoginFragment != null) {
            accountLoginFragment.setLoginBtnClickListener(loginBtnClickListener);
        }
        if (mobileLoginFragment != null) {
            mobileLoginFragment.setLoginBtnClickListener(loginBtnClickListener);
        }
    }
}
