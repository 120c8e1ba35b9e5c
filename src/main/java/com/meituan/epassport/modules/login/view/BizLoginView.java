/*
 * Builds a login screen inside a FrameLayout that shows an account-and-password form, a mobile
 * SMS-code form, or both as tabs in a ViewPager, chosen by the theme's login type. The fields are
 * wired with RxJava and RxBinding. Text-change streams set clear-icon visibility and the enabled
 * state of each button. Button clicks take the latest combined field values and pass them to the
 * LoginContract presenter. The presenter calls back through the LoginContract.View methods to
 * update the send-code button, store the user and account history, report the result to the global
 * login callback, or open the password-change and SMS-verify screens. The constructor needs a
 * FragmentActivity context, and it creates and injects the presenter before any view is built.
 */
package com.meituan.epassport.modules.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFrameLayout;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.login.LoginContract;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.login.presenter.LoginPresenter;
import com.meituan.epassport.modules.reset.password.ChangePwdActivity;
import com.meituan.epassport.network.errorhanding.BizExceptionHandler;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.base.utils.KeyboardStatusDetector;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.epassport.utils.RegularUtils;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.FuncN;

/**
 * Implements LoginContract.View, so the presenter created in the constructor reports back through
 * the overridden methods below. The public view fields are filled by initAccountArea and
 * initMobileArea. The fields of an area that the theme's login type leaves out stay null for the
 * whole life of the view.
 */
@Deprecated
public class BizLoginView extends BaseFrameLayout implements LoginContract.View {
    /**
     * Static, so all instances share it. Each PatchProxy.isSupport check below receives it
     * together with the method's arguments and key string. When a check returns true, the call
     * goes to PatchProxy.accessDispatch and the method's own body in the else branch is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Request code sent by redirectToChangePwd and compared in onActivityResult. Both places read
     * this one constant, so they stay equal, and only a result carrying this code finishes the
     * weak-password login.
     */
    private static final int REQUEST_WEAK_PASSWORD = 1000;

    /**
     * Assigned in the three-argument constructor before initView runs. The click subscriptions
     * built during initView call loginByAccount, loginByMobile and retrievePassword on it, so it
     * must not be null by the time the user can tap.
     */
    private LoginContract.Presenter mPresenter;
    /**
     * Container groups looked up by initFrame (logo and main) and by the two area setup methods.
     * mVGUsername anchors the history popup and mVGCountry anchors the country-code popup.
     */
    public ViewGroup mVGLogo, mVGUsername, mVGPassword, mVGTenant, mVGPhone, mVGCountry, mVGMsgCode;
    public TextView mTvUsernameLeft, mTvPasswordLeft, mTvTenantLeft, mTvCountryLeft, mTvPhoneLeft, mTvMsgCodeLeft;
    /**
     * Editable inputs whose textChanges streams feed the combined login-info streams and the
     * enabled-state streams. The history and country popups also write into mTvUsername and
     * mTvCountryCode.
     */
    public AutoCompleteTextView mTvUsername, mTvPassword, mTvPhone, mTvMsgCode, mTvTenant;
    public TextView mTvCountryCode;
    private ViewGroup mVGMain;
    /**
     * Clear icons. ObservableUtil.bindVisibility shows or hides each one from its field's text and
     * focus streams, and bindClearText makes each one empty its paired field.
     */
    public ImageView mIvClearUsername, mIvClearPassword, mIvClearPhone, mIvClearMsgCode, mIvClearTenant;
    private ImageView mIvLoginHistoryArrow, mIvCountryArrow;
    /**
     * Send-code button. Its enabled state is written by the phone-validity subscription, by
     * countdown at zero, by smsAlreadySend and by setBtnEnabled; whichever runs last decides. Its
     * label changes only in countdown and smsAlreadySend.
     */
    public Button mBtnSentMsgCode;
    /**
     * Password visibility toggle. Its clicks are mapped to its checked state, which switches the
     * password field between masked and visible input types.
     */
    public ToggleButton mTBPwdEye;
    private Button mAccountLoginBtn;
    public Button mMobileLoginBtn;
    /**
     * Shown only when the theme enables warnings. setForgetAccountListener attaches the host's
     * click listener here and to the mobile counterpart.
     */
    private TextView mAccLoginWarningTv;
    public TextView mMobileLoginWarningTv;
    public ImageView mIvAppLogo;
    public TabLayout mTabLayout;
    public ViewPager mViewPager;

    /**
     * Created only when the stored account history is non-empty at setup. Otherwise it stays null,
     * and showHistoryListPopupWindow and the keyboard listener test for that before touching it.
     */
    private ListPopupWindow mHistoryListPopup;
    /**
     * Created only when the theme shows international codes. It stays null otherwise, and both
     * showCountryListPopupWindow and the keyboard listener guard against that.
     */
    private ListPopupWindow mCountryListPopup;
    /**
     * Adapter for the country-code popup, filled from BizConstants.interCodes. Its ItemModel
     * selected flags track the last chosen code.
     */
    private PopupListAdapter mCountryListAdapter;
    /**
     * Adapter for the history popup. Its items are rebuilt from storage each time the history
     * arrow is clicked, so the list shown is current rather than the one loaded at setup.
     */
    private PopupListAdapter mHistoryListAdapter;
    /**
     * Reference to BizThemeManager.theme taken in initView. Some setup code, initFrame among it,
     * reads BizThemeManager.theme directly instead.
     */
    private EPassportTheme mTheme;
    /**
     * Loaded once in configAccountAreaWithAttrs. A null list hides the history arrow. A null or
     * empty list skips building the history popup, so a non-null empty list leaves the arrow
     * visible with no click handler attached.
     */
    private List<String> mAccountHistoryList;

    /**
     * Holds the one or two page views built in initView. The order in which pages were added is
     * the tab order.
     */
    private CustomLoginPagerAdapter mLoginPagerAdapter;

