/*
 * Turns the list of guide page descriptions into fragments for a ViewPager. For each requested
 * index, getItem copies the entry's position, image ids and enter-button flag into an argument
 * Bundle, and picks the fragment class from the entry's type. getCount reports the list size. The
 * list is held by reference, so the adapter reads whatever it holds at call time.
 */
package com.meituan.banma.paotui.guide;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class GuideContentPagerAdapter extends FragmentPagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<GuideDataBean> dataList;

    public GuideContentPagerAdapter(FragmentManager fragmentManager, @NonNull List<GuideDataBean> list) {
        // Java requires super to run first in a constructor, so the FragmentManager is passed on
        // even when PatchProxy then takes over the rest.
        super(fragmentManager);
        Object[] objArr = new Object[]{fragmentManager, list};
        ChangeQuickRedirect changeQuickRedirect = GuideContentPagerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1760564)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1760564);
            return;
        }
        this.dataList = list;
    }

    @Override
    public Fragment getItem(int i) {
        Object[] objArr = new Object[]{Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = GuideContentPagerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8065621)) {
            return (Fragment) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8065621);
        }
        // An index outside 0 to size - 1 makes List.get throw IndexOutOfBoundsException.
        GuideDataBean guideDataBean = this.dataList.get(i);
        Bundle bundle = new Bundle();
        // Values are copied as the entry holds them; an imageBgId of -1 is passed on unchanged.
        bundle.putInt("position", i);
        bundle.putInt("imageID", guideDataBean.imageId);
        bundle.putInt("imageBgID", guideDataBean.imageBgId);
        bundle.putBoolean("showEnterButton", guideDataBean.showEnterButton);
        // Type 0 gives a GuideShowFragment; type 1 and any other value give a GuideStartFragment,
        // so an unknown type still yields a page. For example, GuideActivity's three entries all
        // have type 0 and become three GuideShowFragments.
        switch (guideDataBean.type) {
            case 0:
                GuideShowFragment guideShowFragment = new GuideShowFragment();
                guideShowFragment.setArguments(bundle);
                return guideShowFragment;
            case 1:
                GuideStartFragment guideStartFragment = new GuideStartFragment();
                guideStartFragment.setArguments(bundle);
                return guideStartFragment;
            default:
                GuideStartFragment guideStartFragment2 = new GuideStartFragment();
                guideStartFragment2.setArguments(bundle);
                return guideStartFragment2;
        }
    }

    @Override
    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GuideContentPagerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6738685)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6738685)).intValue();
        }
        // Follows the list size at call time: 3 for the list GuideActivity builds.
        return this.dataList.size();
    }
}
