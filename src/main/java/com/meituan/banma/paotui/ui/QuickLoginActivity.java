/*
 * Shows a login screen whose theme, toolbar colors, title and login tabs all depend on an integer
 * account type passed in the launch intent. startForResult puts the type into the intent; onCreate
 * reads it into accountType and finishes on 0. Otherwise it applies the theme before inflating the
 * layout, then styles the toolbar, injects the views and builds the tabs and pager. Every method
 * except getToolbarTitle first asks PatchProxy whether the static changeQuickRedirect handles its
 * numeric method id. If so, it hands the call and its arguments to accessDispatchVoid instead of
 * running its own body.
 */
package com.meituan.banma.paotui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.adapter.QuickLoginPageAdapter;
import com.meituan.banma.paotui.utility.StatisticsUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class QuickLoginActivity extends BaseActivity {
    /**
     * Intent extra key for the account type; it is read with a default of 0, which onCreate treats
     * as invalid.
     */
    public static final String ACCOUNT_TYPE = "account_type";
    /**
     * Patch hook shared by all instances; while it is null, each guarded method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // Views are assigned by QuickLoginActivity$$ViewInjector
    TextView accountPasswordLoginTitle;
    /**
     * Selects theme, toolbar colors, title and tabs. Types 1, 2 and 3 each have their own case,
     * and any other nonzero value takes the default branch; only type 2 drops the
     * verification-code tab.
     */
    int accountType = 0;
    QuickLoginPageAdapter quickLoginPageAdapter;
    ViewPager quickLoginViewpager;
    TabLayout slidingTabs;
    /**
     * Titles handed to the pager adapter, in tab order; filled once per onCreate, so it holds one
     * entry for type 2 and two otherwise.
     */
    List<String> tabTitleList = new ArrayList();

    /**
     * Passes accountType as an int extra; the caller should pass a nonzero value, or the new
     * screen finishes as soon as it is created.
     */
    public static void startForResult(FragmentActivity activity, int accountType) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{activity, new Integer(accountType)}, null, changeQuickRedirect, true, 6032)) {
            Intent intent = new Intent(activity, QuickLoginActivity.class);
            intent.putExtra(ACCOUNT_TYPE, accountType);
            activity.startActivity(intent);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{activity, new Integer(accountType)}, null, changeQuickRedirect, true, 6032);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6031)) {
            super.onCreate(savedInstanceState);
            // A missing extra reads as 0, and such a launch is finished.
            this.accountType = getIntent().getIntExtra(ACCOUNT_TYPE, 0);
            if (this.accountType == 0) {
                finish();
                return;
            }
            // The theme is set before setContentView so the inflated layout picks up the per-type
            // style attributes.
            setUpTheme();
            setContentView((int) R.layout.activity_quick_login);
            setUpToolbarStyle();
            // Injection must follow setContentView, and showPasswaordAndMobileLogin must follow
            // injection because it dereferences the injected tabs, pager and title view.
            ButterKnife.inject(this);
            showPasswaordAndMobileLogin();
            StatisticsUtil.recordPage(this.accountType, getLocalClassName());
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6031);
    }

    /**
     * Always adds a password tab, plus a verification-code tab unless accountType is 2. For
     * example, type 2 hides the TabLayout (8 is View.GONE) and shows the single title view instead
     * (0 is View.VISIBLE), while type 3 shows the tab strip with two tabs and hides the title
     * view.
     */
    private void showPasswaordAndMobileLogin() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6033)) {
            this.tabTitleList.add(getResources().getString(R.string.account_password_login));
            this.slidingTabs.addTab(this.slidingTabs.newTab().setText(getResources().getString(R.string.account_password_login)));
            if (this.accountType != 2) {
                this.slidingTabs.setVisibility(0);
                this.accountPasswordLoginTitle.setVisibility(8);
                this.tabTitleList.add(getResources().getString(R.string.mobile_verify_code_login));
                this.slidingTabs.addTab(this.slidingTabs.newTab().setText(getResources().getString(R.string.mobile_verify_code_login)));
            } else {
                this.slidingTabs.setVisibility(8);
                this.accountPasswordLoginTitle.setVisibility(0);
            }
            // The adapter receives the account type and the same titles list, so its pages line up
            // with the tabs added above.
            this.quickLoginPageAdapter = new QuickLoginPageAdapter(getSupportFragmentManager(), this.accountType);
            this.quickLoginPageAdapter.setTitles(this.tabTitleList);
            this.quickLoginViewpager.setAdapter(this.quickLoginPageAdapter);
            // 0 is TabLayout.GRAVITY_FILL, which spreads the tabs across the available width.
            this.slidingTabs.setTabGravity(0);
            this.slidingTabs.setupWithViewPager(this.quickLoginViewpager);
            // Pager swipes update the selected tab, and the listener below moves the pager when a
            // tab is tapped, so both stay on the same index.
            this.quickLoginViewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.slidingTabs));
            this.slidingTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (this.changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{tab}, this, this.changeQuickRedirect, false, 6037)) {
                        // The tab position is used directly as the page index; this holds because
                        // tabs and adapter titles were added in the same order.
                        QuickLoginActivity.this.quickLoginViewpager.setCurrentItem(tab.getPosition());
                    } else {
                        PatchProxy.accessDispatchVoid(new Object[]{tab}, this, this.changeQuickRedirect, false, 6037);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6033);
    }

    /**
     * Only forwards to super; when a patch handles id 6034, the super call is skipped and the
     * patch decides how the theme is applied.
     */
    @Override
    public void setTheme(int resid) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{new Integer(resid)}, this, changeQuickRedirect, false, 6034)) {
            super.setTheme(resid);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{new Integer(resid)}, this, changeQuickRedirect, false, 6034);
    }

    /**
     * Maps types 1, 2 and 3 to their own style and every other value to OtherTheme; it runs before
     * setContentView, so the style applies to the inflated views.
     */
    private void setUpTheme() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6035)) {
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
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6035);
    }

    /**
     * Types 1 and 2 and the default all use a white back icon and white title text with different
     * background colors; only type 3 uses a black icon and black text on a yellow background.
     */
    private void setUpToolbarStyle() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6036)) {
            switch (this.accountType) {
                case 1:
                    getToolbar().setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_back_white));
                    getToolbar().setTitleTextColor(ContextCompat.getColor(this, R.color.white));
                    getToolbar().setBackgroundColor(ContextCompat.getColor(this, R.color.blue_eleme));
                    getmToolbarText().setTextColor(ContextCompat.getColor(this, R.color.white));
                    return;
                case 2:
                    getToolbar().setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_back_white));
                    getToolbar().setBackgroundColor(ContextCompat.getColor(this, R.color.red_baidu));
                    getToolbar().setTitleTextColor(ContextCompat.getColor(this, R.color.white));
                    getmToolbarText().setTextColor(ContextCompat.getColor(this, R.color.white));
                    return;
                case 3:
                    getToolbar().setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_back_black));
                    getToolbar().setTitleTextColor(ContextCompat.getColor(this, R.color.black));
                    getToolbar().setBackgroundColor(ContextCompat.getColor(this, R.color.yellow_primary));
                    getmToolbarText().setTextColor(ContextCompat.getColor(this, R.color.black));
                    return;
                default:
                    getToolbar().setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_back_white));
                    getToolbar().setTitleTextColor(ContextCompat.getColor(this, R.color.white));
                    getToolbar().setBackgroundColor(ContextCompat.getColor(this, R.color.primary_green));
                    getmToolbarText().setTextColor(ContextCompat.getColor(this, R.color.white));
                    return;
            }
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6036);
    }

    /**
     * Not routed through the patch hook; it returns a fixed title for types 1 to 3 and a generic
     * title for any other value.
     */
    @Override
    protected String getToolbarTitle() {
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