    /**
     * Delegates to the two-argument constructor and from there to the three-argument one, so the
     * full setup has already run by the time this PatchProxy check executes. A dispatched call
     * here therefore runs in addition to that setup, not instead of it.
     */
    public BizLoginView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false,
                "115aa1a6bb02c34ef5b2a9c09740d2c0", 4611686018427387904L,
                new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false,
                    "115aa1a6bb02c34ef5b2a9c09740d2c0", new Class[]{Context.class}, void.class);
        }
    }

    /**
     * Same chaining as the one-argument constructor: setup happens inside this(context, attrs, 0)
     * before the PatchProxy check below is reached.
     */
    public BizLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false,
                "b310b3b0bd07d2d61d757dca783bcf8c", 4611686018427387904L,
                new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false,
                    "b310b3b0bd07d2d61d757dca783bcf8c", new Class[]{Context.class, AttributeSet.class}, void.class);
        }
    }

    /**
     * The only constructor that does the real setup. It validates the context, creates and injects
     * the presenter, then builds the views in that order.
     */
    public BizLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // When isSupport returns true, the whole else branch is skipped: the context check,
        // presenter creation, injection and initView. The view is then left without a presenter or
        // child views unless the dispatched code supplies them.
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false,
                "e63d35b77cfbd8655d8438ed24d16131", 4611686018427387904L,
                new Class[]{Context.class, AttributeSet.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false,
                    "e63d35b77cfbd8655d8438ed24d16131", new Class[]{Context.class, AttributeSet.class, int.class},
                    void.class);
        } else {
            // Checked before anything else, because loginSuccess, loginFailure and
            // startSmsVerifyActivity use getContext() as an Activity or FragmentActivity.
            // loginSuccess and loginFailure cast it with no further check.
            if (!(context instanceof FragmentActivity)) {
                throw new IllegalArgumentException("The Context Attached by BizLoginView must extends FragmentActivity!");
            }
            // The presenter receives this view as its LoginContract.View, which is how its results
            // come back through the overridden methods further down.
            mPresenter = new LoginPresenter(this, SchedulerProvider.getDefault());
            // Injection runs after the presenter exists and before initView subscribes any click
            // streams. Whatever the presenter receives here is therefore in place before the first
            // user event can reach it.
            InjectManager.getInstance(getContext()).inject(mPresenter);
            initView(context);
        }
    }

    /**
     * Inflates the root layout, builds one or two login pages according to the theme's login type,
     * puts them in the ViewPager and links the tabs, then sets the logo and the keyboard
     * behaviour.
     */
    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false,
                "517da2d729d54c2b5aff9e300670d071", 4611686018427387904L,
                new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false,
                    "517da2d729d54c2b5aff9e300670d071", new Class[]{Context.class}, void.class);
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with attachToRoot false and added explicitly with addView. The layout
            // parameters are still generated against this FrameLayout because it is passed as the
            // parent.
            ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.biz_login_view, this, false);
            addView(rootView);
            // mTheme is taken here, before any area setup, because the config methods called from
            // the switch below read it.
            mTheme = BizThemeManager.theme;
            // Must run before the switch, which sets mTabLayout's visibility, and before the
            // adapter is attached to mViewPager. Both fields are looked up here.
            initFrame(rootView);

            List<View> pagerGroups = new ArrayList<>();

            // Each case inflates the area layouts it needs, binds their fields with the init
            // methods, then calls the config methods. The config methods read those fields and
            // subscribe the Rx streams, so reversing the two steps would dereference null fields.
            // A login type outside the four cases leaves pagerGroups empty.
            switch (mTheme.getLoginType()) {
                case ACCOUNT:
                    View accountViewGroup = inflater.inflate(R.layout.biz_account_login, rootView, false);
                    initAccountArea(accountViewGroup);
                    configAccountAreaWithAttrs();
                    pagerGroups.add(accountViewGroup);
                    // With a single page there is nothing to switch between, so the tab strip is
                    // hidden. The pager still holds that one page.
                    mTabLayout.setVisibility(View.GONE);
                    break;
                case MOBILE:
                    View mobileViewGroup = inflater.inflate(R.layout.biz_mobile_login, rootView, false);
                    initMobileArea(mobileViewGroup);
                    configMobileAreaWithAttrs();
                    pagerGroups.add(mobileViewGroup);
                    mTabLayout.setVisibility(View.GONE);
                    break;
                case ACCOUNT_MOBILE:
                    View accountViewGroup1 = inflater.inflate(R.layout.biz_account_login, rootView, false);
                    View mobileViewGroup1 = inflater.inflate(R.layout.biz_mobile_login, rootView, false);
                    initAccountArea(accountViewGroup1);
                    initMobileArea(mobileViewGroup1);
                    configAccountAreaWithAttrs();
                    configMobileAreaWithAttrs();
                    pagerGroups.add(accountViewGroup1);
                    pagerGroups.add(mobileViewGroup1);
                    mTabLayout.setVisibility(View.VISIBLE);
                    break;
                case MOBILE_ACCOUNT:
                    View accountViewGroup2 = inflater.inflate(R.layout.biz_account_login, rootView, false);
                    View mobileViewGroup2 = inflater.inflate(R.layout.biz_mobile_login, rootView, false);
                    initAccountArea(accountViewGroup2);
                    initMobileArea(mobileViewGroup2);
                    configAccountAreaWithAttrs();
                    configMobileAreaWithAttrs();
                    // MOBILE_ACCOUNT differs from ACCOUNT_MOBILE only in this add order: the
                    // mobile page becomes the first tab, although both areas are set up
                    // account-first.
                    pagerGroups.add(mobileViewGroup2);
                    pagerGroups.add(accountViewGroup2);
                    mTabLayout.setVisibility(View.VISIBLE);
                    break;
            }


            // The list is handed to the adapter as built. Its order is page order, and through
            // setupWithViewPager it is also tab order.
            mLoginPagerAdapter = new CustomLoginPagerAdapter(pagerGroups);
            mViewPager.setAdapter(mLoginPagerAdapter);
            // Called after setAdapter so the TabLayout builds its tabs from the adapter that has
            // just been installed.
            mTabLayout.setupWithViewPager(mViewPager);

            // getAppLogo is used as a drawable resource id. Any value above 0 shows the logo
            // container with that background, and 0 or a negative value hides the whole container.
            if (mTheme.getAppLogo() > 0) {
                mVGLogo.setVisibility(VISIBLE);
                mIvAppLogo.setBackgroundResource(mTheme.getAppLogo());
            } else {
                mVGLogo.setVisibility(GONE);
            }

            /**
             * 监听键盘状态,输入框聚焦或人为点击返回键时,隐藏logo
             */
            KeyboardStatusDetector keyboardStatusDetector = new KeyboardStatusDetector();
            // Attached to this view. Each keyboard visibility change moves the logo and main
            // containers and closes any open popup.
            keyboardStatusDetector
                    .attachToView(this)
                    .setVisibilityListener(new KeyboardStatusDetector.KeyboardVisibilityListener() {

                        @Override
                        public void onKeyboardVisibilityChanged(boolean keyboardVisible) {
                            // The boolean is passed to PatchProxy boxed as a Byte, 1 for true and
                            // 0 for false, while the declared parameter type stays boolean.class.
                            if (PatchProxy.isSupport(new Object[]{new Byte(keyboardVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                                    "fe2c5948ca81ec6c32b647bedda52f4f", 4611686018427387904L,
                                    new Class[]{boolean.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{new Byte(keyboardVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                                        "fe2c5948ca81ec6c32b647bedda52f4f", new Class[]{boolean.class}, void.class);
                            } else {
                                // Both containers slide by the same amount in 100 ms. For example,
                                // with a logo height of 180 px, a shown keyboard moves both to
                                // translationY -180, and a hidden keyboard moves both back to 0.
                                // The height is read at the moment of each change.
                                mVGLogo.animate().translationY(keyboardVisible ? -mVGLogo.getHeight() : 0)
                                        .setDuration(100);
                                mVGMain.animate()
                                        .translationY(keyboardVisible ? -mVGLogo.getHeight() : 0)
                                        .setDuration(100);

                                // Popups are dismissed on every visibility change in either
                                // direction. Each dismissal also fires its OnDismissListener,
                                // which turns the matching arrow back to the down icon.
                                if (mCountryListPopup != null &&
                                        mCountryListPopup.isShowing())
                                    mCountryListPopup.dismiss();

                                if (mHistoryListPopup != null &&
                                        mHistoryListPopup.isShowing()) {
                                    mHistoryListPopup.dismiss();
                                }
                            }
                        }
                    });
        }
    }

    public void unSubscribeObservables() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "08f30ae392df6c4d9903ef8936cfc512", 4611686018427387904L,
                new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "08f30ae392df6c4d9903ef8936cfc512", new Class[]{}, void.class);
        } else {
            mPresenter.start();
        }
    }

    /**
     * Applies theme options to the account page and then wires its streams. Must run after
     * initAccountArea, because every field used here and in handleAccountInteraction is set there.
     */
    private void configAccountAreaWithAttrs() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "c865f78def1ae45293905a5b44d3b363", 4611686018427387904L,
                new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "c865f78def1ae45293905a5b44d3b363", new Class[]{}, void.class);
        } else {
            // Uses the same theme flag that later decides whether the tenant stream is combined.
            // Keeping the two in step keeps the number of combined values equal to the number of
            // visible inputs.
            mVGTenant.setVisibility(BizThemeManager.theme.isShowTenantInput() ? VISIBLE : GONE);
            mAccountLoginBtn.setBackgroundResource(mTheme.getButtonBackground());
            // The stored history is read once here. The history arrow's click handler reads
            // storage again rather than this list.
            mAccountHistoryList = BizPersistUtil.getAccountHistory(getContext());
            // Only null hides the arrow. An empty non-null list keeps it visible, but
            // handleAccountInteraction builds no popup and no click handler for that case.
            if (mAccountHistoryList != null) {
                mIvLoginHistoryArrow.setVisibility(VISIBLE);
            } else {
                mIvLoginHistoryArrow.setVisibility(GONE);
            }

            handleAccountInteraction();
        }
    }

    /**
     * Wires the account page: clear icons, the Enter key, the optional tenant input, the history
     * popup, the password eye, the login button's enabled state, and the click chain that sends an
     * AccountLoginInfo to the presenter.
     */
    private void handleAccountInteraction() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "cd3183ffee7f74239a9438a1ca431959", 4611686018427387904L,
                new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "cd3183ffee7f74239a9438a1ca431959", new Class[]{}, void.class);
        } else {
            // Stays null unless the tenant input is shown. Its presence decides whether the
            // combined streams below carry three values or two.
            Observable<CharSequence> tenantTextObs = null;
            // RxBinding's textChanges emits the field's current text as soon as it is subscribed.
            // That lets the combineLatest streams below produce a value before the user types
            // anything. Each stream object here is subscribed several times below.
            Observable<CharSequence> usernameTextObs = RxTextView.textChanges(mTvUsername);
            Observable<CharSequence> pwdTextObs = RxTextView.textChanges(mTvPassword);

            // Focus streams are used only for clear-icon visibility, together with the text
            // streams.
            Observable<Boolean> usernameFocusChangeObs = RxView.focusChanges(mTvUsername);
            Observable<Boolean> pwdFocusChangeObs = RxView.focusChanges(mTvPassword);

            // Each clear icon depends on its own field's text and focus. The clicks that empty the
            // field come from bindClearText on the next lines.
            ObservableUtil.bindVisibility(mIvClearUsername, usernameTextObs, usernameFocusChangeObs);
            ObservableUtil.bindVisibility(mIvClearPassword, pwdTextObs, pwdFocusChangeObs);

            ObservableUtil.bindClearText(mIvClearUsername, mTvUsername);
            ObservableUtil.bindClearText(mIvClearPassword, mTvPassword);

            // Enter on the password field clicks the login button. Unlike the SMS-code field's
            // handler, it does not check whether the button is enabled. The filter in the click
            // chain below rejects empty fields either way. Returning false leaves the key event
            // unconsumed.
            mTvPassword.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (PatchProxy.isSupport(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false,
                            "d711a9107d468a3ce8a938324f6bfd74", 4611686018427387904L,
                            new Class[]{View.class, int.class, KeyEvent.class}, boolean.class)) {
                        return (boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false,
                                "d711a9107d468a3ce8a938324f6bfd74", new Class[]{View.class, int.class, KeyEvent.class}, boolean.class);
                    } else {
                        if (keyCode == KeyEvent.KEYCODE_ENTER &&
                                event.getAction() == KeyEvent.ACTION_DOWN) {
                            mAccountLoginBtn.performClick();
                        }
                        return false;
                    }
                }
            });

            // Binds the tenant field's clear icon and keeps its text stream in tenantTextObs. Both
            // the login-info stream and the enabled-state stream depend on that variable.
            if (BizThemeManager.theme.isShowTenantInput()) {
                tenantTextObs = RxTextView.textChanges(mTvTenant);
                Observable<Boolean> tenantFocusChangeObs = RxView.focusChanges(mTvTenant);
                ObservableUtil.bindClearText(mIvClearTenant, mTvTenant);
                ObservableUtil.bindVisibility(mIvClearTenant, tenantTextObs, tenantFocusChangeObs);
            }
            /**
             * 如果没有登录记录,那么登录小箭头,点击事件都不显示
             */
            if (mAccountHistoryList != null && mAccountHistoryList.size() > 0) {
                // The popup is anchored under the username container. Items come from the history
                // list loaded at setup, with the flag false.
                mHistoryListAdapter = new PopupListAdapter(getContext(),
                        PopupListAdapter.buildItems(mAccountHistoryList, false));
                mHistoryListPopup = new ListPopupWindow(getContext());
                // INPUT_METHOD_NEEDED lets the popup appear while the soft keyboard stays up. The
                // keyboard listener also closes the popup whenever the keyboard state changes.
                mHistoryListPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                mHistoryListPopup.setAdapter(mHistoryListAdapter);
                mHistoryListPopup.setAnchorView(mVGUsername);
                // A modal ListPopupWindow takes focus and is dismissed by touches outside it. That
                // dismissal also passes through the OnDismissListener below.
                mHistoryListPopup.setModal(true);
                mHistoryListPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                // Every dismissal path, whether an item pick, an outside touch or a keyboard
                // change, turns the history arrow back to the down icon.
                // showHistoryListPopupWindow sets it to the up icon.
                mHistoryListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                                "46359bb238e4fcb9aa3ee0da79016567", 4611686018427387904L,
                                new Class[]{}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                                    "46359bb238e4fcb9aa3ee0da79016567", new Class[]{}, void.class);
                        } else {
                            mIvLoginHistoryArrow.setImageResource(R.drawable.epassport_ic_arrow_down);
                        }
                    }
                });

                // The arrow's click handler exists only when the history was non-empty at setup.
                // Accounts saved after that appear on the next arrow click, because the items are
                // rebuilt from storage each time.
                RxView.clicks(mIvLoginHistoryArrow)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false,
                                        "078b38be890a30ba8c45026b3afd25bb", 4611686018427387904L,
                                        new Class[]{Void.class}, void.class)) {
                                    PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false,
                                            "078b38be890a30ba8c45026b3afd25bb", new Class[]{Void.class}, void.class);
                                } else {
                                    // Replacing the items also replaces their selected flags with
                                    // whatever buildItems produces for the fresh list.
                                    mHistoryListAdapter.setItems(PopupListAdapter.buildItems(
                                            BizPersistUtil.getAccountHistory(getContext()), false));
                                    showHistoryListPopupWindow();
                                }
                            }
                        });
            }

            // The order here is fixed: tenant when present, then username, then password. The
            // FuncN below reads the values by position.
            List<Observable<CharSequence>> textObservables = new ArrayList<>();
            if (tenantTextObs != null) {
                textObservables.add(tenantTextObs);
            }
            textObservables.add(usernameTextObs);
            textObservables.add(pwdTextObs);

            /**
             * 创建给登录按钮的Observable
             */
            Observable<AccountLoginInfo> accountLoginInfoObs = Observable.combineLatest(textObservables, new FuncN<AccountLoginInfo>() {
                @Override
                public AccountLoginInfo call(Object... args) {
                    if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, false,
                            "051b1025e6e27d06656cf4202fad1c27", 4611686018427387904L,
                            new Class[]{Object[].class}, AccountLoginInfo.class)) {
                        return (AccountLoginInfo) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, false,
                                "051b1025e6e27d06656cf4202fad1c27", new Class[]{Object[].class}, AccountLoginInfo.class);
                    } else {
                        // Example: with the tenant input shown, args are [tenant, user, pwd] and
                        // length is 3, so partKey comes from args[0] and partType is 1. With it
                        // hidden, length is 2. In ERP mode partKey comes from storage and partType
                        // is still 1. Otherwise no partKey is set and partType is 0.
                        AccountLoginInfo accountLoginInfo = new AccountLoginInfo();
                        if (args.length == 3) {
                            // 分租户登录
                            accountLoginInfo.setPartKey((CharSequence) args[0]);
                            accountLoginInfo.setLogin((CharSequence) args[1]);
                            accountLoginInfo.setPassword((CharSequence) args[2]);
                            accountLoginInfo.setPartType(1);
                        } else {
                            // 判断是否为erp
                            if (AccountGlobal.INSTANCE.isERP()) {
                                // 不分租户登录
                                accountLoginInfo.setPartKey(BizPersistUtil.getPartKey(getContext()));
                                // In the two-value case, username and password sit at indexes 0
                                // and 1, not 1 and 2.
                                accountLoginInfo.setLogin((CharSequence) args[0]);
                                accountLoginInfo.setPassword((CharSequence) args[1]);
                                accountLoginInfo.setPartType(1);
                            } else {
                                //不分租户登录
                                accountLoginInfo.setLogin((CharSequence) args[0]);
                                accountLoginInfo.setPassword((CharSequence) args[1]);
                                accountLoginInfo.setPartType(0);
                            }
                        }
                        return accountLoginInfo;
                    }
                }
            });

            /**
             * 密码小眼睛
             */
            RxView
                    .clicks(mTBPwdEye)
                    .map(new Func1<Void, Boolean>() {
                        // Maps each click on the toggle to its checked state, read when the click
                        // is delivered to this stream.
                        @Override
                        public Boolean call(Void aVoid) {
                            return PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false,
                                    "7ba3bb4ca587f4b8a3901fd4d04b85d8", 4611686018427387904L,
                                    new Class[]{Void.class}, Boolean.class)
                                    ? (Boolean) PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false,
                                            "7ba3bb4ca587f4b8a3901fd4d04b85d8", new Class[]{Void.class}, Boolean.class)
                                    : mTBPwdEye.isChecked();
                        }
                    })
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean isChecked) {
                            if (PatchProxy.isSupport(new Object[]{isChecked}, this, changeQuickRedirect, false,
                                    "a4e04e24f6e8738c11d72ec6f90661c8", 4611686018427387904L,
                                    new Class[]{Boolean.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{isChecked}, this, changeQuickRedirect, false,
                                        "a4e04e24f6e8738c11d72ec6f90661c8", new Class[]{Boolean.class}, void.class);
                            } else {
                                // Checked shows the password as visible text, and unchecked masks
                                // it. After the switch, the cursor is moved to the end of any
                                // existing text. Empty text is left alone.
                                if (isChecked) {
                                    mTvPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                                } else {
                                    mTvPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                }
                                Editable editable = mTvPassword.getText();
                                if (!TextUtils.isEmpty(editable)) {
                                    Selection.setSelection(editable, editable.length());
                                }
                            }
                        }
                    });

            // Built in the same order as the text streams: tenant when shown, then username, then
            // password, each mapped to whether it is non-empty. tenantTextObs is non-null in the
            // branch below because it was assigned under the same isShowTenantInput check above.
            List<Observable<Boolean>> observables = new ArrayList<>();
            if (BizThemeManager.theme.isShowTenantInput()) {
                observables.add(tenantTextObs.map(new Func1<CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence charSequence) {
                        return PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false,
                                "1d829d35b05950dda33ef4d5979768ac", 4611686018427387904L,
                                new Class[]{CharSequence.class}, Boolean.class)
                                ? (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false,
                                "1d829d35b05950dda33ef4d5979768ac", new Class[]{CharSequence.class}, Boolean.class)
                                : !TextUtils.isEmpty(charSequence);
                    }
                }));
            }
            observables.add(usernameTextObs.map(new Func1<CharSequence, Boolean>() {
                @Override
                public Boolean call(CharSequence charSequence) {
                    return PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false,
                            "2f2a82134d339a05c7c805b8bb884df8", 4611686018427387904L,
                            new Class[]{CharSequence.class}, Boolean.class)
                            ? (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false,
                            "2f2a82134d339a05c7c805b8bb884df8", new Class[]{CharSequence.class}, Boolean.class)
                            : !TextUtils.isEmpty(charSequence);
                }
            }));
            observables.add(pwdTextObs.map(new Func1<CharSequence, Boolean>() {
                @Override
                public Boolean call(CharSequence charSequence) {
                    return PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false,
                            "028035eae36dc7ee4f98cda45f4bbec1", 4611686018427387904L,
                            new Class[]{CharSequence.class}, Boolean.class)
                            ? (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false,
                            "028035eae36dc7ee4f98cda45f4bbec1", new Class[]{CharSequence.class}, Boolean.class)
                            : !TextUtils.isEmpty(charSequence);
                }
            }));
            /**
             * 登录按钮设为disable,如果三个输入框没有全部输入内容
             */
            Observable.combineLatest(observables, new FuncN<Boolean>() {
                @Override
                public Boolean call(Object... args) {
                    if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, false,
                            "23fe45198cdecfd40d0715a8eaae0b7f", 4611686018427387904L,
                            new Class[]{Object[].class}, Boolean.class)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, false,
                                "23fe45198cdecfd40d0715a8eaae0b7f", new Class[]{Object[].class}, Boolean.class);
                    } else {
                        // Each element is a Boolean from the mappings above, unboxed by the cast.
                        // The loop stops at the first false. For example, [true, false, true],
                        // with the username empty, gives false and disables the button. [true,
                        // true] gives true.
                        boolean enable = true;
                        for (Object eachInfo : args) {
                            if ((boolean) eachInfo == false) {
                                enable = false;
                                break;
                            }
                        }
                        return enable;
                    }
                }
            }).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean enable) {
                    if (PatchProxy.isSupport(new Object[]{enable}, this, changeQuickRedirect, false,
                            "a0c034a5ef7c561971d9a363bb4b4d45", 4611686018427387904L,
                            new Class[]{Boolean.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{enable}, this, changeQuickRedirect, false,
                                "a0c034a5ef7c561971d9a363bb4b4d45", new Class[]{Boolean.class}, void.class);
                    } else {

                        // Runs on every text change in any of the combined fields, so the button
                        // follows the latest emptiness state.
                        mAccountLoginBtn.setEnabled(enable);
                    }
                }
            });
            /*
             * 点击登录按钮时的反应
             */
            RxView
                    .clicks(mAccountLoginBtn)
                    .share()
                    .withLatestFrom(accountLoginInfoObs, new Func2<Void, AccountLoginInfo, AccountLoginInfo>() {
                        // A click carries no data. withLatestFrom replaces it with the most recent
                        // AccountLoginInfo and drops any click that comes before
                        // accountLoginInfoObs has emitted. The textChanges streams emit on
                        // subscribe, so that stream has a value once it is subscribed.
                        @Override
                        public AccountLoginInfo call(Void aVoid, AccountLoginInfo accountLoginInfo) {
                            return accountLoginInfo;
                        }
                    })
                    .filter(new Func1<AccountLoginInfo, Boolean>() {
                        // Checks again that the needed fields are non-empty, using the tenant
                        // flag. This matters for clicks made through performClick from the Enter
                        // key. In ERP mode with the tenant hidden, the stored partKey is not part
                        // of this check.
                        @Override
                        public Boolean call(AccountLoginInfo accountLoginInfo) {
                            return PatchProxy.isSupport(new Object[]{accountLoginInfo}, this, changeQuickRedirect, false,
                                    "b5eedf4bc390d72e679a74c2b776a2e7", 4611686018427387904L,
                                    new Class[]{AccountLoginInfo.class}, Boolean.class)
                                    ? (Boolean) PatchProxy.accessDispatch(new Object[]{accountLoginInfo}, this, changeQuickRedirect, false,
                                    "b5eedf4bc390d72e679a74c2b776a2e7", new Class[]{AccountLoginInfo.class}, Boolean.class)
                                    : BizThemeManager.theme.isShowTenantInput()
                                    ? (!TextUtils.isEmpty(accountLoginInfo.getPartKey())
                                    && !TextUtils.isEmpty(accountLoginInfo.getLogin())
                                    && !TextUtils.isEmpty(accountLoginInfo.getPassword()))
                                    : !TextUtils.isEmpty(accountLoginInfo.getLogin())
                                    && !TextUtils.isEmpty(accountLoginInfo.getPassword());
                        }
                    })
                    .subscribe(new Action1<AccountLoginInfo>() {
                        @Override
                        public void call(AccountLoginInfo accountLoginInfo) {
                            if (PatchProxy.isSupport(new Object[]{accountLoginInfo}, this, changeQuickRedirect, false,
                                    "f9950f3d3a1cb6d2faea8c61b61f2700", 4611686018427387904L,
                                    new Class[]{AccountLoginInfo.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{accountLoginInfo}, this, changeQuickRedirect, false,
                                        "f9950f3d3a1cb6d2faea8c61b61f2700", new Class[]{AccountLoginInfo.class}, void.class);
                            } else {
                                // The presenter's results come back through loginSuccess,
                                // loginFailure, redirectToChangePwd or startSmsVerifyActivity.
                                mPresenter.loginByAccount(accountLoginInfo);
                            }
                        }
                    });
        }
    }

    /**
     * Wires the mobile page: clear icons, the Enter key, the optional country-code popup, the
     * send-code button's enabled state and click chain, and the mobile login button's enabled
     * state and click chain.
     */
    private void handleMobileInteraction() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "22c7a4ea60cecc36ed83f32bc5832383", 4611686018427387904L,
                new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "22c7a4ea60cecc36ed83f32bc5832383", new Class[]{}, void.class);
        } else {

            // The phone stream feeds four combinations: the send-code validity check, the
            // code-request info, the login info and the login-button enabled state.
            Observable<CharSequence> phoneTextObs = RxTextView.textChanges(mTvPhone);
            // Used only as a trigger in the code-request stream. The code value itself is read
            // back from mTvCountryCode whenever that stream emits.
            Observable<CharSequence> countryTextObs = RxTextView.textChanges(mTvCountryCode);
            Observable<CharSequence> msgCodeTextObs = RxTextView.textChanges(mTvMsgCode);

            mTvMsgCode.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (PatchProxy.isSupport(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false,
                            "03ade703e87128127bf99c5f9ea2d02d", 4611686018427387904L,
                            new Class[]{View.class, int.class, KeyEvent.class}, boolean.class)) {
                        return (boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false,
                                "03ade703e87128127bf99c5f9ea2d02d", new Class[]{View.class, int.class, KeyEvent.class}, boolean.class);
                    } else {
                        // Enter on the SMS code field presses the send-code button while it is
                        // enabled. Returning false leaves the key event unconsumed.
                        if (keyCode == KeyEvent.KEYCODE_ENTER &&
                                event.getAction() == KeyEvent.ACTION_DOWN && mBtnSentMsgCode.isEnabled()) {
                            mBtnSentMsgCode.performClick();
                        }
                        return false;
                    }
                }
            });

            // As on the account page, focus matters only for whether each clear icon is visible.
            Observable<Boolean> phoneFocusChangeObs = RxView.focusChanges(mTvPhone);
            Observable<Boolean> msgCodeFocusChangeObs = RxView.focusChanges(mTvMsgCode);

            ObservableUtil.bindVisibility(mIvClearPhone, phoneTextObs, phoneFocusChangeObs);
            ObservableUtil.bindVisibility(mIvClearMsgCode, msgCodeTextObs, msgCodeFocusChangeObs);

            ObservableUtil.bindClearText(mIvClearPhone, mTvPhone);
            ObservableUtil.bindClearText(mIvClearMsgCode, mTvMsgCode);

            // When the theme hides international codes, no popup or adapter is created and both
            // country fields stay null. configMobileAreaWithAttrs also hides the country container
            // then.
            if (mTheme.showInterCode()) {
                // Items are built from BizConstants.interCodes, with the flag true. The arrow
                // click below rebuilds them from the same array.
                mCountryListAdapter = new PopupListAdapter(getContext(),
                        PopupListAdapter.buildItems(Arrays.asList(BizConstants.interCodes), true));
                mCountryListPopup = new ListPopupWindow(getContext());
                mCountryListPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                mCountryListPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                // Mirrors the history popup: every dismissal turns the country arrow back to the
                // down icon, and showCountryListPopupWindow sets the up icon.
                mCountryListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                                "63d8589e9eecaec1413708a7553dbc56", 4611686018427387904L,
                                new Class[]{}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                                    "63d8589e9eecaec1413708a7553dbc56", new Class[]{}, void.class);
                        } else {
                            mIvCountryArrow.setImageResource(R.drawable.epassport_ic_arrow_down);

                        }
                    }
                });
                // Set up like the history popup: modal, anchored under the country container, and
                // showing the adapter built above.
                mCountryListPopup.setModal(true);
                mCountryListPopup.setAnchorView(mVGCountry);
                mCountryListPopup.setAdapter(mCountryListAdapter);

                // Tapping the code text opens the list with its current items. Tapping the arrow
                // first rebuilds the items from BizConstants.interCodes.
                RxView.clicks(mTvCountryCode)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false,
                                        "957dc56ee89f5ebfbaac2f7e4049079b", 4611686018427387904L,
                                        new Class[]{Void.class}, void.class)) {
                                    PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false,
                                            "957dc56ee89f5ebfbaac2f7e4049079b", new Class[]{Void.class}, void.class);
                                } else {
                                    showCountryListPopupWindow();
                                }
                            }

                        });

                RxView.clicks(mIvCountryArrow)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false,
                                        "b232b2da81ca357c80d411910ffa60e2", 4611686018427387904L,
                                        new Class[]{Void.class}, void.class)) {
                                    PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false,
                                            "b232b2da81ca357c80d411910ffa60e2", new Class[]{Void.class}, void.class);
                                } else {
                                    // buildItems is called through the adapter instance here. In
                                    // the history code it is called through the class name.
                                    mCountryListAdapter.setItems(mCountryListAdapter.buildItems(
                                            Arrays.asList(BizConstants.interCodes), true));
                                    showCountryListPopupWindow();
                                }
                            }

                        });
            }

            /*
             * 处理重新获取验证码按钮
             */
            List<Observable<Boolean>> phoneVerifyObservables = new ArrayList<>();
            // The send-code button is enabled only for a number that passes
            // RegularUtils.isMaskedNumber. Empty text is rejected before the regex is consulted.
            phoneVerifyObservables.add(phoneTextObs
                    .map(new Func1<CharSequence, Boolean>() {
                        @Override
                        public Boolean call(CharSequence charSequence) {
                            return PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false,
                                    "e4add76cffc48141da46142c4c96726e", 4611686018427387904L,
                                    new Class[]{CharSequence.class}, Boolean.class)
                                    ? (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false,
                                    "e4add76cffc48141da46142c4c96726e", new Class[]{CharSequence.class}, Boolean.class)
                                    : !TextUtils.isEmpty(charSequence) && RegularUtils.isMaskedNumber(charSequence.toString());
                        }
                    })
            );

            // With a single source, combineLatest passes the phone's validity straight through.
            // For example, empty text gives false and leaves the button disabled.
            Observable.combineLatest(phoneVerifyObservables, new FuncN<Boolean>() {
                @Override
                public Boolean call(Object... args) {
                    // args holds exactly one element, the Boolean mapped from the phone text.
                    return (Boolean) args[0];
                }
            }).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    if (PatchProxy.isSupport(new Object[]{aBoolean}, this, changeQuickRedirect, false,
                            "18ae34fd344efc080924ec1395bdd48b", 4611686018427387904L,
                            new Class[]{Boolean.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{aBoolean}, this, changeQuickRedirect, false,
                                "18ae34fd344efc080924ec1395bdd48b", new Class[]{Boolean.class}, void.class);
                    } else {
                        mBtnSentMsgCode.setEnabled(aBoolean);
                    }
                }
            });

            // Phone first and country second. The FuncN below reads the phone from args[0].
            List<Observable<CharSequence>> retrieveTextObservables = new ArrayList<>();
            retrieveTextObservables.add(phoneTextObs);
            retrieveTextObservables.add(countryTextObs);

            // Emits again on every change to either the phone or the country text. Each emission
            // builds a fresh RetrieveInfo.
            Observable<RetrieveInfo> retrieveInfoObs = Observable.combineLatest(retrieveTextObservables, new FuncN<RetrieveInfo>() {
                @Override
                public RetrieveInfo call(Object... args) {
                    if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, false,
                            "f6a448b1e0e71444eedfe52c42b1d404", 4611686018427387904L,
                            new Class[]{Object[].class}, RetrieveInfo.class)) {
                        return (RetrieveInfo) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, false,
                                "f6a448b1e0e71444eedfe52c42b1d404", new Class[]{Object[].class}, RetrieveInfo.class);
                    } else {
                        // partType comes from the global account parameters, not from the page.
                        // The mobile is the text at args[0].
                        RetrieveInfo retrieveInfo = new RetrieveInfo();
                        retrieveInfo.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
                        retrieveInfo.setMobile(((CharSequence) args[0]).toString());
                        // AccountUtils.getCountryCode parses the country text view's current text.
                        // This runs even when the theme hides the country container, using
                        // whatever text that view holds.
                        retrieveInfo.setIntercode(AccountUtils.getCountryCode(mTvCountryCode.getText().toString()));
                        return retrieveInfo;
                    }
                }
            });

            // Same pattern as the account login chain. Each click takes the latest RetrieveInfo,
            // passes the non-empty mobile check, and becomes a code request to the presenter.
            RxView.clicks(mBtnSentMsgCode)
                    .share()
                    .withLatestFrom(retrieveInfoObs, new Func2<Void, RetrieveInfo, RetrieveInfo>() {
                        @Override
                        public RetrieveInfo call(Void aVoid, RetrieveInfo retrieveInfo) {
                            return retrieveInfo;
                        }
                    })
                    .filter(new Func1<RetrieveInfo, Boolean>() {
                        // Only a non-empty mobile is required here, not one that passes
                        // isMaskedNumber. The Enter handler on the SMS code field reaches this chain
                        // only while the button is enabled.
                        @Override
                        public Boolean call(RetrieveInfo retrieveInfo) {
                            return PatchProxy.isSupport(new Object[]{retrieveInfo}, this, changeQuickRedirect, false,
                                    "88fa87ba85372d9c0e3f12ff4e8dc4a1", 4611686018427387904L,
                                    new Class[]{RetrieveInfo.class}, Boolean.class)
                                    ? (Boolean) PatchProxy.accessDispatch(new Object[]{retrieveInfo}, this, changeQuickRedirect, false,
                                    "88fa87ba85372d9c0e3f12ff4e8dc4a1", new Class[]{RetrieveInfo.class}, Boolean.class)
                                    : !TextUtils.isEmpty(retrieveInfo.getMobile());
                        }
                    })
                    .subscribe(new Action1<RetrieveInfo>() {
                        @Override
                        public void call(RetrieveInfo retrieveInfo) {
                            if (PatchProxy.isSupport(new Object[]{retrieveInfo}, this, changeQuickRedirect, false,
                                    "ad521ec673a273a883977481d553151d", 4611686018427387904L,
                                    new Class[]{RetrieveInfo.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{retrieveInfo}, this, changeQuickRedirect, false,
                                        "ad521ec673a273a883977481d553151d", new Class[]{RetrieveInfo.class}, void.class);
                            } else {
                                // The presenter's later calls to smsAlreadySend and countdown are
                                // the only places in this class that change this button's label.
                                mPresenter.retrievePassword(retrieveInfo);
                            }
                        }

                    });

            // Emits once both the phone and the code streams have emitted, then on each change of
            // either. The country text is not one of its sources. The inter-code is read from
            // mTvCountryCode at the moment of emission.
            Observable<MobileLoginInfo> mobileLoginInfoObservable = Observable.combineLatest(phoneTextObs, msgCodeTextObs, new Func2<CharSequence, CharSequence, MobileLoginInfo>() {
                @Override
                public MobileLoginInfo call(CharSequence phone, CharSequence msgCode) {
                    if (PatchProxy.isSupport(new Object[]{phone, msgCode}, this, changeQuickRedirect, false,
                            "3cd93462bc20d9f7d379bcbe6d496b1f", 4611686018427387904L,
                            new Class[]{CharSequence.class, CharSequence.class}, MobileLoginInfo.class)) {
                        return (MobileLoginInfo) PatchProxy.accessDispatch(new Object[]{phone, msgCode}, this, changeQuickRedirect, false,
                                "3cd93462bc20d9f7d379bcbe6d496b1f", new Class[]{CharSequence.class, CharSequence.class}, MobileLoginInfo.class);
                    } else {
                        MobileLoginInfo info = new MobileLoginInfo();
                        // Without the country feature, no inter-code is set on the info at all.
                        if (mTheme.showInterCode()) {
                            info.setInterCode(AccountUtils.getCountryCode(mTvCountryCode.getText().toString()));
                        }
                        info.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
                        info.setMobile(phone);
                        info.setSmsCode(msgCode);
                        return info;
                    }
                }
            });

            // Both the phone and the code only need to be non-empty. The phone does not have to
            // pass the isMaskedNumber check that the send-code button uses. For example, phone
            // "138" with code "1234" enables login.
            Observable<Boolean> btnEnableObservable = Observable.combineLatest(
                    phoneTextObs.map(new Func1<CharSequence, Boolean>() {
                        @Override
                        public Boolean call(CharSequence charSequence) {
                            return PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false,
                                    "16dd8005668e204054c7426befe74c3e", 4611686018427387904L,
                                    new Class[]{CharSequence.class}, Boolean.class)
                                    ? (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false,
                                    "16dd8005668e204054c7426befe74c3e", new Class[]{CharSequence.class}, Boolean.class)
                                    : !TextUtils.isEmpty(charSequence);
                        }
                    }),
                    msgCodeTextObs.map(new Func1<CharSequence, Boolean>() {
                        @Override
                        public Boolean call(CharSequence charSequence) {
                            return PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false,
                                    "1b958072f333acdf62e679fa040544fc", 4611686018427387904L,
                                    new Class[]{CharSequence.class}, Boolean.class)
                                    ? (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false,
                                    "1b958072f333acdf62e679fa040544fc", new Class[]{CharSequence.class}, Boolean.class)
                                    : !TextUtils.isEmpty(charSequence);
                        }
                    }),
                    new Func2<Boolean, Boolean, Boolean>() {
                        @Override
                        public Boolean call(Boolean phoneValid, Boolean msgCodeValid) {
                            return PatchProxy.isSupport(new Object[]{phoneValid, msgCodeValid}, this, changeQuickRedirect, false,
                                    "df7cf2e7151c00f058ff0ab0d2bfa3f4", 4611686018427387904L,
                                    new Class[]{Boolean.class, Boolean.class}, Boolean.class)
                                    ? (Boolean) PatchProxy.accessDispatch(new Object[]{phoneValid, msgCodeValid}, this, changeQuickRedirect, false,
                                    "df7cf2e7151c00f058ff0ab0d2bfa3f4", new Class[]{Boolean.class, Boolean.class}, Boolean.class)
                                    : phoneValid && msgCodeValid;
                        }
                    });

            // Each emission sets the mobile login button's enabled state to the latest combined
            // result.
            btnEnableObservable.subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    if (PatchProxy.isSupport(new Object[]{aBoolean}, this, changeQuickRedirect, false,
                            "d7efe38e320d2f4029acb8c9fb246d57", 4611686018427387904L,
                            new Class[]{Boolean.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{aBoolean}, this, changeQuickRedirect, false,
                                "d7efe38e320d2f4029acb8c9fb246d57", new Class[]{Boolean.class}, void.class);
                    } else {
                        mMobileLoginBtn.setEnabled(aBoolean);
                    }
                }
            });

            RxView.clicks(mMobileLoginBtn)
                    .share()
                    .withLatestFrom(mobileLoginInfoObservable, new Func2<Void, MobileLoginInfo, MobileLoginInfo>() {
                        @Override
                        public MobileLoginInfo call(Void aVoid, MobileLoginInfo mobileLoginInfo) {
                            return mobileLoginInfo;
                        }
                    })
                    .filter(new Func1<MobileLoginInfo, Boolean>() {
                           @Override
                           public Boolean call(MobileLoginInfo mobileLoginInfo) {
                               // Reads the text views directly, not the MobileLoginInfo it
                               // receives. The country text is required only when the theme shows
                               // international codes.
                               return PatchProxy.isSupport(new Object[]{mobileLoginInfo}, this, changeQuickRedirect, false,
                                       "4c043e1ff5457e2f29e6a59d36dc5f9a", 4611686018427387904L,
                                       new Class[]{MobileLoginInfo.class}, Boolean.class)
                                       ? (Boolean) PatchProxy.accessDispatch(new Object[]{mobileLoginInfo}, this, changeQuickRedirect, false,
                                       "4c043e1ff5457e2f29e6a59d36dc5f9a", new Class[]{MobileLoginInfo.class}, Boolean.class)
                                       : (mTheme.showInterCode()) ?
                                       !TextUtils.isEmpty(mTvCountryCode.getText())
                                               && !TextUtils.isEmpty(mTvPhone.getText())
                                               && !TextUtils.isEmpty(mTvMsgCode.getText())
                                       : !TextUtils.isEmpty(mTvPhone.getText())
                                       && !TextUtils.isEmpty(mTvMsgCode.getText());
                           }
                       }
                    )
                    .subscribe(new Action1<MobileLoginInfo>() {
                        @Override
                        public void call(MobileLoginInfo mobileLoginInfo) {
                            if (PatchProxy.isSupport(new Object[]{mobileLoginInfo}, this, changeQuickRedirect, false,
                                    "374aa3955eb48513678f0c32850181eb", 4611686018427387904L,
                                    new Class[]{MobileLoginInfo.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{mobileLoginInfo}, this, changeQuickRedirect, false,
                                        "374aa3955eb48513678f0c32850181eb", new Class[]{MobileLoginInfo.class}, void.class);
                            } else {
                                // The presenter's results come back through the same
                                // LoginContract.View callbacks as an account login.
                                mPresenter.loginByMobile(mobileLoginInfo);
                            }
                        }
                    })
            ;
        }

    }

    /**
     * Called with the remaining seconds. For example, 5 shows "5s后重试", formatted with the default
     * locale. At 0 the label goes back to biz_retrieve_code and the button is enabled again if the
     * phone number is valid. Above 0 the enabled state is left as it is.
     */
    @Override
    public void countdown(int second) {
        if (PatchProxy.isSupport(new Object[]{second}, this, changeQuickRedirect, false,
                "fb05b53541fd494aaf86d381d9d6e8a6", 4611686018427387904L,
                new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{second}, this, changeQuickRedirect, false,
                    "fb05b53541fd494aaf86d381d9d6e8a6", new Class[]{int.class}, void.class);
        } else {
            // For any value other than 0, this formatted label is the final text of this call. At
            // 0 it is replaced just below.
            mBtnSentMsgCode.setText(String.format(Locale.getDefault(), "%ds后重试", second));
            if (second == 0) {
                mBtnSentMsgCode.setText(R.string.biz_retrieve_code);
                mBtnSentMsgCode.setEnabled(!TextUtils.isEmpty(mTvPhone.getText())
                        && RegularUtils.isMaskedNumber(mTvPhone.getText().toString()));
            }
        }
    }

    /**
     * Writes the send-code button's enabled flag directly. The next phone text change overwrites
     * it through the phone-validity subscription.
     */
    public void setBtnEnabled(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                "fbcb36a90c48cc91f1afe4ae11a11c10", 4611686018427387904L,
                new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                    "fbcb36a90c48cc91f1afe4ae11a11c10", new Class[]{boolean.class}, void.class);
        } else {
            mBtnSentMsgCode.setEnabled(enable);
        }
    }

    /**
     * Clickable is separate from enabled. The phone-validity stream, countdown and smsAlreadySend
     * change only enabled, so a false set here stays until this method is called again with true.
     */
    public void setBtnClickable(boolean clickable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(clickable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                "a3b6297446328b29a48a6b8c2eec5d20", 4611686018427387904L,
                new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(clickable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                    "a3b6297446328b29a48a6b8c2eec5d20", new Class[]{boolean.class}, void.class);
        } else {
            mBtnSentMsgCode.setClickable(clickable);
        }
    }

    /**
     * Disables the button and changes its label. It is enabled again by countdown reaching 0 with
     * a valid number, by setBtnEnabled, or by any phone text change that passes isMaskedNumber.
     */
    @Override
    public void smsAlreadySend() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "329c28ab939b5c85f0124335c6b00639", 4611686018427387904L,
                new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "329c28ab939b5c85f0124335c6b00639", new Class[]{}, void.class);
        } else {
            mBtnSentMsgCode.setText(R.string.biz_retrieve_code_send);
            mBtnSentMsgCode.setEnabled(false);
        }
    }

    /**
     * Shows the popup only when it exists and is not already showing, so repeated arrow clicks do
     * nothing while it is open.
     */
    public void showHistoryListPopupWindow() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "9e367f749d672f8f063e2d88f5d76b6b", 4611686018427387904L,
                new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "9e367f749d672f8f063e2d88f5d76b6b", new Class[]{}, void.class);
        } else {
            if (mHistoryListPopup != null &&
                    !mHistoryListPopup.isShowing()) {
                mHistoryListPopup.show();
                mIvLoginHistoryArrow.setImageResource(R.drawable.epassport_ic_arrow_up);
                // ListPopupWindow gives its list view only after show(), so item clicks are
                // subscribed here, after showing, and again on each show.
                ListView listView = mHistoryListPopup.getListView();
                if (listView != null) {
                    RxAdapterView.itemClicks(listView)
                            .subscribe(new Action1<Integer>() {
                                @Override
                                public void call(Integer position) {
                                    if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false,
                                            "9d1932c3c6a4971244c2a17f8e71c462", 4611686018427387904L,
                                            new Class[]{Integer.class}, void.class)) {
                                        PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false,
                                                "9d1932c3c6a4971244c2a17f8e71c462", new Class[]{Integer.class}, void.class);
                                    } else {
                                        // Clears the first selected item and then marks the
                                        // clicked one, which keeps at most one item selected as
                                        // long as no more than one was selected before.
                                        for (PopupListAdapter.ItemModel itemModel : mHistoryListAdapter.getItems()) {
                                            if (itemModel.isSelected()) {
                                                itemModel.setSelected(false);
                                                break;
                                            }
                                        }
                                        // Example: items [alice (selected), bob] with a click at
                                        // position 1. alice is cleared, bob is marked, and the
                                        // username field becomes "bob".
                                        PopupListAdapter.ItemModel selectedItem = (PopupListAdapter.ItemModel) mHistoryListAdapter.getItem(position);
                                        selectedItem.setSelected(true);
                                        mTvUsername.setText(selectedItem.getText());
                                        // Puts the cursor after the inserted account name, at its
                                        // length.
                                        mTvUsername.setSelection(selectedItem.getText().length());
                                        // Redraws the list so the new selection shows the next
                                        // time it opens. The dismiss that follows fires the
                                        // listener that resets the history arrow.
                                        mHistoryListAdapter.notifyDataSetChanged();
                                        mHistoryListPopup.dismiss();
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Mirrors showHistoryListPopupWindow for the country codes. It shows only an existing popup
     * that is not already open, and subscribes item clicks after show().
     */
    public void showCountryListPopupWindow() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "88beea6039634e2d3551edcf2b30e1bb", 4611686018427387904L,
                new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "88beea6039634e2d3551edcf2b30e1bb", new Class[]{}, void.class);
        } else {
            if (mCountryListPopup != null &&
                    !mCountryListPopup.isShowing()) {
                mCountryListPopup.show();
                mIvCountryArrow.setImageResource(R.drawable.epassport_ic_arrow_up);
                // Null before the popup has been shown, which is why this is read after show() and
                // checked for null.
                ListView listView = mCountryListPopup.getListView();
                if (listView != null) {
                    RxAdapterView.itemClicks(listView)
                            .subscribe(new Action1<Integer>() {
                                @Override
                                public void call(Integer position) {
                                    if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false,
                                            "2f6fe277c4b68556da7e5e489e6e0b14", 4611686018427387904L,
                                            new Class[]{Integer.class}, void.class)) {
                                        PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false,
                                                "2f6fe277c4b68556da7e5e489e6e0b14", new Class[]{Integer.class}, void.class);
                                    } else {
                                        // Same single-selection update as the history list: the
                                        // previously selected code is cleared before the clicked
                                        // one is marked.
                                        for (PopupListAdapter.ItemModel itemModel : mCountryListAdapter.getItems()) {
                                            if (itemModel.isSelected()) {
                                                itemModel.setSelected(false);
                                                break;
                                            }
                                        }
                                        PopupListAdapter.ItemModel selectedItem = (PopupListAdapter.ItemModel) mCountryListAdapter.getItem(position);
                                        selectedItem.setSelected(true);
                                        // Changing this text fires the country text stream, so the
                                        // code-request stream emits again with the newly chosen
                                        // inter-code.
                                        mTvCountryCode.setText(selectedItem.getText());
                                        mCountryListAdapter.notifyDataSetChanged();
                                        mCountryListPopup.dismiss();
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Applies theme options to the mobile page and then wires its streams. Must run after
     * initMobileArea, which sets every field used here and in handleMobileInteraction.
     */
    private void configMobileAreaWithAttrs() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "00f49670dccdf6247a1de14e974a668d", 4611686018427387904L,
                new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "00f49670dccdf6247a1de14e974a668d", new Class[]{}, void.class);
        } else {
            // Goes with the creation of the country popup in handleMobileInteraction: both depend
            // on showInterCode, so the container is hidden whenever no popup exists.
            mVGCountry.setVisibility(mTheme.showInterCode() ? VISIBLE : GONE);

            mMobileLoginBtn.setBackgroundResource(mTheme.getButtonBackground());

            handleMobileInteraction();
        }
    }

    /**
     * Looks up the frame views shared by both pages and colours the tab strip. Must run before the
     * pager and tab setup in initView.
     */
    private void initFrame(ViewGroup rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false,
                "7b90b1863b717b19be7c647592ce6705", 4611686018427387904L,
                new Class[]{ViewGroup.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false,
                    "7b90b1863b717b19be7c647592ce6705", new Class[]{ViewGroup.class}, void.class);
        } else {

            mVGLogo = (ViewGroup) rootView.findViewById(R.id.biz_container_logo);
            mVGMain = (ViewGroup) rootView.findViewById(R.id.biz_container_main);
            mIvAppLogo = (ImageView) rootView.findViewById(R.id.biz_iv_app_logo);

            mViewPager = (ViewPager) rootView.findViewById(R.id.biz_login_viewpager);
            mTabLayout = (TabLayout) rootView.findViewById(R.id.biz_login_tab);

            // The theme colour is a colour resource id. It is used for the selected-tab indicator
            // and the selected tab text, while unselected tabs use biz_login_tab_normal.
            mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), BizThemeManager.theme.getThemeColor()));
            mTabLayout.setTabTextColors(getResources().getColor(R.color.biz_login_tab_normal),
                    ContextCompat.getColor(getContext(), BizThemeManager.theme.getThemeColor()));
        }
    }

    /**
     * Binds the mobile page's views from the given layout into the fields. In the two-page modes
     * it runs on the freshly inflated mobile layout before configMobileAreaWithAttrs reads those
     * fields.
     */
    private void initMobileArea(View layout) {
        if (PatchProxy.isSupport(new Object[]{layout}, this, changeQuickRedirect, false,
                "67fe4411707b9ee54fd6178c5a298e43", 4611686018427387904L,
                new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{layout}, this, changeQuickRedirect, false,
                    "67fe4411707b9ee54fd6178c5a298e43", new Class[]{View.class}, void.class);
        } else {
            mVGCountry = (ViewGroup) layout.findViewById(R.id.biz_container_country);
            mVGPhone = (ViewGroup) layout.findViewById(R.id.biz_container_phone);
            mVGMsgCode = (ViewGroup) layout.findViewById(R.id.biz_container_msgcode);

            mIvCountryArrow = (ImageView) layout.findViewById(R.id.biz_ic_country_code_arrow);

            // The divider is only shown or hidden here and is not kept in a field. Like the
            // country container, it follows showInterCode.
            layout.findViewById(R.id.biz_phone_input_header_driver).setVisibility(
                    BizThemeManager.theme.showInterCode() ? View.VISIBLE : View.GONE);

            mTvCountryLeft = (TextView) layout.findViewById(R.id.biz_tv_country_code_left);
            mTvPhoneLeft = (TextView) layout.findViewById(R.id.biz_tv_phone_left);
            mTvMsgCodeLeft = (TextView) layout.findViewById(R.id.biz_tv_msgcode_left);

            mTvCountryCode = (TextView) layout.findViewById(R.id.biz_tv_country_code);
            mTvPhone = (AutoCompleteTextView) layout.findViewById(R.id.biz_tv_phone);
            mTvMsgCode = (AutoCompleteTextView) layout.findViewById(R.id.biz_tv_msgcode);

            mIvClearPhone = (ImageView) layout.findViewById(R.id.biz_ic_clear_phone);
            mIvClearMsgCode = (ImageView) layout.findViewById(R.id.biz_ic_clear_msgcode);

            mBtnSentMsgCode = (Button) layout.findViewById(R.id.biz_btn_getCode);
            mMobileLoginBtn = (Button) layout.findViewById(R.id.biz_login_btn_mobile);

            mMobileLoginWarningTv = (TextView) layout.findViewById(R.id.biz_mobile_login_warning_tv);
            // The warning text is shown only when the theme enables warnings, and uses the theme
            // colour. The same rule applies to the account page's warning.
            mMobileLoginWarningTv.setVisibility(BizThemeManager.theme.isWarningEnabled() ? VISIBLE : GONE);
            mMobileLoginWarningTv.setTextColor(ContextCompat.getColor(getContext(), BizThemeManager.theme.getThemeColor()));
        }

    }

    /**
     * Binds the account page's views from the given layout and pre-fills the tenant. Runs before
     * configAccountAreaWithAttrs, which subscribes to these views.
     */
    private void initAccountArea(View layout) {
        if (PatchProxy.isSupport(new Object[]{layout}, this, changeQuickRedirect, false,
                "ea14728e59503152e4ff43ef9b0dede2", 4611686018427387904L,
                new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{layout}, this, changeQuickRedirect, false,
                    "ea14728e59503152e4ff43ef9b0dede2", new Class[]{View.class}, void.class);
        } else {
            mVGTenant = (ViewGroup) layout.findViewById(R.id.biz_container_tenant);
            mVGUsername = (ViewGroup) layout.findViewById(R.id.biz_container_username);
            mVGPassword = (ViewGroup) layout.findViewById(R.id.biz_container_pwd);

            mIvLoginHistoryArrow = (ImageView) layout.findViewById(R.id.biz_iv_login_history_arrow);

            layout.findViewById(R.id.biz_account_header_driver).setVisibility(
                    BizThemeManager.theme.isShowTenantInput() ? View.VISIBLE : View.GONE);

            mTvTenantLeft = (TextView) layout.findViewById(R.id.biz_tv_tenant_left);
            mTvUsernameLeft = (TextView) layout.findViewById(R.id.biz_tv_username_left);
            mTvPasswordLeft = (TextView) layout.findViewById(R.id.biz_tv_password_left);

            mTvTenant = (AutoCompleteTextView) layout.findViewById(R.id.biz_tv_tenant);
            // The stored tenant is set before the text streams are subscribed. The first
            // textChanges emission then already carries it, so the tenant counts as filled without
            // typing. Empty or missing values leave the field unchanged.
            String tenant = BizPersistUtil.getTenant(getContext());
            if (!TextUtils.isEmpty(tenant)) {
                mTvTenant.setText(tenant);
            }
            // Username and password start empty here. Only a history pick or the user fills them.
            mTvUsername = (AutoCompleteTextView) layout.findViewById(R.id.biz_tv_username);
            mTvPassword = (AutoCompleteTextView) layout.findViewById(R.id.biz_tv_password);

            mIvClearTenant = (ImageView) layout.findViewById(R.id.biz_iv_clear_tenant);
            mIvClearUsername = (ImageView) layout.findViewById(R.id.biz_iv_clear_username);
            mIvClearPassword = (ImageView) layout.findViewById(R.id.biz_iv_clear_password);

            mTBPwdEye = (ToggleButton) layout.findViewById(R.id.biz_tb_password_eye);

            mAccountLoginBtn = (Button) layout.findViewById(R.id.biz_login_btn_account);

            mAccLoginWarningTv = (TextView) layout.findViewById(R.id.biz_account_login_warning_tv);
            mAccLoginWarningTv.setVisibility(BizThemeManager.theme.isWarningEnabled() ? VISIBLE : GONE);
            mAccLoginWarningTv.setTextColor(ContextCompat.getColor(getContext(), BizThemeManager.theme.getThemeColor()));
        }

    }

    /**
     * Null checks cover the page that the theme's login type left out. Calling this again replaces
     * the listener on both warning views. It has no effect on a page that was not built.
     */
    public void setForgetAccountListener(final OnClickListener clickListener) {
        if (PatchProxy.isSupport(new Object[]{clickListener}, this, changeQuickRedirect, false,
                "4ceda807724e2af805319f08b685a123", 4611686018427387904L,
                new Class[]{OnClickListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{clickListener}, this, changeQuickRedirect, false,
                    "4ceda807724e2af805319f08b685a123", new Class[]{OnClickListener.class}, void.class);
        } else {
            if (mAccLoginWarningTv != null) {
                mAccLoginWarningTv.setOnClickListener(clickListener);
            }
            if (mMobileLoginWarningTv != null) {
                mMobileLoginWarningTv.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * With a callback registered, the success goes to it and the global state is then reset.
     * Without one, only a failure toast is shown and no reset happens.
     */
    @Override
    public void loginSuccess(User user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false,
                "995706eb6a378ea4f8ff3a4f512d47d7", 4611686018427387904L,
                new Class[]{User.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false,
                    "995706eb6a378ea4f8ff3a4f512d47d7", new Class[]{User.class}, void.class);
        } else {
            // The callback is read from the global AccountGlobal state when the result arrives,
            // not captured at construction.
            EPassportSDK.ILoginCallback callback = AccountGlobal.INSTANCE.getLoginCallback();
            if (callback != null) {
                // The cast relies on the constructor's FragmentActivity check. Unlike
                // onActivityResult, this method does not check the context type again.
                callback.onLoginSuccess((FragmentActivity) getContext(), user);
                AccountGlobal.INSTANCE.reset((FragmentActivity) getContext());
            } else {
                ToastUtil.show(getContext(), "登录失败,请稍后重试");
            }
        }
    }

    /**
     * The Throwable passes through BizExceptionHandler.toBizApiException before it reaches the callback. The
     * global state is reset after the callback, as in loginSuccess.
     */
    @Override
    public void loginFailure(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false,
                "71ff9b86cfe4c69f7f8bc30090dd4aaa", 4611686018427387904L,
                new Class[]{Throwable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false,
                    "71ff9b86cfe4c69f7f8bc30090dd4aaa", new Class[]{Throwable.class}, void.class);
        } else {
            EPassportSDK.ILoginCallback callback = AccountGlobal.INSTANCE.getLoginCallback();
            // Same callback-then-reset order as loginSuccess. With no callback registered, the
            // error is only shown as a toast and the global state is left as it is.
            if (callback != null) {
                callback.onLoginFailure((FragmentActivity) getContext(),
                        BizExceptionHandler.toBizApiException(e));
                AccountGlobal.INSTANCE.reset((FragmentActivity) getContext());
            } else {
                ToastUtil.show(getContext(), "登录失败,请稍后重试");
            }
        }
    }

    /**
     * Opens the change-password screen with from_weak_pw set to true and waits for its result
     * under REQUEST_WEAK_PASSWORD. A context that is not an Activity does nothing.
     */
    @Override
    public void redirectToChangePwd() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "45cb6e0b7aaf3ff7fbb020cb7262924a", 4611686018427387904L,
                new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "45cb6e0b7aaf3ff7fbb020cb7262924a", new Class[]{}, void.class);
        } else {
            if (getContext() instanceof Activity) {
                Intent intent = new Intent(getContext(), ChangePwdActivity.class);
                // ChangePwdActivity is opened with startActivityForResult, so its result comes
                // back to the host Activity with REQUEST_WEAK_PASSWORD.
                intent.putExtra("from_weak_pw", true);
                ((Activity) getContext()).startActivityForResult(intent, REQUEST_WEAK_PASSWORD);
            }

        }
    }

    /**
     * Android delivers activity results to the Activity, not to a View, so this runs only when the
     * host forwards them here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false,
                "443af167cf1f9c2fcc1405725723c2bf", 4611686018427387904L,
                new Class[]{int.class, int.class, Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false,
                    "443af167cf1f9c2fcc1405725723c2bf", new Class[]{int.class, int.class, Intent.class}, void.class);
        } else {
            // A null Intent ends the method first, so a RESULT_OK that carries no data does not
            // complete the login.
            if (data == null)
                return;
            // Only the weak-password request with RESULT_OK continues. Other request codes and
            // cancellations are ignored without a toast.
            if (requestCode == REQUEST_WEAK_PASSWORD && resultCode == Activity.RESULT_OK) {
                // 密码已经改为了安全密码
                BizPersistUtil.setLoginFlag(getContext(), 0);

                EPassportSDK.ILoginCallback callback = AccountGlobal.INSTANCE.getLoginCallback();
                // The user passed to the callback is the one stored earlier through
                // saveAccountInfo, not one taken from the result Intent. The context type is
                // checked here before the cast.
                if (callback != null && getContext() instanceof FragmentActivity) {
                    callback.onLoginSuccess((FragmentActivity) getContext(),
                            BizPersistUtil.getUser(getContext()));
                    AccountGlobal.INSTANCE.reset((FragmentActivity) getContext());
                } else {
                    ToastUtil.show(getContext(), "登录失败,请稍后重试");
                }
            }
        }
    }

    /**
     * Stores the user. onActivityResult reads it back with BizPersistUtil.getUser after a weak
     * password has been changed.
     */
    @Override
    public void saveAccountInfo(User user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false,
                "0149d178f585648ba385de61921da78e", 4611686018427387904L,
                new Class[]{User.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false,
                    "0149d178f585648ba385de61921da78e", new Class[]{User.class}, void.class);
        } else {
            BizPersistUtil.saveUser(getContext(), user);
        }
    }

    /**
     * Saved accounts appear in the history popup on the next arrow click, if the popup was built
     * at setup, or when the view is next created.
     */
    @Override
    public void saveAccountToHistory(String username) {
        if (PatchProxy.isSupport(new Object[]{username}, this, changeQuickRedirect, false,
                "7cb85367cd43e728c24a63348b1af7f1", 4611686018427387904L,
                new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{username}, this, changeQuickRedirect, false,
                    "7cb85367cd43e728c24a63348b1af7f1", new Class[]{String.class}, void.class);
        } else {
            BizPersistUtil.saveAccountHistory(getContext(), username);
        }
    }

    /**
     * Opens SMS verification with the given credentials as extras, then closes the hosting
     * Activity.
     */
    @Override
    public void startSmsVerifyActivity(String username, String password, String mobile, String partKey) {
        if (PatchProxy.isSupport(new Object[]{username, password, mobile, partKey}, this, changeQuickRedirect, false,
                "0e1451625ff1c9aa2f38338f97c06cbd", 4611686018427387904L,
                new Class[]{String.class, String.class, String.class, String.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{username, password, mobile, partKey}, this, changeQuickRedirect, false,
                    "0e1451625ff1c9aa2f38338f97c06cbd",
                    new Class[]{String.class, String.class, String.class, String.class}, void.class);
        } else {
            // The extras are keyed "login", "password", "maskmobile" and "partKey".
            Intent intent = new Intent(getContext(), SmsVerifyActivity.class);
            intent.putExtra("login", username);
            intent.putExtra("password", password);
            intent.putExtra("maskmobile", mobile);
            intent.putExtra("partKey", partKey);
            // The activity is started from this view's context. The constructor requires that
            // context to be a FragmentActivity, so no new-task flag is set.
            getContext().startActivity(intent);
            // After the new screen starts, the hosting Activity is finished, so it is not left
            // below SMS verification.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        }
    }

    /**
     * Applies the same text to both login buttons. The null checks skip a page that the theme's
     * login type did not build.
     */
    public void setLoginBtnTxt(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false,
                "4950e3b85396c31bb0a3a4a35a530e34", 4611686018427387904L,
                new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false,
                    "4950e3b85396c31bb0a3a4a35a530e34", new Class[]{String.class}, void.class);
        } else {
            if (mAccountLoginBtn != null) {
                mAccountLoginBtn.setText(text);
            }
            if (mMobileLoginBtn != null) {
                mMobileLoginBtn.setText(text);
            }
        }
    }
}
