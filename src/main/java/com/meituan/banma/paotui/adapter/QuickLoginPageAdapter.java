/*
 * Feeds a login pager whose page 0 is the account login fragment and page 1 the mobile login
 * fragment. Each fragment is created with the login type passed to the constructor. The page count
 * and tab titles both come from the list given to setTitles. That list must be set before the
 * pager asks for either, and its size decides how many positions are requested.
 */
package com.meituan.banma.paotui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.meituan.banma.paotui.ui.fragments.QuickAccountLoginFragment;
import com.meituan.banma.paotui.ui.fragments.QuickMobileLoginFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class QuickLoginPageAdapter extends SmartFragmentStatePagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<String> titles;
    /**
     * Handed unchanged to each fragment's newInstance; the constructor always overwrites the
     * default of 0.
     */
    private int loginType = 0;

    public QuickLoginPageAdapter(FragmentManager fm, int type) {
        super(fm);
        loginType = type;
    }

    @Override
    public int getCount() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5591)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5591)).intValue();
        }
        // A titles list that was never set makes this throw, so setTitles has to come before the
        // adapter is attached.
        return this.titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 5592)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 5592);
        }
        switch (position) {
            case 0:
                return QuickAccountLoginFragment.newInstance(loginType);
            case 1:
                return QuickMobileLoginFragment.newInstance(loginType);
            // Any position past 1 yields no fragment, even if more titles were supplied.
            default:
                return null;
        }
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 5593)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 5593);
        }
        return this.titles.get(position);
    }
}
