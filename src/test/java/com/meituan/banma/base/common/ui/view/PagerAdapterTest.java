/*
 * Attaches a one-tab PagerAdapter to a ViewPager in a bare FragmentActivity and checks that the
 * fragment manager then holds exactly one fragment, the first tab's.
 */
package com.meituan.banma.base.common.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PagerAdapterTest {

    @Test
    public void pagerShowsTheFirstTabsFragment() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // An anonymous subclass with no overrides; its context and tabs fields are set directly
        // instead of through a constructor.
        PagerAdapter adapter = new PagerAdapter(activity.getSupportFragmentManager()) {
        };
        adapter.context = activity;
        adapter.tabs = Collections.singletonList(new TabInfo("first", Fragment.class, null));
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        pager.setAdapter(adapter);
        // Idling the main looper runs the pending fragment work before the fragments are counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }
}
