/*
 * Supplies the one or two login pages to the pager in QuickLoginActivity: the account-password
 * fragment at position 0 and the mobile verify-code fragment at position 1. Both fragments are
 * created once in the constructor, and the page count comes from the title list set by
 * setTabTitles, which must be called before the adapter is attached. selectPage keeps the account
 * fragment's verification flag and the mobile fragment's captcha flag on only for the page that is
 * showing.
 */
package com.meituan.banma.errand.quickpublish.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.meituan.banma.paotui.adapter.SmartFragmentStatePagerAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class QuickLoginPageAdapter extends SmartFragmentStatePagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private QuickAccountLoginFragment accountFragment;
    private int accountType;
    private QuickMobileLoginFragment mobileFragment;
    private List<String> tabTitles;

    public QuickLoginPageAdapter(FragmentManager fm, int accountType) {
        // The super call has to come first in a Java constructor, so it runs even when a patch
        // replaces the rest.
        super(fm);
        if (PatchProxy.isSupport(new Object[]{fm, new Integer(accountType)}, this, changeQuickRedirect, false, "e50e02558dbed47f3a7c726e753fb3f3", 4611686018427387904L, new Class[]{FragmentManager.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fm, new Integer(accountType)}, this, changeQuickRedirect, false, "e50e02558dbed47f3a7c726e753fb3f3", new Class[]{FragmentManager.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.accountType = 0;
        this.accountType = accountType;
        // Both fragments are built up front and the same instances are returned from getItem on
        // every call.
        this.accountFragment = QuickAccountLoginFragment.newInstance(accountType);
        this.mobileFragment = QuickMobileLoginFragment.newInstance(accountType);
        // Initial flags match page 0 being visible, the same state selectPage(0) produces.
        this.accountFragment.setVerifyRequired(true);
        this.mobileFragment.setShowCaptcha(false);
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "be56f8346bce5e3b36e6711623c4523c", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "be56f8346bce5e3b36e6711623c4523c", new Class[0], Integer.TYPE)).intValue();
        }
        // Throws if setTabTitles has not been called yet; the activity passes a list of 1 or 2
        // titles.
        return this.tabTitles.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "a645d389bf18129fabc9f5aa3da48246", 4611686018427387904L, new Class[]{Integer.TYPE}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "a645d389bf18129fabc9f5aa3da48246", new Class[]{Integer.TYPE}, Fragment.class);
        }
        // Position 0 maps to the account page and 1 to the mobile page; with one title, position 1
        // is never requested.
        switch (position) {
            case 0:
                return this.accountFragment;
            case 1:
                return this.mobileFragment;
            default:
                return null;
        }
    }

    public void setTabTitles(List<String> tabTitles) {
        // Keeps the caller's list itself, so later changes to it change the count and titles.
        this.tabTitles = tabTitles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "490557cfb9ab9c6e693652ee0ece6e0e", 4611686018427387904L, new Class[]{Integer.TYPE}, CharSequence.class)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "490557cfb9ab9c6e693652ee0ece6e0e", new Class[]{Integer.TYPE}, CharSequence.class);
        }
        return this.tabTitles.get(position);
    }

    /**
     * Tracing position 1: accountSelected is false and mobileSelected stays true, so verification
     * turns off and the captcha shows; position 0 gives the reverse.
     */
    public void selectPage(int position) {
        boolean mobileSelected = true;
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "6b1455b5a69d07c4546e748100a5431d", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "6b1455b5a69d07c4546e748100a5431d", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        boolean accountSelected;
        QuickAccountLoginFragment quickAccountLoginFragment = this.accountFragment;
        if (position == 0) {
            accountSelected = true;
        } else {
            accountSelected = false;
        }
        quickAccountLoginFragment.setVerifyRequired(accountSelected);
        QuickMobileLoginFragment quickMobileLoginFragment = this.mobileFragment;
        if (position != 1) {
            mobileSelected = false;
        }
        quickMobileLoginFragment.setShowCaptcha(mobileSelected);
    }
}
