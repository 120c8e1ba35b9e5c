/*
 * Builds a login screen that hosts login pages in a ViewPager and forwards each mobile or account
 * login to its own presenter. The constructor runs in a fixed order: it creates and injects both
 * presenters, inflates the layout, looks up the views, sets up the pager and tab indicator, and
 * finally hands the root view to the owner. The pager adapter is given this controller as its
 * PagerListener. unsubscribe stops work in progress, while destroy releases the presenters and
 * clears every reference.
 */
package com.meituan.epassport.core.controller.business;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.epassport.R;
import com.meituan.epassport.core.basis.BasicViewController;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.business.sms.LifeCycleViewControllerOwner;
import com.meituan.epassport.core.business.sms.PrettySMSLoginOwner;
import com.meituan.epassport.core.controller.extra.DefaultPagerAdapter;
import com.meituan.epassport.core.controller.extra.ParamMeasureSpec;
import com.meituan.epassport.core.controller.extra.PrettyPagerAdapter;
import com.meituan.epassport.core.presenter.AbsAccountPresenter;
import com.meituan.epassport.core.presenter.AbsMobilePresenter;
import com.meituan.epassport.core.presenter.LoginPresenterFactory;
import com.meituan.epassport.core.view.extra.TabIndicator;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.theme.EPassportTheme;

public class PrettyLoginViewController extends BasicViewController implements DefaultPagerAdapter.PagerListener {
    public TabIndicator tabIndicator;
    public ViewPager viewPager;
    public View rootView;
    public AbsAccountPresenter accountPresenter;
    public AbsMobilePresenter mobilePresenter;
    /**
     * Stays null until attachPage runs, which is why unsubscribe and destroy check it first.
     */
    public LifeCycleViewControllerOwner smsLoginOwner;
    public ViewControllerOwner<BizApiResponse<User>> owner;
    /**
     * Raw flag value. It is returned as-is by getLoginFlags and converted to a LoginType only when
     * the tab indicator is bound.
     */
    public int loginType;

    /**
     * The owner must be assigned before attachView, which inflates through it. attachView must
     * also run before bind, because initViews reads rootView.
     */
    public PrettyLoginViewController(ViewControllerOwner<BizApiResponse<User>> owner, ViewGroup container, int loginType) {
        this.owner = owner;
        this.accountPresenter = LoginPresenterFactory.produceAccountPresenter(owner);
        this.mobilePresenter = LoginPresenterFactory.produceMobilePresenter(owner);
        this.loginType = loginType;
        // Both presenters are injected here, before any login can reach execute.
        InjectManager.getInstance(owner.getActivity().getApplicationContext()).inject(mobilePresenter);
        InjectManager.getInstance(owner.getActivity().getApplicationContext()).inject(accountPresenter);
        attachView(container);
        bind();
        this.owner.addControllerView(rootView);
    }

    @Override
    public void bind() {
        initViews();
        setupPager();
    }

    /**
     * Stops the presenters' subscriptions and the SMS page without releasing them, so the
     * controller can still be used afterwards.
     */
    public void unsubscribe() {
        accountPresenter.unSubscribe();
        mobilePresenter.unSubscribe();
        if (smsLoginOwner != null){
            smsLoginOwner.onStop();
        }
    }

    /**
     * Nulls the presenters and the owner. After this call, any login callback or another destroy
     * would dereference null, so this must be the last call.
     */
    public void destroy() {
        accountPresenter.onDestroy();
        mobilePresenter.onDestroy();
        if (smsLoginOwner != null) {
            smsLoginOwner.onDestroy();
        }
        accountPresenter = null;
        mobilePresenter = null;
        smsLoginOwner = null;
        owner = null;
    }

    private void initViews() {
        tabIndicator = (TabIndicator) rootView.findViewById(R.id.login_controller_tab);
        viewPager = (ViewPager) rootView.findViewById(R.id.login_controller_viewPager);
    }

    private void setupPager() {
        initPagerAdapter();
        bindTabIndicator(viewPager);
    }

    /**
     * A LoginType outside the four listed cases leaves the indicator as the layout inflated it.
     */
    public void bindTabIndicator(@NonNull ViewPager pager) {
        EPassportTheme.LoginType type = ParamMeasureSpec.toLoginType(loginType);
        // Turns the theme's colour resource id into an actual colour, using the root view's
        // context.
        int lightColor = ContextCompat.getColor(rootView.getContext(), BizThemeManager.theme.getThemeColor());
        // The tab indicator is only shown when both login modes are offered
        switch (type){
            case MOBILE:
            case ACCOUNT:
                tabIndicator.setVisibility(View.GONE);
                break;
            case MOBILE_ACCOUNT:
            case ACCOUNT_MOBILE:
                tabIndicator.setVisibility(View.VISIBLE);
                tabIndicator.setSelectedTabIndicatorColor(lightColor);
                tabIndicator.setViewPager(pager);
                break;
            default:
                break;
        }

    }

    /**
     * Gives the adapter this controller as its listener, which replaces any adapter already set.
     */
    public void initPagerAdapter() {
        viewPager.setAdapter(new PrettyPagerAdapter(this));
    }

    @Override
    public void onMobileLogin(MobileLoginInfo mobileInfo) {
        mobilePresenter.execute(mobileInfo);
    }

    @Override
    public void onAccountLogin(AccountLoginInfo accountInfo) {
        accountPresenter.execute(accountInfo);
    }

    @Override
    public int getLoginFlags() {
        return loginType;
    }

    @Override
    public void attachView(ViewGroup viewGroup) {
        // Passing false for attachToRoot means the view is not added to the container here. The
        // constructor adds it later through owner.addControllerView.
        rootView = LayoutInflater.from(owner.getActivity()).inflate(getLayoutId(), viewGroup, false);
        rootView.findViewById(R.id.passport_container).setVisibility(View.GONE);
    }

    @Override
    public void attachPage(ViewGroup pageContainer) {
        // Each call creates a new SMS owner and keeps only the latest one. That is the one
        // unsubscribe and destroy later act on.
        smsLoginOwner = new PrettySMSLoginOwner(owner, pageContainer);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pretty_controller_login;
    }
}
