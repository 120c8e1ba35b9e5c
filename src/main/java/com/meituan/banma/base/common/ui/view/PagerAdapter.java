/*
 * Supplies a ViewPager with one page per entry of tabs: getCount is the list size, getItem builds
 * a fresh fragment from the entry's fragment class and arguments, and getPageTitle returns the
 * entry's title. tabs and context are public fields that must be set before the adapter is used,
 * since the constructor only passes the FragmentManager on.
 */
package com.meituan.banma.base.common.ui.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PagerAdapter extends FragmentStatePagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    /**
     * List order fixes page order; a null list makes getCount throw.
     */
    public List<TabInfo> tabs;

    @Override
    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PagerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13539236)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13539236)).intValue();
        }
        return this.tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        Object[] objArr = {new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect = PagerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9322581)) {
            return (Fragment) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9322581);
        }
        TabInfo tabInfo = this.tabs.get(position);
        // Records the page index on the entry each time a fragment is built for it.
        tabInfo.setPosition(position);
        // Fragment.instantiate creates a new instance by class name with the entry's arguments, so
        // a position whose fragment was destroyed gets a new fragment when getItem is called
        // again.
        return Fragment.instantiate(this.context, tabInfo.getFragmentClass().getName(), tabInfo.getArguments());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Object[] objArr = {new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect = PagerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11441437)) {
            return (CharSequence) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11441437);
        }
        return this.tabs.get(position).getTitle();
    }

    /**
     * Protected, so instances come only from subclasses or from this package.
     */
    protected PagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
