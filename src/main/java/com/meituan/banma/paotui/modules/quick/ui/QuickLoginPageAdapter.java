/*
 * Supplies the login screen's pages: a password-login fragment at position 0 and a
 * verification-code fragment at position 1. Both are created once, in the constructor, for the
 * given account type. The page count and titles come from a list the caller must pass to
 * setTabTitles before the pager uses the adapter. selectPage, driven by page changes, turns on the
 * captcha flag only for the fragment at the selected index.
 */
package com.meituan.banma.paotui.modules.quick.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.meituan.banma.paotui.adapter.SmartFragmentStatePagerAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class QuickLoginPageAdapter extends SmartFragmentStatePagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private QuickAccountLoginFragment accountLoginFragment;
    private int accountType;
    private QuickMobileLoginFragment mobileLoginFragment;
    private List<String> tabTitles;

    public QuickLoginPageAdapter(FragmentManager fragmentManager, int accountType) {
        super(fragmentManager);
        if (PatchProxy.isSupport(new Object[]{fragmentManager, new Integer(accountType)}, this, changeQuickRedirect, false, "484502de09b75990c1c743775b89f63b", 4611686018427387904L, new Class[]{FragmentManager.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragmentManager, new Integer(accountType)}, this, changeQuickRedirect, false, "484502de09b75990c1c743775b89f63b", new Class[]{FragmentManager.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.accountType = 0;
        this.accountType = accountType;
        this.accountLoginFragment = QuickAccountLoginFragment.newInstance(accountType);
        this.mobileLoginFragment = QuickMobileLoginFragment.newInstance(accountType);
        // The flags start as selectPage(0) would set them, matching the pager's first page.
        this.accountLoginFragment.setCaptchaRequired(true);
        this.mobileLoginFragment.setCaptchaRequired(false);
    }

    @Override
    public int getCount() {
        // The count follows the title list size, 1 or 2 as the activity builds it. If setTabTitles
        // was never called, size() on the null list throws.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "67deb856672ba5142eb4abcab756727d", 4611686018427387904L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "67deb856672ba5142eb4abcab756727d", new Class[0], Integer.TYPE)).intValue() : this.tabTitles.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "4431b7570b4e78323b325a0993a63c02", 4611686018427387904L, new Class[]{Integer.TYPE}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "4431b7570b4e78323b325a0993a63c02", new Class[]{Integer.TYPE}, Fragment.class);
        }
        // The same two fragment instances are returned on every call, never rebuilt. Positions
        // past 1 return null; with the activity's list of at most two titles, those positions are
        // not requested.
        switch (position) {
            case 0:
                return this.accountLoginFragment;
            case 1:
                return this.mobileLoginFragment;
            default:
                return null;
        }
    }

    public void setTabTitles(List<String> tabTitles) {
        // Stores the caller's list as given, so later changes to that list change the count and
        // titles.
        this.tabTitles = tabTitles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is looked up by index in the same list that getCount measures.
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "d1dd2442af10df507680fc07b6b98dcc", 4611686018427387904L, new Class[]{Integer.TYPE}, CharSequence.class) ? (CharSequence) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "d1dd2442af10df507680fc07b6b98dcc", new Class[]{Integer.TYPE}, CharSequence.class) : this.tabTitles.get(position);
    }

    // Tells each fragment whether its page is the one now shown.
    public void selectPage(int position) {
        // Starts true and is cleared when position is not 1, so it ends as position == 1. For
        // example, selectPage(1) sets the account flag false and the mobile flag true, and
        // selectPage(0) sets true and false.
        boolean mobileCaptchaRequired = true;
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "48d613f509ef262f6c263aab4231aae2", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "48d613f509ef262f6c263aab4231aae2", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.accountLoginFragment.setCaptchaRequired(position == 0);
        QuickMobileLoginFragment quickMobileLoginFragment = this.mobileLoginFragment;
        if (position != 1) {
            mobileCaptchaRequired = false;
        }
        quickMobileLoginFragment.setCaptchaRequired(mobileCaptchaRequired);
    }
}
