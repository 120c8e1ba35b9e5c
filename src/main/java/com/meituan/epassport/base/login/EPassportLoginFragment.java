/*
 * Runs the e-passport login screen: a tabbed pager of account and mobile login pages, plus close,
 * register and two third-party login entries. Child pages report what the user entered through
 * listeners, and the fragment passes it to one of three presenters, picking the presenter call
 * from thirdPartyType. Presenter results come back through the view callbacks, where each outcome
 * is first offered to the login hook from EPassportSdkPlugins; the built-in toast, dialog or
 * finish runs only when the hook returns false. One path launches a home activity for a result and
 * keeps the login token in pendingToken until onActivityResult completes the login. Most methods
 * first ask PatchProxy.isSupport and, when it returns true, hand the call to accessDispatch
 * instead of running their own body.
 */
package com.meituan.epassport.base.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.R;
import com.meituan.epassport.base.login.chooseaccount.EPassportChoseAccountFragment;
import com.meituan.epassport.base.login.model.AccountInfoNew;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.manage.ManagerHelper;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.plugins.EPassportSdkPlugins;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.thirdparty.ThirdPartyHelper;
import com.meituan.epassport.base.thirdparty.loginbywx.EPassportWXLoginPresentDelegate;
import com.meituan.epassport.base.thirdparty.loginbywx.IEPassportWXLoginPresenter;
import com.meituan.epassport.base.thirdparty.loginbywx.IEPassportWXLoginView;
import com.meituan.epassport.base.thirdparty.nationcertificate.EPassportNationLoginPresentDelegate;
import com.meituan.epassport.base.thirdparty.nationcertificate.IEPassportNationLoginPresenter;
import com.meituan.epassport.base.thirdparty.nationcertificate.IEPassportNationLoginView;
import com.meituan.epassport.base.ui.TabIndicator;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

/**
 * Implements three view interfaces, so this one fragment is the callback target of the
 * account/mobile presenter, the WX presenter and the Nation presenter alike.
 */
