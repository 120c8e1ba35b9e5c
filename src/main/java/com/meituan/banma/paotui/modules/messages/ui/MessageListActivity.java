/*
 * Shows the message center screen: a ViewPager filled by MessagePagerAdapter, with a two-tab
 * header shown only when CommonUtil.isCourier() returns true. onCreate binds the views, sets
 * tabsEnabled, builds the adapter with that same flag, and then picks the starting page from the
 * "skip_tab" intent extra. Page changes from swiping or from the left and right tab clicks all
 * reach the page-change listener, which calls updateTabStyle and the adapter's onPageSelected so
 * the header and the adapter stay in step. Each top-level method of the activity first asks
 * PatchProxy and, when a redirect supports the call, returns the dispatched result instead of
 * running its body.
 */
package com.meituan.banma.paotui.modules.messages.ui;

import com.meituan.banma.paotui.utility.CommonUtil;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.modules.messages.adapter.MessagePagerAdapter;
import com.meituan.banma.paotui.ui.BaseActivity;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 消息中心
 */
public class MessageListActivity extends BaseActivity {
    /**
     * Redirect checked by every PatchProxy.isSupport call in this class; while it supports a call,
     * PatchProxy.accessDispatch handles it and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.viewpager)
    public ViewPager viewpager;
    @BindView(R.id.tab_layout)
    public View tabLayout;
    @BindView(R.id.tab_title_1)
    public TextView tvTabTitle1;
    @BindView(R.id.tab_title_line_1)
    public View tabTitleLine1;
    @BindView(R.id.tab_title_2)
    public TextView tvTabTitle2;
    @BindView(R.id.tab_title_line_2)
    public View tabTitleLine2;

    /**
     * Set once in onCreate. When false, the header stays hidden, and updateTabStyle and both tab
     * click handlers return without doing anything.
     */
    public boolean tabsEnabled;

    @Override
    public String getToolbarTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10293385)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10293385);
        }
        return this.getString(R.string.message_center_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 3399052)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 3399052);
            return;
        }
        super.onCreate(savedInstanceState);
        Statistics.i(AppUtil.a((Object) this));
        Statistics.l(AppUtil.a((Object) this));
        setContentView(R.layout.activity_message_list);
        ButterKnife.bind(this);
        // Decided before the adapter is built, because the same flag goes to MessagePagerAdapter
        // and controls the header.
        tabsEnabled = CommonUtil.isCourier();
        if (tabsEnabled) {
            // The listener is registered later, and selecting page 0 while it is already current
            // does not report a page change, so without this call the first tab would start
            // unstyled.
            this.updateTabStyle(0);
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        // Declared final so the anonymous listener below can forward selections to it.
        final MessagePagerAdapter adapter = new MessagePagerAdapter(getSupportFragmentManager(), tabsEnabled);

        viewpager.setAdapter(adapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tab clicks call setCurrentItem, which leads here when the page actually changes,
                // so clicks and swipes share this one styling path.
                MessageListActivity.this.updateTabStyle(position);
                adapter.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives page 0, and any value of 2 or more is clamped to 1 (for
            // example, skip_tab=5 opens page 1). Values below 2 are passed through as given.
            int subTabIndex = intent.getIntExtra("skip_tab", 0);
            if (subTabIndex >= 2) {
                subTabIndex = 1;
            }
            viewpager.setCurrentItem(subTabIndex);
        }
    }

    /**
     * Index 0 gives tab 1 the theme color, a bold title and a visible underline, and greys tab 2.
     * Any other index, not only 1, highlights tab 2 instead. With tabs disabled the header views
     * are left untouched.
     */
    private void updateTabStyle(int tabIndex) {
        if (PatchProxy.isSupport(new Object[]{tabIndex}, this, changeQuickRedirect, 11028961)) {
            PatchProxy.accessDispatch(new Object[]{tabIndex}, this, changeQuickRedirect, 11028961);
            return;
        }
        if (!tabsEnabled) {
            return;
        }
        if (tabIndex == 0) {
            tvTabTitle1.setTextColor(getResources().getColor(R.color.errand_common_theme_color));
            tvTabTitle1.setTypeface(Typeface.DEFAULT_BOLD);
            tabTitleLine1.setVisibility(View.VISIBLE);

            tvTabTitle2.setTextColor(getResources().getColor(R.color.black_light));
            tvTabTitle2.setTypeface(Typeface.DEFAULT);
            tabTitleLine2.setVisibility(View.GONE);
        } else {
            tvTabTitle1.setTextColor(getResources().getColor(R.color.black_light));
            tvTabTitle1.setTypeface(Typeface.DEFAULT);
            tabTitleLine1.setVisibility(View.GONE);

            tvTabTitle2.setTextColor(getResources().getColor(R.color.errand_common_theme_color));
            tvTabTitle2.setTypeface(Typeface.DEFAULT_BOLD);
            tabTitleLine2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds an explicit intent with no extras, so the screen opens on page 0 unless the caller
     * adds skip_tab.
     */
    public static Intent getStartIntent(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 5233608)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 5233608);
        }
        return new Intent(context, MessageListActivity.class);
    }

    @OnClick(R.id.left_tab)
    public void leftTabClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7605915)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7605915);
            return;
        }
        if (!tabsEnabled) {
            return;
        }
        PagerAdapter adapter = viewpager.getAdapter();
        // Needs at least one page before jumping to page 0, and quietly ignores the click
        // otherwise.
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        viewpager.setCurrentItem(0);
    }

    @OnClick(R.id.right_tab)
    public void rightTabClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1703040)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1703040);
            return;
        }
        if (!tabsEnabled) {
            return;
        }
        PagerAdapter adapter = viewpager.getAdapter();
        // Needs at least two pages, so with a single-page adapter the right tab is ignored instead
        // of asking for page 1.
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        viewpager.setCurrentItem(1);
    }
}
