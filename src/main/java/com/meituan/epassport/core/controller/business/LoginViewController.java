/*
 * Builds the login screen. It inflates the login layout, finds its tab strip and view pager, fills
 * the pager through a DefaultPagerAdapter given this object as listener, and configures the tabs
 * from the login mode. The constructor fixes the order of these steps. First owner and both login
 * providers are set, then attachView inflates the layout with the owner's activity. Next bind
 * looks up the views and sets up the pager, and only then is the inflated view handed to the
 * owner. Account and mobile login requests go to the matching LoginMethodProvider, and attachPage
 * creates a SendSMSLoginOwner for a page's views. pauseControllers and destroyControllers pass
 * pause and destroy on to the providers and to any SMS owner; destroy also drops every reference.
 */
package com.meituan.epassport.core.controller.business;

import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.epassport.R;
import com.meituan.epassport.core.basis.BasicViewController;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.business.sms.LifeCycleViewControllerOwner;
import com.meituan.epassport.core.business.sms.SendSMSLoginOwner;
import com.meituan.epassport.core.controller.extra.DefaultPagerAdapter;
import com.meituan.epassport.core.controller.extra.ParamMeasureSpec;
import com.meituan.epassport.core.presenter.LoginMethodProvider;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoginViewController extends BasicViewController
        implements DefaultPagerAdapter.PagerListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public View contentView;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Outer owner, also handed to both providers and to each SendSMSLoginOwner. destroyControllers
     * sets it to null.
     */
    public ViewControllerOwner<BizApiResponse<User>> owner;
    /**
     * Raw login-mode flags, taken from owner.mode() when built through create. setupTabs turns
     * them into an EPassportTheme.LoginType, while getLoginFlags returns them unchanged.
     */
    public int loginType;

    public LoginMethodProvider.Account accountProvider;
    public LoginMethodProvider.Mobile mobileProvider;
    /**
     * Stays null until attachPage runs, which is why pause and destroy check it first. A later
     * attachPage call replaces the reference.
     */
    public LifeCycleViewControllerOwner smsOwner;

    public LoginViewController(ViewControllerOwner<BizApiResponse<User>> owner,
                        ViewGroup rootView, int loginFrom) {
        if (PatchProxy.isSupport(new Object[]{owner, rootView, new Integer(loginFrom)}, this, changeQuickRedirect, false, "4fdb2a9123d738dd9426a58617e445b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{owner, rootView, new Integer(loginFrom)}, this, changeQuickRedirect, false, "4fdb2a9123d738dd9426a58617e445b1");
            return;
        }
        this.owner = owner;
        this.accountProvider = new LoginMethodProvider.Account(owner);
        this.mobileProvider = new LoginMethodProvider.Mobile(owner);
        this.loginType = loginFrom;

        // attachView needs owner for its activity, and bind reads contentView. These calls must
        // therefore follow the field assignments and run in this order.
        this.attachView(rootView);
        this.bind();

        // contentView was inflated with attachToRoot false, so it has no parent yet. Placing it is
        // left to the owner.
        this.owner.addControllerView(contentView);
    }

    public static LoginViewController create(
            ViewControllerOwner<BizApiResponse<User>> owner, ViewGroup parentView) {
        if (PatchProxy.isSupport(new Object[]{owner, parentView}, null, changeQuickRedirect, true, "2ac9fbb3ad2eeb47a9b68686b2f4d694", 4611686018427387904L)) {
            return (LoginViewController) PatchProxy.accessDispatch(new Object[]{owner, parentView}, null, changeQuickRedirect, true, "2ac9fbb3ad2eeb47a9b68686b2f4d694");
        }
        // The owner's mode becomes loginType, so the tab setup depends on the mode reported at
        // creation time.
        return new LoginViewController(owner, parentView, owner.mode());
    }

    @Override
    public void bind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e67de8e19756f01e1a9a297b977b8a66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e67de8e19756f01e1a9a297b977b8a66");
            return;
        }
        bindViews();
        setupPager();
    }

    public void pauseControllers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "551cbcc9af9cee487321aef87cc9e280", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "551cbcc9af9cee487321aef87cc9e280");
            return;
        }
        accountProvider.onPause();
        mobileProvider.onPause();
        // smsOwner is null if no page has been attached yet. Its onStop unsubscribes the SMS
        // controller and dismisses loading.
        if (smsOwner != null) {
            smsOwner.onStop();
        }
    }

    public void destroyControllers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1b3ad08ef235e20f207867a7b1944d56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1b3ad08ef235e20f207867a7b1944d56");
            return;
        }
        accountProvider.onDestroy();
        mobileProvider.onDestroy();
        if (smsOwner != null) {
            smsOwner.onDestroy();
        }
        // Cleared after the destroy calls. Once cleared, onMobileLogin, onAccountLogin and
        // pauseControllers would dereference null, so destroyControllers must be the last call.
        accountProvider = null;
        mobileProvider = null;
        smsOwner = null;
        owner = null;
    }

    private void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "03f6fbfbdf1b74f38220952ef6bf3abb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "03f6fbfbdf1b74f38220952ef6bf3abb");
            return;
        }
        // Both views come from contentView, so attachView must already have inflated it.
        tabLayout = (TabLayout) contentView.findViewById(R.id.login_controller_tab);
        viewPager = (ViewPager) contentView.findViewById(R.id.login_controller_viewPager);
    }

    private void setupPager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7863cd9cd72c5459e861e7fc73608176", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7863cd9cd72c5459e861e7fc73608176");
            return;
        }
        // The adapter is set before setupTabs because TabLayout.setupWithViewPager builds its tabs
        // from the pager's current adapter.
        initPagerAdapter();
        setupTabs(viewPager);
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "1a7bb469f3f75510327f486310463efe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "1a7bb469f3f75510327f486310463efe");
            return;
        }
        // Ignores the listener unless the pager exists and already has its adapter, both of which
        // bind sets up in the constructor.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        viewPager.addOnPageChangeListener(listener);
    }

    public void setupTabs(@NonNull ViewPager viewPager) {
        if (PatchProxy.isSupport(new Object[]{viewPager}, this, changeQuickRedirect, false, "c75cb01a158e9e49c65ed974db2064f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewPager}, this, changeQuickRedirect, false, "c75cb01a158e9e49c65ed974db2064f8");
            return;
        }
        // Converts the raw flags held in the field of the same name, which this local variable
        // shadows.
        EPassportTheme.LoginType loginType = ParamMeasureSpec.toLoginType(this.loginType);

        // The theme color resource is resolved through the content view's context. It colors the
        // selected tab text and the indicator.
        int themeColor = ContextCompat.getColor(contentView.getContext(),
                BizThemeManager.theme.getThemeColor());
        switch (loginType) {
            // Single-mode logins hide the tab strip. The two-page modes show it.
            case MOBILE:
            case ACCOUNT:
                tabLayout.setVisibility(View.GONE);
                break;

            // Both two-page orders get the same setup. Unselected tabs use biz_login_tab_normal
            // and the selected one uses the theme color, while MODE_FIXED spreads the tabs across
            // the strip's width.
            case ACCOUNT_MOBILE:
            case MOBILE_ACCOUNT:
                tabLayout.setVisibility(View.VISIBLE);
                tabLayout.setSelectedTabIndicatorColor(themeColor);
                tabLayout.setTabTextColors(contentView.getContext().getResources().getColor(R.color.biz_login_tab_normal), themeColor);
                tabLayout.setupWithViewPager(viewPager);
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                break;

            // Any other type leaves the tab strip as the layout declares it.
            default:
                break;
        }

    }

    public void initPagerAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c8f87ba4d096297480e4807308c6b967", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c8f87ba4d096297480e4807308c6b967");
            return;
        }
        // The adapter receives this object as its PagerListener.
        viewPager.setAdapter(new DefaultPagerAdapter(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.v2_controller_login;
    }

    @Override
    public void onMobileLogin(MobileLoginInfo mobileLoginInfo) {
        if (PatchProxy.isSupport(new Object[]{mobileLoginInfo}, this, changeQuickRedirect, false, "a1bd63ce20f475b4b211f6ffef739c64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mobileLoginInfo}, this, changeQuickRedirect, false, "a1bd63ce20f475b4b211f6ffef739c64");
            return;
        }
        // Delegates to the mobile provider built from owner in the constructor. It cannot be used
        // after destroyControllers.
        mobileProvider.invoke(mobileLoginInfo);
    }

    @Override
    public void onAccountLogin(AccountLoginInfo accountLoginInfo) {
        if (PatchProxy.isSupport(new Object[]{accountLoginInfo}, this, changeQuickRedirect, false, "fe8d782ac80e9af13174d5940d6ceb58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accountLoginInfo}, this, changeQuickRedirect, false, "fe8d782ac80e9af13174d5940d6ceb58");
            return;
        }
        accountProvider.invoke(accountLoginInfo);
    }

    @Override
    public void attachPage(ViewGroup rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, "42a4e2fd689fb31a3899518fc7b930a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, "42a4e2fd689fb31a3899518fc7b930a9");
            return;
        }
        // Wraps the outer owner for this page's views. The SMS owner creates its SendSMSController
        // in its own constructor.
        this.smsOwner = new SendSMSLoginOwner(owner, rootView);
    }

    @Override
    public int getLoginFlags() {
        // Returns the raw flags, not the converted LoginType.
        return this.loginType;
    }

    @Override
    public void attachView(ViewGroup rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, "0aad9f3a7e34e6542d4108fd518aa7ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, "0aad9f3a7e34e6542d4108fd518aa7ac");
            return;
        }
        // attachToRoot false uses rootView only for layout parameters and does not add the view to
        // it. The constructor later hands the view to the owner.
        contentView = LayoutInflater.from(owner.getActivity()).inflate(getLayoutId(), rootView,
                false);
        contentView.findViewById(R.id.passport_container).setVisibility(View.GONE);
    }
}
