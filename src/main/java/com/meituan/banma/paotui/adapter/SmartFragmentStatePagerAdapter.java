/*
 * Abstract base over FragmentStatePagerAdapter that only passes the FragmentManager to its
 * superclass; subclasses supply the page count and fragments.
 */
package com.meituan.banma.paotui.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class SmartFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected SmartFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
