/*
 * Shows a login screen for one external account type, picked by an integer passed in the launching
 * intent. onCreate reads that type and finishes at once when it is 0. Otherwise it applies a
 * per-type theme, inflates the layout, and styles the toolbar from the same type. It then looks up
 * the views and builds the login tabs: a password tab always, plus a mobile verification-code tab
 * for every type but 2. A ViewPager and TabLayout are wired to follow each other, and each resume
 * reports a stats event for the account type.
 */
package com.meituan.banma.errand.quickpublish.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.meituan.banma.errand.quickpublish.R;
import com.meituan.banma.errand.quickpublish.mrn.MRNUtils;
import com.meituan.banma.errand.quickpublish.utility.QuickCommonUtil;
import com.meituan.banma.errand.quickpublish.utility.Stats;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class QuickLoginActivity extends BaseActivity {
    /**
     * Intent key for the account type; onCreate and createIntent spell out the same literal
     * "account_type", so a change here must be matched there.
     */
    public static final String ACCOUNT_TYPE = "account_type";
    public static final String GOTO_LIST = "GOTO_LIST_ACTIVITY";
    /**
     * Static hook consulted by every PatchProxy check on this class's own methods; the anonymous
     * listeners below each carry their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 0 means no account type was given; 1, 2 and 3 get their own theme, toolbar and title, and
     * any other value falls to the default branches.
     */
    public int accountType;
    public TextView accountPasswordLoginTitle;
    /**
     * Tab titles in the same order as the tabs added, handed to the pager adapter so page titles
     * line up with tab positions.
     */
    public List<String> tabTitleList;

    public ViewPager quickLoginViewpager;
    public QuickLoginPageAdapter quickLoginPageAdapter;
    public TabLayout slidingTabs;

    public QuickLoginActivity() {
        // If PatchProxy reports support for this method, the call is handed to accessDispatch and
        // the normal body is skipped; every guarded method in this class follows the same pattern.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e8a4cb1a2b871d2c5d8592f2b2441ba", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e8a4cb1a2b871d2c5d8592f2b2441ba", new Class[0], Void.TYPE);
            return;
        }
        // Starts at 0, the same value onCreate treats as having no account type.
        this.accountType = 0;
        this.tabTitleList = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1dffe648163227fa5ba3b47e8739a70a", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1dffe648163227fa5ba3b47e8739a70a", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        this.quickPublishButtonHelper.setHidden(true);
        // getIntExtra falls back to 0 when the extra is absent, so an intent without it ends the
        // activity before any stats, theme or views are set up.
        this.accountType = getIntent().getIntExtra("account_type", 0);
        if (this.accountType == 0) {
            finish();
            return;
        }
        Stats.startSession(this, "paotui_b_outacctlogin_sw");
        // The theme has to be set before setContentView so the inflated views pick up its
        // attributes; the toolbar styling runs after inflation because it needs the toolbar to
        // exist.
        setUpTheme();
        setContentView(R.layout.errand_qp_activity_quick_login);
        setUpToolbarStyle();
        // Must run before showPasswordAndMobileLogin, which dereferences the pager, tab strip and
        // title view found here.
        initViews();
        showPasswordAndMobileLogin();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "af604f3c2e85dc7b4945fcd749f096ec", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "af604f3c2e85dc7b4945fcd749f096ec", new Class[0], Void.TYPE);
            return;
        }
        this.quickLoginViewpager = (ViewPager) findViewById(R.id.quick_login_viewpager);
        this.accountPasswordLoginTitle = (TextView) findViewById(R.id.account_password_login_title);
        this.slidingTabs = (TabLayout) findViewById(R.id.sliding_tabs);
    }

    /**
     * Builds the launch intent for a given account type; type 1 is routed to MRNUtils, and for any
     * other type this activity is used, with goToList stored under GOTO_LIST.
     */
    public static Intent createIntent(Context context, int accountType, boolean goToList) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(accountType), new Byte(goToList ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a8e0222023b810a2a995d92ae68871fc", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE, Boolean.TYPE}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, new Integer(accountType), new Byte(goToList ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a8e0222023b810a2a995d92ae68871fc", new Class[]{Context.class, Integer.TYPE, Boolean.TYPE}, Intent.class);
        } else if (accountType == 1) {
            // Account type 1 is handled by an MRN page instead of this activity
            return MRNUtils.buildLoginIntent(context, accountType, goToList);
        } else {
            // For example, createIntent(ctx, 2, true) yields an intent with account_type 2 and
            // GOTO_LIST true, which onCreate turns into a single password tab with the tab strip
            // hidden.
            Intent intent = new Intent(context, QuickLoginActivity.class);
            intent.putExtra("account_type", accountType);
            intent.putExtra(GOTO_LIST, goToList);
            return intent;
        }
    }

    /**
     * Fills the tab list and tab strip, creates the adapter with the account type, and links pager
     * and tabs in both directions.
     */
    private void showPasswordAndMobileLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0d91fb3771e104c91f9a94f7b61c27b7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0d91fb3771e104c91f9a94f7b61c27b7", new Class[0], Void.TYPE);
            return;
        }
        this.tabTitleList.add(getResources().getString(R.string.errand_qp_account_password_login));
        this.slidingTabs.addTab(this.slidingTabs.newTab().setText(getResources().getString(R.string.errand_qp_account_password_login)));
        // Type 2 has only the password tab, so the tab strip is hidden and a plain title view is
        // shown in its place.
        if (this.accountType == 2) {
            this.slidingTabs.setVisibility(View.GONE);
            this.accountPasswordLoginTitle.setVisibility(View.VISIBLE);
        } else {
            this.slidingTabs.setVisibility(View.VISIBLE);
            this.accountPasswordLoginTitle.setVisibility(View.GONE);
            // Every other type gets a second tab, so the title list holds two entries here and one
            // in the type 2 branch.
            this.tabTitleList.add(getResources().getString(R.string.errand_qp_mobile_verify_code_login));
            this.slidingTabs.addTab(this.slidingTabs.newTab().setText(getResources().getString(R.string.errand_qp_mobile_verify_code_login)));
        }
        // The adapter gets the account type and the title list, so it must be created after both
        // tab branches have filled tabTitleList.
        this.quickLoginPageAdapter = new QuickLoginPageAdapter(getSupportFragmentManager(), this.accountType);
        this.quickLoginPageAdapter.setTabTitles(this.tabTitleList);
        this.quickLoginViewpager.setAdapter(this.quickLoginPageAdapter);
        this.slidingTabs.setTabGravity(TabLayout.GRAVITY_FILL);
        // setupWithViewPager and the extra TabLayoutOnPageChangeListener make swiping the pager
        // move the tab indicator.
        this.slidingTabs.setupWithViewPager(this.quickLoginViewpager);
        this.quickLoginViewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.slidingTabs));
        // Selecting a tab moves the pager to the same position, which keeps tab index and page
        // index equal.
        this.slidingTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (PatchProxy.isSupport(new Object[]{tab}, this, changeQuickRedirect, false, "ef1e8e1674e6b00e03de3e5d71244ddf", 4611686018427387904L, new Class[]{TabLayout.Tab.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tab}, this, changeQuickRedirect, false, "ef1e8e1674e6b00e03de3e5d71244ddf", new Class[]{TabLayout.Tab.class}, Void.TYPE);
                    return;
                }
                QuickLoginActivity.this.quickLoginViewpager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // On each settled page change the adapter is told which position is now selected, so it
        // can react to the page the user is on.
        this.quickLoginViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "a969d752a51ca10ec7fd0aefc35f342c", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "a969d752a51ca10ec7fd0aefc35f342c", new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                QuickLoginActivity.this.quickLoginPageAdapter.selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void setTheme(int resid) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resid)}, this, changeQuickRedirect, false, "7b7eb65cc08dca14c0dff608d65ce78d", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resid)}, this, changeQuickRedirect, false, "7b7eb65cc08dca14c0dff608d65ce78d", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            super.setTheme(resid);
        }
    }

    /**
     * Chooses one of three named styles for types 1 to 3 and a fallback style for anything else.
     */
    private void setUpTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd5f10056fb4e36d7813ecd770ca1ec6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd5f10056fb4e36d7813ecd770ca1ec6", new Class[0], Void.TYPE);
            return;
        }
        switch (this.accountType) {
            case 1:
                setTheme(R.style.errand_qp_ElemeTheme);
                return;
            case 2:
                setTheme(R.style.errand_qp_BaiduTheme);
                return;
            case 3:
                setTheme(R.style.errand_qp_MeituanTheme);
                return;
            default:
                setTheme(R.style.errand_qp_OtherTheme);
                return;
        }
    }

    /**
     * Types 1, 2 and the default branch use a white back icon and white title text on a coloured
     * bar; type 3 uses black icon and text on a yellow bar.
     */
    private void setUpToolbarStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ee80cbe8865843b8a1a1956444dcf1e0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ee80cbe8865843b8a1a1956444dcf1e0", new Class[0], Void.TYPE);
            return;
        }
        switch (this.accountType) {
            case 1:
                setBackIcon(R.drawable.errand_qp_ic_back_white);
                getToolbar().setTitleTextColor(ContextCompat.getColor(this, R.color.white));
                getToolbar().setBackgroundColor(ContextCompat.getColor(this, R.color.errand_qp_blue_eleme));
                getmToolbarText().setTextColor(ContextCompat.getColor(this, R.color.white));
                return;
            case 2:
                setBackIcon(R.drawable.errand_qp_ic_back_white);
                getToolbar().setBackgroundColor(ContextCompat.getColor(this, R.color.errand_qp_red_baidu));
                getToolbar().setTitleTextColor(ContextCompat.getColor(this, R.color.white));
                getmToolbarText().setTextColor(ContextCompat.getColor(this, R.color.white));
                return;
            case 3:
                setBackIcon(R.drawable.errand_qp_ic_back_black);
                getToolbar().setTitleTextColor(ContextCompat.getColor(this, R.color.black));
                getToolbar().setBackgroundColor(ContextCompat.getColor(this, R.color.errand_qp_yellow_primary));
                getmToolbarText().setTextColor(ContextCompat.getColor(this, R.color.black));
                return;
            default:
                setBackIcon(R.drawable.errand_qp_ic_back_white);
                getToolbar().setTitleTextColor(ContextCompat.getColor(this, R.color.white));
                getToolbar().setBackgroundColor(ContextCompat.getColor(this, R.color.errand_qp_primary_green));
                getmToolbarText().setTextColor(ContextCompat.getColor(this, R.color.white));
                return;
        }
    }

    /**
     * Returns a fixed title per account type, with the same fallback title for 0 and any value
     * above 3; it has no patch guard.
     */
    @Override
    public String getToolbarTitle() {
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

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e126f6e28603a9ec83bd3bd1adc9ecef", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e126f6e28603a9ec83bd3bd1adc9ecef", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Reports the same event key that onCreate starts a session with, adding the parameters
        // built from the account type; it fires on every resume, not only the first.
        Stats.reportEventMap(this, "paotui_b_outacctlogin_sw", QuickCommonUtil.buildAccountParams(this.accountType));
    }
}
