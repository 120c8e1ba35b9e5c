/*
 * Shows a login screen tailored to an account type passed in the launching intent. The type picks
 * the theme, the toolbar colours and title, and whether one or two login pages appear. onCreate
 * reads the type and finishes at once if it is 0; otherwise it themes, inflates, styles the
 * toolbar and builds the pages, in that order. Page content comes from QuickLoginPageAdapter,
 * which gets the activity's title list and takes its page count from it. A ViewPager and a
 * TabLayout are linked both ways, and each page change is passed on to the adapter's selectPage.
 */
package com.meituan.banma.paotui.modules.quick.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.ui.BaseActivity;
import com.meituan.banma.paotui.utility.StatisticsUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class QuickLoginActivity extends BaseActivity {
    public static final String ACCOUNT_TYPE = "account_type";
    /**
     * Robust patch hook. At the start of each method below, when PatchProxy.isSupport reports a
     * patch, PatchProxy.accessDispatch runs it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView accountPasswordLoginTitle;
    /**
     * Zero means no type was supplied; onCreate treats it as invalid and finishes.
     */
    public int accountType;
    public ViewPager quickLoginViewpager;
    public QuickLoginPageAdapter quickLoginPageAdapter;
    public TabLayout slidingTabs;
    /**
     * Holds one title per page. This same list instance is handed to the adapter, whose getCount
     * reads its size, so its entries decide how many pages exist.
     */
    public List<String> tabTitleList;

    public QuickLoginActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5fb38d07c18d829a26b304764677971d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5fb38d07c18d829a26b304764677971d", new Class[0], Void.TYPE);
            return;
        }
        this.accountType = 0;
        this.tabTitleList = new ArrayList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "93fab29ae08187b92be878a38a6eb01a", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "93fab29ae08187b92be878a38a6eb01a", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // A missing extra yields the default 0, which triggers the early finish below.
        this.accountType = getIntent().getIntExtra(ACCOUNT_TYPE, 0);
        if (this.accountType == 0) {
            // Returning here, before the theme and layout steps, means a launch without a type
            // shows nothing and none of the view setup runs.
            finish();
            return;
        }
        // The theme is applied before setContentView so the inflated views pick up its styles;
        // views that already exist would not be restyled by a later call.
        setUpTheme();
        setContentView(R.layout.activity_quick_login);
        // Toolbar styling comes after the layout is set, since it colours the toolbar and its text
        // view.
        setUpToolbarStyle();
        // This runs before showPasswordAndMobileLogin, which dereferences slidingTabs,
        // accountPasswordLoginTitle and quickLoginViewpager.
        ButterKnife.inject(this);
        showPasswordAndMobileLogin();
        StatisticsUtil.recordPageView(this.accountType, getLocalClassName());
    }

    /**
     * Puts accountType into the intent under ACCOUNT_TYPE and launches with startActivity. Passing
     * 0 makes the new activity finish straight away in onCreate.
     */
    public static void startForResult(FragmentActivity activity, int accountType) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(accountType)}, null, changeQuickRedirect, true, "ff99d432a3ead23db0a5de1788c98156", 4611686018427387904L, new Class[]{FragmentActivity.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(accountType)}, null, changeQuickRedirect, true, "ff99d432a3ead23db0a5de1788c98156", new Class[]{FragmentActivity.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(activity, QuickLoginActivity.class);
        intent.putExtra(ACCOUNT_TYPE, accountType);
        activity.startActivity(intent);
    }

    /**
     * Builds the page list and links tabs and pager. The password page is always first, at
     * position 0. Every type except 2 also gets the verification-code page at position 1 and
     * visible tabs; type 2 gets one page, hidden tabs and a plain title view instead. For example,
     * type 3 yields two titles, so the adapter reports two pages.
     */
    private void showPasswordAndMobileLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2260af8690c873706d6c1519f8907470", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2260af8690c873706d6c1519f8907470", new Class[0], Void.TYPE);
            return;
        }
        this.tabTitleList.add(getResources().getString(R.string.account_password_login));
        this.slidingTabs.addTab(this.slidingTabs.newTab().setText(getResources().getString(R.string.account_password_login)));
        if (this.accountType != 2) {
            this.slidingTabs.setVisibility(View.VISIBLE);
            this.accountPasswordLoginTitle.setVisibility(View.GONE);
            this.tabTitleList.add(getResources().getString(R.string.mobile_verify_code_login));
            this.slidingTabs.addTab(this.slidingTabs.newTab().setText(getResources().getString(R.string.mobile_verify_code_login)));
        } else {
            this.slidingTabs.setVisibility(View.GONE);
            this.accountPasswordLoginTitle.setVisibility(View.VISIBLE);
        }
        // setTabTitles is called before setAdapter because the pager can ask for getCount as soon
        // as it has the adapter, and getCount reads the title list.
        this.quickLoginPageAdapter = new QuickLoginPageAdapter(getSupportFragmentManager(), this.accountType);
        this.quickLoginPageAdapter.setTabTitles(this.tabTitleList);
        this.quickLoginViewpager.setAdapter(this.quickLoginPageAdapter);
        this.slidingTabs.setTabGravity(TabLayout.GRAVITY_FILL);
        this.slidingTabs.setupWithViewPager(this.quickLoginViewpager);
        // This listener moves the selected tab as the pager swipes. The tab listener below does
        // the reverse, so both stay on the same index.
        this.quickLoginViewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.slidingTabs));
        this.slidingTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (PatchProxy.isSupport(new Object[]{tab}, this, changeQuickRedirect, false, "c3448836592594c446816e9d0e466a4e", 4611686018427387904L, new Class[]{TabLayout.Tab.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tab}, this, changeQuickRedirect, false, "c3448836592594c446816e9d0e466a4e", new Class[]{TabLayout.Tab.class}, Void.TYPE);
                } else {
                    // Tapping a tab switches the pager to the page with the same index.
                    QuickLoginActivity.this.quickLoginViewpager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        this.quickLoginViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "baa71c71eb22b20630e309acff2a7c23", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "baa71c71eb22b20630e309acff2a7c23", new Class[]{Integer.TYPE}, Void.TYPE);
                } else {
                    // The page index goes to the adapter, which updates the captcha flags on its
                    // two fragments.
                    QuickLoginActivity.this.quickLoginPageAdapter.selectPage(position);
                }
            }
        });
    }

    @Override
    public void setTheme(int resid) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resid)}, this, changeQuickRedirect, false, "3cc2d4fbe50618a939e0288095280a98", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resid)}, this, changeQuickRedirect, false, "3cc2d4fbe50618a939e0288095280a98", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Without a patch this only delegates to the base class; setUpTheme calls it.
            super.setTheme(resid);
        }
    }

    private void setUpTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "49331497dd3074c9998511dbdcce2135", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "49331497dd3074c9998511dbdcce2135", new Class[0], Void.TYPE);
            return;
        }
        // Types 1, 2 and 3 each have their own style, and any other value falls to the default
        // style. Type 0 never gets here because onCreate finishes first.
        switch (this.accountType) {
            case 1:
                setTheme(R.style.ElemeTheme);
                return;
            case 2:
                setTheme(R.style.BaiduTheme);
                return;
            case 3:
                setTheme(R.style.MeituanTheme);
                return;
            default:
                setTheme(R.style.OtherTheme);
                return;
        }
    }

    private void setUpToolbarStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4545f07615501c3ab21e33c14bb0d65f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4545f07615501c3ab21e33c14bb0d65f", new Class[0], Void.TYPE);
            return;
        }
        // Each case sets the back icon, toolbar background, title colour and the extra toolbar
        // text colour. Type 3 uses a black icon and black text on a yellow background; the others
        // use white on a coloured background.
        switch (this.accountType) {
            case 1:
                setBackIcon(R.drawable.ic_back_white);
                getToolbar().setTitleTextColor(ContextCompat.getColor(this, R.color.white));
                getToolbar().setBackgroundColor(ContextCompat.getColor(this, R.color.blue_eleme));
                getmToolbarText().setTextColor(ContextCompat.getColor(this, R.color.white));
                return;
            case 2:
                setBackIcon(R.drawable.ic_back_white);
                getToolbar().setBackgroundColor(ContextCompat.getColor(this, R.color.red_baidu));
                getToolbar().setTitleTextColor(ContextCompat.getColor(this, R.color.white));
                getmToolbarText().setTextColor(ContextCompat.getColor(this, R.color.white));
                return;
            case 3:
                setBackIcon(R.drawable.ic_back_black);
                getToolbar().setTitleTextColor(ContextCompat.getColor(this, R.color.black));
                getToolbar().setBackgroundColor(ContextCompat.getColor(this, R.color.yellow_primary));
                getmToolbarText().setTextColor(ContextCompat.getColor(this, R.color.black));
                return;
            default:
                setBackIcon(R.drawable.ic_back_white);
                getToolbar().setTitleTextColor(ContextCompat.getColor(this, R.color.white));
                getToolbar().setBackgroundColor(ContextCompat.getColor(this, R.color.primary_green));
                getmToolbarText().setTextColor(ContextCompat.getColor(this, R.color.white));
                return;
        }
    }

    @Override
    public String getToolbarTitle() {
        // Returns a fixed title for types 1, 2 and 3, matching the switch cases in setUpTheme and
        // setUpToolbarStyle, with a fallback for any other value. Unlike the other methods, there
        // is no patch dispatch here.
        switch (this.accountType) {
            case 1:
                return "饿了么登录";
            case 2:
                return "百度外卖登录";
            case 3:
                return "美团外卖登录";
            default:
                return "其他登录";
        }
    }
}