public class EPassportLoginFragment extends BaseFragment implements
        IEPassportLoginView, IEPassportWXLoginView, IEPassportNationLoginView {

    /*区分登录来源*/
    public String thirdPartyType;

    /**
     * Static, so every instance shares it; each PatchProxy check passes it along with a
     * method-specific integer.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public TabIndicator tabIndicator;
    public TitlePagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public ImageView closeButton;
    public TextView registerWarningText;
    public IEPassportLoginPresenter loginPresenter;
    public IEPassportWXLoginPresenter wxLoginPresenter;
    public IEPassportNationLoginPresenter nationLoginPresenter;
    public TextView wxInfoText;
    /**
     * Set to true by onAccountLoginSuccess just before the home activity is launched. The next
     * onLoginSuccess call consumes it, storing the token instead of finishing.
     */
    public boolean awaitingAccountResult;
    /**
     * Token held while the home activity is open; onActivityResult with request code 100 completes
     * the login with it. If it is still null then, nothing happens.
     */
    public TokenBaseModel pendingToken;
    /**
     * submitLogin assigns this and submitAccountLogin clears it, so an account-password login
     * does not pass an earlier phone to the onMobileLoginSuccess hook.
     */
    public String loginAccount;
    /**
     * Holds the interCode of the last mobile login, passed together with loginAccount to the
     * onMobileLoginSuccess hook.
     */
    public int loginType;
    /**
     * True after a voice code request and false after an SMS request. onCaptchaSent reads it to
     * decide whether the countdown starts.
     */
    public boolean suppressRefresh;
    /**
     * These four flags are copied from the arguments in onCreate and read in bindViews.
     * showIntercode and rememberPassword configure the pager pages, and showOtherLogin and
     * hideClose toggle views.
     */
    public boolean showIntercode;
    public boolean rememberPassword;
    public LinearLayout thirdPartyLayout;
    public boolean showOtherLogin;
    public boolean hideClose;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. The
     * defaults set here last only when no arguments Bundle exists. onCreate otherwise overwrites
     * showOtherLogin with getBoolean, which yields false for a missing key.
     */
    public EPassportLoginFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11475821)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11475821);
            return;
        }
        showOtherLogin = true;
        thirdPartyType = "THIRDPARTY_DEFAULT";
        suppressRefresh = false;
    }

    /**
     * Intercode input off and close button shown. Remember-password and other-login come from
     * BizThemeManager and ThirdPartyHelper at the moment of the call.
     */
    public static EPassportLoginFragment createDefault() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 746576)) {
            return (EPassportLoginFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 746576);
        }
        return createInstance(false, BizThemeManager.INSTANCE.isRememberPassword(), ThirdPartyHelper.isShowOtherLogin());
    }

    public static EPassportLoginFragment createInstance(boolean showIntercode, boolean rememberPassword, boolean showOtherLogin) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showIntercode ? (byte) 1 : (byte) 0), new Byte(rememberPassword ? (byte) 1 : (byte) 0), new Byte(
                showOtherLogin ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 9825706)) {
            return (EPassportLoginFragment) PatchProxy.accessDispatch(new Object[]{new Byte(showIntercode ? (byte) 1 : (byte) 0),
                    new Byte(rememberPassword ? (byte) 1 : (byte) 0), new Byte(showOtherLogin ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 9825706);
        }
        // Delegates with hideClose false, so instances built this way always show the close
        // button.
        return createInstance(showIntercode, rememberPassword, showOtherLogin, false);
    }

    public static EPassportLoginFragment createInstance(boolean showIntercode, boolean rememberPassword, boolean showOtherLogin, boolean hideClose) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showIntercode ? (byte) 1 : (byte) 0), new Byte(rememberPassword ? (byte) 1 : (byte) 0), new Byte(
                showOtherLogin ? (byte) 1 : (byte) 0), new Byte(hideClose ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 71379)) {
            return (EPassportLoginFragment) PatchProxy.accessDispatch(
                    new Object[]{new Byte(showIntercode ? (byte) 1 : (byte) 0), new Byte(rememberPassword ? (byte) 1 : (byte) 0),
                            new Byte(showOtherLogin ? (byte) 1 : (byte) 0), new Byte(hideClose ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 71379);
        }
        // The flags go into the arguments Bundle rather than straight into fields, so they survive
        // when the framework recreates the fragment. onCreate reads them back.
        EPassportLoginFragment fragment = new EPassportLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("remember_pw", rememberPassword);
        bundle.putBoolean("show_intercode", showIntercode);
        bundle.putBoolean("show_other_login", showOtherLogin);
        bundle.putBoolean("hide_close", hideClose);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 5347962)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 5347962);
            return;
        }
        super.onCreate(savedInstanceState);
        // With no arguments set, the four flags keep their constructor defaults: showOtherLogin
        // true, the rest false.
        Bundle arguments = getArguments();
        if (arguments != null) {
            rememberPassword = arguments.getBoolean("remember_pw");
            showIntercode = arguments.getBoolean("show_intercode");
            showOtherLogin = arguments.getBoolean("show_other_login");
            hideClose = arguments.getBoolean("hide_close");
        }
        // All three presenters are created here, before any view exists. onPause, onDestroy and
        // onHiddenChanged call them without null checks, so they rely on onCreate having run.
        loginPresenter = new EPassportLoginPresenter(this);
        // The WX presenter receives the bind type and scan URI from EPassportSdkManager once, at
        // creation. Later changes to those values do not reach this instance.
        wxLoginPresenter = new EPassportWXLoginPresentDelegate(this, EPassportSdkManager.getThirdBindType(), EPassportSdkManager.getScanUri());
        nationLoginPresenter = new EPassportNationLoginPresentDelegate(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 1469603)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 1469603);
        }
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.epassport_fragment_login_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 2838326)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 2838326);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // View lookups and listeners all happen in bindViews, after the base class has handled the
        // new view.
        bindViews(view);
    }

    public void bindViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 5751819)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 5751819);
            return;
        }
        // The child fragment manager makes the pager pages owned by this fragment. The adapter
        // takes the intercode and remember-password flags that onCreate read.
        pagerAdapter = new TitlePagerAdapter(getChildFragmentManager(), showIntercode, rememberPassword);
        // The account page's submit goes straight to submitAccountLogin, which picks the presenter
        // call.
        pagerAdapter.setAccountListener((account, password, rememberPassword, isBusiness) -> submitAccountLogin(account, password, rememberPassword, isBusiness));
        // Mobile page events: code requests set suppressRefresh before calling the presenter,
        // because onCaptchaSent reads that flag when the send succeeds.
        pagerAdapter.setMobileListener(new OnMobileLoginListener() {
            @Override
            public void onSendSmsCode(int interCode, String phone) {
                // An SMS request allows onCaptchaSent to start the countdown on the mobile pages; a
                // voice request below suppresses it.
                suppressRefresh = false;
                loginPresenter.sendSmsCode(interCode, phone);
            }

            @Override
            public void onMobileLogin(int interCode, String phone, String smsCode, String captcha) {
                submitLogin(interCode, phone, smsCode, captcha);
            }

            @Override
            public void onSendVoiceCode(int interCode, String phone) {
                // A voice request sets suppressRefresh, so a later onCaptchaSent still shows its
                // toast but does not start the mobile pages' countdown.
                suppressRefresh = true;
                loginPresenter.sendVoiceCode(interCode, phone);
            }

        });

        viewPager = (ViewPager) view.findViewById(R.id.login_view_pager);
        // The adapter must be set before the indicator is bound to the pager, so the indicator has
        // pages to show.
        viewPager.setAdapter(pagerAdapter);
        tabIndicator = (TabIndicator) view.findViewById(R.id.title_ti);
        tabIndicator.setViewPager(viewPager);

        closeButton = (ImageView) view.findViewById(R.id.close_btn);
        // Only the visibility changes; the click stream below is attached either way.
        if (hideClose)
            closeButton.setVisibility(View.GONE);
        else
            closeButton.setVisibility(View.VISIBLE);
        // throttleFirst lets the first tap through and drops the others for one second. Taps at
        // 0s, 0.4s and 1.2s close on the 0s tap and the 1.2s tap; finishActivity guards the second
        // call.
        RxView.clicks(closeButton)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(ignored -> onCloseClicked(ignored));

        registerWarningText = (TextView) view.findViewById(R.id.register_warning_tv);
        registerWarningText.setOnClickListener(v -> onRegisterWarningClicked(v));
        // Register visibility and text colour follow the theme. When the entry is shown, both its
        // click routes end in goToSignUp.
        if (BizThemeManager.INSTANCE.isShowRegister()) {
            registerWarningText.setVisibility(View.VISIBLE);
            registerWarningText.setClickable(true);
            RxView.clicks(registerWarningText)
                    .throttleFirst(1L, TimeUnit.SECONDS)
                    .subscribe(ignored -> onRegisterIconClicked(ignored));
            registerWarningText.setTextColor(BizThemeManager.INSTANCE.getThemeColor());
        } else {
            registerWarningText.setVisibility(View.GONE);
        }

        thirdPartyLayout = (LinearLayout) view.findViewById(R.id.third_party_layout);
        // showOtherLogin only controls the outer third-party container. Each entry below has its
        // own ThirdPartyHelper switch.
        if (showOtherLogin)
            thirdPartyLayout.setVisibility(View.VISIBLE);
        else
            thirdPartyLayout.setVisibility(View.GONE);

        ConstraintLayout wxLoginLayout = (ConstraintLayout) view.findViewById(R.id.wx_login_layout);
        if (ThirdPartyHelper.isWxLoginEnabled())
            wxLoginLayout.setVisibility(View.VISIBLE);
        else
            wxLoginLayout.setVisibility(View.GONE);
        ConstraintLayout nationLoginLayout = (ConstraintLayout) view.findViewById(R.id.nation_login_layout);
        if (ThirdPartyHelper.isNationLoginEnabled())
            nationLoginLayout.setVisibility(View.VISIBLE);
        else
            nationLoginLayout.setVisibility(View.GONE);
        // Both third-party icons use the same one-second throttle, so a double tap does not start
        // two login attempts.
        RxView.clicks(view.findViewById(R.id.wx_login_icon))
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(ignored -> onWxLoginClicked(ignored));
        RxView.clicks(view.findViewById(R.id.nation_login_icon))
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(ignored -> onNationLoginClicked(ignored));

        wxInfoText = (TextView) view.findViewById(R.id.wx_info_layout);
    }

    private void onCloseClicked(Void ignored) {
        if (PatchProxy.isSupport(new Object[]{ignored}, this, changeQuickRedirect, 3578644)) {
            PatchProxy.accessDispatch(new Object[]{ignored}, this, changeQuickRedirect, 3578644);
            return;
        }
        // Goes through finishActivity, which does nothing if the host is already finishing.
        finishActivity();
    }

    private void onRegisterWarningClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 1420268)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 1420268);
            return;
        }
        goToSignUp();
    }

    private void onRegisterIconClicked(Void ignored) {
        if (PatchProxy.isSupport(new Object[]{ignored}, this, changeQuickRedirect, 8474483)) {
            PatchProxy.accessDispatch(new Object[]{ignored}, this, changeQuickRedirect, 8474483);
            return;
        }
        goToSignUp();
    }

    private void onWxLoginClicked(Void ignored) {
        if (PatchProxy.isSupport(new Object[]{ignored}, this, changeQuickRedirect, 2991538)) {
            PatchProxy.accessDispatch(new Object[]{ignored}, this, changeQuickRedirect, 2991538);
            return;
        }
        // The WX presenter runs the rest of this login and reports back through the view
        // interfaces.
        wxLoginPresenter.startWxLogin();
    }

    private void onNationLoginClicked(Void ignored) {
        if (PatchProxy.isSupport(new Object[]{ignored}, this, changeQuickRedirect, 5332820)) {
            PatchProxy.accessDispatch(new Object[]{ignored}, this, changeQuickRedirect, 5332820);
            return;
        }
        // Begins the Nation flow with the certificate check; its outcome also returns through the
        // view callbacks.
        nationLoginPresenter.onCertificateCheck();
    }

    @Override
    public void showToast(@StringRes int strId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(strId)}, this, changeQuickRedirect, 10543110)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(strId)}, this, changeQuickRedirect, 10543110);
            return;
        }
        // Resolves the string resource against this fragment before showing it.
        ToastUtil.show(getContext(), getString(strId));
    }

    private void goToSignUp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3070027)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3070027);
            return;
        }
        // Exits without action while the host activity is finishing, so no screen is opened from a
        // closing one.
        if (LifecycleUtils.isActivityFinishing(getActivity())) {
            return;
        }
        // The hook gets the first chance. Only when onSignUpClick returns false does the built-in
        // sign-up activity start.
        if(!EPassportSdkPlugins.getLoginHook().onSignUpClick(getActivity())){
        EPassportSdkManager.startSignUpActivity(getContext());
    }

    }

    public void submitAccountLogin(String account, String password, boolean rememberPassword, int isBusiness) {
        if (PatchProxy.isSupport(new Object[]{account, password, new Byte(rememberPassword ? (byte) 1 : (byte) 0), new Integer(isBusiness)}, this, changeQuickRedirect,
                8016399)) {
            PatchProxy.accessDispatch(new Object[]{account, password, new Byte(rememberPassword ? (byte) 1 : (byte) 0), new Integer(isBusiness)}, this, changeQuickRedirect, 8016399);
            return;
        }
        // Cleared so that a later onLoginSuccess treats this as a non-mobile login and skips the
        // onMobileLoginSuccess hook.
        this.loginAccount = null;
        // thirdPartyType picks the call. WX sends the stored WX token along, Nation sends the
        // certificate name, and any other value, including the constructor default, does a plain
        // account login.
        if (thirdPartyType.equals("THIRDPARTY_WX") && wxLoginPresenter != null) {//微信
            loginPresenter.loginWithAccountToken(account, password, rememberPassword, isBusiness, wxLoginPresenter.getWxToken());
        } else if (thirdPartyType.equals("THIRDPARTY_NATION") && nationLoginPresenter != null) {//国家公共
            loginPresenter.verifyAccountCode(account, password, rememberPassword, isBusiness, nationLoginPresenter.getCertificateName());
        } else {
            loginPresenter.loginWithAccount(account, password, rememberPassword, isBusiness);
        }
    }

    public void submitLogin(int interCode, String phone, String smsCode, String captcha) {
        if (PatchProxy.isSupport(new Object[]{new Integer(interCode), phone, smsCode, captcha}, this, changeQuickRedirect, 12775979)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(interCode), phone, smsCode, captcha}, this, changeQuickRedirect, 12775979);
            return;
        }

        // Stored before the request goes out, so the success callbacks can hand them to
        // onMobileLoginSuccess.
        this.loginType = interCode;
        this.loginAccount = phone;

        // Same three-way split as submitAccountLogin, here with the phone, SMS code and captcha.
        if (thirdPartyType.equals("THIRDPARTY_WX") && wxLoginPresenter != null) {//微信
            loginPresenter.loginWithMobileAndType(interCode, phone, smsCode, captcha, wxLoginPresenter.getWxToken());
        } else if (thirdPartyType.equals("THIRDPARTY_NATION") && nationLoginPresenter != null) {//国家公共
            loginPresenter.verifyMobileCode(interCode, phone, smsCode, captcha, nationLoginPresenter.getCertificateName());
        } else {
            loginPresenter.loginWithMobile(interCode, phone, smsCode, captcha);
        }
    }

    @Override
    public void onCaptchaSent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2944806)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2944806);
            return;
        }
        // A code can arrive after the screen is closing; the toast and countdown are skipped then.
        if (LifecycleUtils.isActivityFinishing(getActivity())) {
            return;
        }
        // The default "sms sent" toast shows only when the onSmsSent hook does not handle it.
        if(!EPassportSdkPlugins.getLoginHook().onSmsSent(getActivity())){
            showMessageToast(EpassportTextUtils.translate("ep_sdk_sms_sent",getString(R.string.epassport_login_send_sms_success)));
        }
        // An SMS request leaves suppressRefresh false, so the countdown starts; a voice request
        // leaves it true, so it does not.
        if (!suppressRefresh) {
            refreshMobileFragments();
        }
    }

    private void refreshMobileFragments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5579896)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5579896);
            return;
        }
        // Does nothing before bindViews has built the adapter, or while the adapter has no
        // fragment list.
        if (pagerAdapter != null && pagerAdapter.getFragments() != null) {
            for (Fragment fragment : pagerAdapter.getFragments()) {
                // Only mobile pages have a countdown; the account page in the same list is
                // skipped.
                if (fragment instanceof EPassportMobileLoginFragment) {
                    EPassportMobileLoginFragment mobileFragment = (EPassportMobileLoginFragment) fragment;
                    mobileFragment.startCountdown();
                }
            }
        }
    }

    @Override
    public void onSmsError(Throwable throwable) {

    }

    @Override
    public void onVoiceError(Throwable throwable) {

    }

    @Override
    public void showLoading() {
        // Presenter-facing alias for showProgress, which carries the finishing check.
        showProgress();
    }

    @Override
    public void onAccountError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 13680616)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 13680616);
            return;
        }
        if (LifecycleUtils.isActivityFinishing(getActivity())) {
            return;
        }
        // The hook may take the error. Otherwise only a ServerException shows its message; any
        // other throwable ends silently.
        if(!EPassportSdkPlugins.getLoginHook().onAccountError(getActivity(), throwable)){
            if (throwable instanceof ServerException) {
                showMessageToast(((ServerException) throwable).getErrorMessage());
            }
        }
    }

    @Override
    public void onLoginSuccess(TokenBaseModel tokenBaseModel) {
        if (PatchProxy.isSupport(new Object[]{tokenBaseModel}, this, changeQuickRedirect, 16653769)) {
            PatchProxy.accessDispatch(new Object[]{tokenBaseModel}, this, changeQuickRedirect, 16653769);
            return;
        }
        if (LifecycleUtils.isActivityFinishing(getActivity())) {
            return;
        }
        // During account selection the token is only stored and the flag cleared. Completion waits
        // for onActivityResult, so the login screen stays open while the home activity runs.
        if (awaitingAccountResult) {
            // 手动选择账号流程
            pendingToken = tokenBaseModel;
            awaitingAccountResult = false;
            return;
        }

        String message = getString(R.string.epassport_login_success);
        // Only mobile logins set loginAccount. If onMobileLoginSuccess returns true, the hook has
        // taken over and the generic success path below is skipped.
        if (!TextUtils.isEmpty(loginAccount)) {
            if(EPassportSdkPlugins.getLoginHook().onMobileLoginSuccess(getFragmentActivity(), tokenBaseModel, loginType, loginAccount)) {
                return;
            }
        }
        // When the generic hook returns false, the success toast shows and the host activity is
        // finished.
        if(!EPassportSdkPlugins.getLoginHook().onLoginSuccess(getFragmentActivity(), tokenBaseModel)){
            if (!TextUtils.isEmpty(message)) {
                showMessageToast(message);
            }
            getActivity().finish();
        }
    }

    @Override
    public void onMobileSwitchRequired(MobileInfoNew mobileAccountInfoNew, MobileSwitchResponse mobileSwitchResponse, String sourceType, String token) {
        if (PatchProxy.isSupport(new Object[]{mobileAccountInfoNew, mobileSwitchResponse, sourceType, token}, this, changeQuickRedirect, 10331875)) {
            PatchProxy.accessDispatch(new Object[]{mobileAccountInfoNew, mobileSwitchResponse, sourceType, token}, this, changeQuickRedirect, 10331875);
            return;
        }
        // Same completion chain as onLoginSuccess, but run for the token the account chooser
        // yields, with no awaiting-result step.
        EPassportChoseAccountLoginCallBack callBack = new EPassportChoseAccountLoginCallBack() {
            @Override
            public boolean handleToken(TokenBaseModel token) {
                // instanceof is false for a null activity, so a detached fragment skips the whole
                // chain.
                if (getActivity() instanceof FragmentActivity) {
                    if (TextUtils.isEmpty(loginAccount) || !EPassportSdkPlugins.getLoginHook().onMobileLoginSuccess(getFragmentActivity(),token,loginType,loginAccount)) {
                        if(!EPassportSdkPlugins.getLoginHook().onLoginSuccess(getFragmentActivity(), token)){
                            showToast(R.string.epassport_login_success);
                            getActivity().finish();
                        }
                    }
                }
                // Returns true in every case, including when the detached check skipped the chain.
                return true;
            }
        };
        // The chooser goes into this fragment's child fragment manager with the response data, and
        // it calls back into the callback above.
        EPassportChoseAccountFragment.showAccountChooser(getChildFragmentManager(), null, mobileAccountInfoNew, mobileSwitchResponse, sourceType, token, callBack);

    }

    @Override
    public void onAccountLoginSuccess(AccountInfoNew accountInfoNew, String sourceType) {
        if (PatchProxy.isSupport(new Object[]{accountInfoNew, sourceType}, this, changeQuickRedirect, 2551497)) {
            PatchProxy.accessDispatch(new Object[]{accountInfoNew, sourceType}, this, changeQuickRedirect, 2551497);
            return;
        }
        if (LifecycleUtils.isActivityFinishing(getActivity())) {
            return;
        }
        // The flag must be set before the launch. A token arriving afterwards in onLoginSuccess is
        // then stored, not acted on at once.
        awaitingAccountResult = true;
        Class clazz = ManagerHelper.getManager().getHomeActivityClass();
        Intent intent = new Intent(getContext(), clazz);
        // The chosen account info and sourceType go to the home activity as extras under the keys
        // shown.
        intent.putExtra("INTENT_KEY_ACCOUNT_INFO", accountInfoNew);
        intent.putExtra("INTENT_KEY_ACCOUNT_TOKEN", sourceType);
        // Request code 100 is the value onActivityResult checks to finish this flow.
        HijackActivityApi.startActivityForResult(getFragmentActivity(),intent, 100);
    }

    private void finishActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7687125)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7687125);
            return;
        }
        // Avoids calling finish a second time on an activity that is already finishing.
        if (!LifecycleUtils.isActivityFinishing(getActivity())) {
            getActivity().finish();
        }
    }

    @Override
    public void onTokenError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 15872858)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 15872858);
            return;
        }
        if (LifecycleUtils.isActivityFinishing(getActivity())) {
            return;
        }
        // Same split as onAccountError: the hook first, then a message only for ServerException.
        if(!EPassportSdkPlugins.getLoginHook().onTokenError(getActivity(), throwable)){
            if (throwable instanceof ServerException) {
                showMessageToast(((ServerException) throwable).getErrorMessage());
            }
        }
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void showMessage(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 76974)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 76974);
            return;
        }
        if (LifecycleUtils.isActivityFinishing(getActivity())) {
            return;
        }
        // When onAccountNotExist does not handle it, a dialog shows the server message. Its texts
        // come from EpassportTextUtils.translate keys, with built-in fallbacks.
        if(!EPassportSdkPlugins.getLoginHook().onAccountNotExist(getActivity(), message)){
            new AlertDialog.Builder(getContext())
                    .setTitle(EpassportTextUtils.translate("ep_sdk_account_does_not_exist","帐号不存在"))
                    .setMessage(message)
                    .setNegativeButton(EpassportTextUtils.translate("ep_sdk_go_to_register","去注册"),
                            (dialog, which) -> onRegisterDialogClick(dialog, which))
                    .setPositiveButton(EpassportTextUtils.translate("ep_sdk_change_phone_number","更换手机号"), null)
                    .show();
        }
    }

    private void onRegisterDialogClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, 13024660)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, 13024660);
            return;
        }
        // Unlike goToSignUp, this path does not ask the onSignUpClick hook; it opens sign-up and
        // then closes the host.
        EPassportSdkManager.startSignUpActivity(getContext());
        finishActivity();
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3309150)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3309150);
        }
        // Can return null once the fragment is detached; callers guard with instanceof or the
        // finishing check.
        return getActivity();
    }

    @Override
    public void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1688873)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1688873);
            return;
        }
        // Skipped while the host is finishing, so the loading indicator is not shown on a closing
        // screen.
        if (LifecycleUtils.isActivityFinishing(getActivity())) {
            return;
        }
        setLoadingVisible(true);
    }

    @Override
    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2034423)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2034423);
            return;
        }
        // Same finishing guard as showProgress.
        if (LifecycleUtils.isActivityFinishing(getActivity())) {
            return;
        }
        setLoadingVisible(false);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12794632)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12794632);
            return;
        }
        // Presenters are paused before super.onPause runs, while the fragment is still in its
        // resumed state.
        loginPresenter.onPause();
        wxLoginPresenter.onPause();
        nationLoginPresenter.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3452090)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3452090);
            return;
        }
        // All three presenters are released before the base class destroys the fragment.
        loginPresenter.onDestroy();
        wxLoginPresenter.onDestroy();
        nationLoginPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3625450)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3625450);
            return;
        }
        super.onHiddenChanged(hidden);
        // Each presenter learns of visibility changes, since a hidden fragment is not paused.
        loginPresenter.onHiddenChanged(hidden);
        wxLoginPresenter.onHiddenChanged(hidden);
        nationLoginPresenter.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 6169020)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 6169020);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 from onAccountLoginSuccess is handled; resultCode is not checked.
        // instanceof also fails when the activity is null.
        if (requestCode == 100 && getFragmentActivity() instanceof FragmentActivity) {
            if (pendingToken != null) {
                // Same hook order as onLoginSuccess: the mobile hook only when loginAccount is
                // set, then the generic hook, then the toast and finish.
                if (TextUtils.isEmpty(loginAccount) || !EPassportSdkPlugins.getLoginHook().onMobileLoginSuccess(getFragmentActivity(), pendingToken, loginType, loginAccount)) {
                    if (!EPassportSdkPlugins.getLoginHook().onLoginSuccess(getFragmentActivity(),pendingToken)) {
                        showToast(R.string.epassport_login_success);
                        getActivity().finish();
                    }
                }
            }
        }
    }
}
