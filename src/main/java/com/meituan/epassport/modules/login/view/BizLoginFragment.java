/*
 * Builds the login screen from fragment arguments and the BizThemeManager theme: onCreate reads
 * Behavior and button_text, and onViewCreated applies the background and logo, fills a ViewPager
 * through a LoginPagerAdapter, and shows a TabLayout only for multi-mode login types. Lifecycle
 * order carries state between methods. behavior and buttonText must be read before onViewCreated
 * uses them. logoContainer is assigned there before onResume touches it, and pagerAdapter exists
 * only after onViewCreated, so setLoginBtnClickListener has to run later. useChildFragmentManager
 * decides which fragment manager owns the pager pages.
 */
package com.meituan.epassport.modules.login.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BizLoginFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ImageView appLogoView;
    /**
     * 0 by default; any nonzero value hides the logo in onViewCreated, and 1 also hides it on
     * every resume.
     */
    public int behavior;
    /**
     * Forwarded to the adapter only when non-empty; null when no arguments are given.
     */
    public String buttonText;
    public ViewGroup logoContainer;
    public ViewGroup mainContainer;
    public ViewPager loginViewPager;
    public LoginPagerAdapter pagerAdapter;
    public TabLayout loginTabLayout;
    /**
     * False unless a caller sets it before onViewCreated, so pages go to the host fragment manager
     * by default.
     */
    public boolean useChildFragmentManager;

    public BizLoginFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eab738364ffc00b755aeb4354e9bd717", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eab738364ffc00b755aeb4354e9bd717");
            return;
        }
        this.behavior = 0;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Object[] objArr = {layoutInflater, viewGroup, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9ab9c14f75a0c6fc770ed91b75d12597", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9ab9c14f75a0c6fc770ed91b75d12597");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.biz_login_view, viewGroup, false);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c633184aad36a1b926ee19aabc23ebb2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c633184aad36a1b926ee19aabc23ebb2");
            return;
        }
        super.onCreate(bundle);
        if (getArguments() != null) {
            // A missing key yields 0; with no arguments at all, behavior keeps the constructor's 0
            // and buttonText stays null.
            this.behavior = getArguments().getInt("Behavior", 0);
            this.buttonText = getArguments().getString("button_text");
        }
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "655b1ac411e7e4e6945093b5b30e5db0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "655b1ac411e7e4e6945093b5b30e5db0");
            return;
        }
        super.onResume();
        // onResume runs after onViewCreated, so logoContainer is already assigned here.
        if (this.behavior == 1) {
            this.logoContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        Object[] objArr = {view, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "698dbed31dbbf1810bd0e1eab6bacf1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "698dbed31dbbf1810bd0e1eab6bacf1b");
            return;
        }
        super.onViewCreated(view, bundle);
        // The background is applied before any child views are looked up.
        applyThemeBackground(view);
        this.logoContainer = (ViewGroup) view.findViewById(R.id.biz_container_logo);
        this.mainContainer = (ViewGroup) view.findViewById(R.id.biz_container_main);
        this.appLogoView = (ImageView) view.findViewById(R.id.biz_iv_app_logo);
        // The logo shows only when the theme gives a positive resource id and behavior is 0; for
        // example, a logo id of 0 or a behavior of 1 both give GONE.
        if (BizThemeManager.theme.getAppLogo() <= 0 || this.behavior != 0) {
            this.logoContainer.setVisibility(View.GONE);
        } else {
            this.logoContainer.setVisibility(View.VISIBLE);
            this.appLogoView.setBackgroundResource(BizThemeManager.theme.getAppLogo());
        }
        this.pagerAdapter = new LoginPagerAdapter(getPagerFragmentManager(), getContext());
        // The account text and the behavior mark travel together: if buttonText is null or empty,
        // neither setter is called.
        if (!TextUtils.isEmpty(this.buttonText)) {
            this.pagerAdapter.setAccount(this.buttonText);
            this.pagerAdapter.setBehaviorMark(this.behavior);
        }
        this.loginViewPager = (ViewPager) view.findViewById(R.id.biz_login_viewpager);
        this.loginViewPager.setAdapter(this.pagerAdapter);
        this.loginTabLayout = (TabLayout) view.findViewById(R.id.biz_login_tab);
        EPassportTheme.LoginType loginType = BizThemeManager.theme.getLoginType();
        // Single-mode themes hide the tab strip and return early, skipping the tab colours and
        // setupWithViewPager, while the pager still shows the adapter's pages.
        if (loginType == EPassportTheme.LoginType.ACCOUNT || loginType == EPassportTheme.LoginType.MOBILE) {
            this.loginTabLayout.setVisibility(View.GONE);
            return;
        }
        this.loginTabLayout.setVisibility(View.VISIBLE);
        this.loginTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), BizThemeManager.theme.getThemeColor()));
        // Unselected tabs use the fixed biz_login_tab_normal colour, and the selected tab and
        // indicator use the theme colour.
        this.loginTabLayout.setTabTextColors(getResources().getColor(R.color.biz_login_tab_normal), ContextCompat.getColor(getContext(), BizThemeManager.theme.getThemeColor()));
        // setupWithViewPager builds the tabs from the adapter's page titles and keeps tab
        // selection and page swipes in step.
        this.loginTabLayout.setupWithViewPager(this.loginViewPager);
        // MODE_FIXED shows all tabs at once instead of scrolling them.
        this.loginTabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    private FragmentManager getPagerFragmentManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "40659c2da5097c9eef0cf3be1ca0fc9b", 4611686018427387904L)) {
            return (FragmentManager) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "40659c2da5097c9eef0cf3be1ca0fc9b");
        }
        // The child manager ties the page fragments to this fragment's lifecycle; otherwise they
        // belong to the manager this fragment itself sits in.
        return this.useChildFragmentManager ? getChildFragmentManager() : getFragmentManager();
    }

    private void applyThemeBackground(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "286d54af45d73dfc6d6199081149ca4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "286d54af45d73dfc6d6199081149ca4c");
            return;
        }
        int backgroundColorRes = BizThemeManager.theme.getBackgroundColor();
        // -1 means the theme sets no background; any other value is treated as a colour resource
        // id and resolved against the activity.
        if (backgroundColorRes != -1) {
            view.setBackgroundColor(ContextCompat.getColor(getActivity(), backgroundColorRes));
        }
    }

    public void setLoginBtnClickListener(EPassportSDK.LoginBtnClickListener loginBtnClickListener) {
        Object[] objArr = {loginBtnClickListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ab3c3f553c126785c53f3ff6b949de41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ab3c3f553c126785c53f3ff6b949de41");
        } else if (this.pagerAdapter != null) {
            this.pagerAdapter.setLoginBtnClickListener(loginBtnClickListener);
        } else {
            throw new RuntimeException("动态new出来的的fragment,setLoginBtnClickListener调用位置需要放在onStart中!");
        }
    }
}
