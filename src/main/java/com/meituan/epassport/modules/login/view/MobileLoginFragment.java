/*
 * Runs the phone-number and SMS-code login screen and connects its inputs to a MobileLoginContract
 * presenter. newInstance puts the button text and behavior into the arguments, and onCreate reads
 * them back. onViewCreated then creates and injects the presenter, looks up the views, and builds
 * Rx streams over text and focus changes. Those streams toggle the clear icons and the enabled
 * state of both buttons, and on each click they take the latest phone, country code and SMS code
 * to request a code or to log in. The presenter reaches back through showProgress, setCountdown,
 * onLoginSuccess and isConnected, and onPause and onDestroy release its login and countdown work.
 */
package com.meituan.epassport.modules.login.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.login.MobileLoginContract;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.login.presenter.MobileLoginPresenter;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.track.StatUtil;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.epassport.utils.RegularUtils;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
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
 * The view fields below stay null until bindViews runs from onViewCreated, and every stream built
 * in bindListeners reads them directly, so none of the listeners may be bound before the views are
 * looked up.
 */
public class MobileLoginFragment extends BaseLoginFragment implements MobileLoginContract.View {
    /*Robust*/
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shown only when the theme's showInterCode flag is set, and used as the anchor view of the
     * country-code popup.
     */
    public ViewGroup countryContainer;

    public ViewGroup phoneContainer;

    public ViewGroup msgCodeContainer;

    /**
     * Swaps between the up drawable when the popup opens and the down drawable when it closes; a
     * click on it also rebuilds the popup items before showing.
     */
    public ImageView countryCodeArrow;

    public TextView countryCodeLeftText;
    public TextView phoneLeftText;
    public TextView msgCodeLeftText;

    /**
     * Holds the text of the selected popup item; AccountUtils.getCountryCode parses it for both
     * the code request and the login request, and its changes feed the retrieve stream.
     */
    public TextView countryCodeText;

    /**
     * Its text drives the get-code enabled state, the login enabled state, and the mobile value in
     * both request payloads.
     */
    public AutoCompleteTextView phoneEditText;

    public AutoCompleteTextView msgCodeEditText;

    public ImageView clearPhoneButton;

    public ImageView clearMsgCodeButton;

    /**
     * The button text doubles as state: the enable stream only turns the button on while the text
     * equals biz_retrieve_code.
     */
    public Button getCodeButton;

    public Button mobileLoginButton;

    public TextView mobileLoginWarningText;

    public TextView waimaiSignUpText;

    public ImageView waimaiIcon;

    /**
     * Set by createPresenter in onViewCreated, so it is null before the fragment has a view.
     */
    public MobileLoginContract.Presenter presenter;

    /**
     * Both the adapter and the popup window are created only when showInterCode is set; otherwise
     * they stay null, and showCountryPopup checks the window for null.
     */
    public PopupListAdapter popupListAdapter;

    public ListPopupWindow listPopupWindow;

    /**
     * Assigned once in the constructor from the current theme; it decides, together with behavior,
     * whether the sign-up entry is shown.
     */
    public boolean useTheme;

    /**
     * Comes from the arguments; when it is null, bindViews falls back to the biz_account_login
     * string.
     */
    public String loginBtnText;

    /**
     * Defaults to 0 when the argument is missing; 0 is the only value that shows the sign-up entry
     * and the warning link.
     */
    public int behavior; //外部传入的sdk行为

    /**
     * Keeps an existing presenter if one is already set, but runs injection on every call, so a
     * second call injects the same instance again; getContext must be non-null, so the fragment
     * has to be attached.
     */
    public MobileLoginContract.Presenter createPresenter() {//初始化MobileLoginPresenter并注入依赖
        /*Robust:Robust.replace.add*/
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "5502dc8c4eae3f1dcaa4ac0986540cc0", 4611686018427387904L)) {
            return (MobileLoginContract.Presenter) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "5502dc8c4eae3f1dcaa4ac0986540cc0");
        }
        if (presenter == null) {
            presenter = new MobileLoginPresenter(this, SchedulerProvider.getInstance());
        }
        InjectManager.getInstance(this.getContext()).inject(presenter);
        return presenter;
    }

    /**
     * Reads the theme at construction, so a theme change made later does not reach an instance
     * that already exists.
     */
    public MobileLoginFragment() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "f74549795dc8814a7ecb3034452ed811", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "f74549795dc8814a7ecb3034452ed811");
            return;
        }
        useTheme = BizThemeManager.theme.isWaimaiTheme();
    }

    @Override
    public int getBehavior() {
        return behavior;
    }

    /**
     * Focus is cleared from the SMS-code field, the field a user is most likely in when tapping
     * login.
     */
    public void hideKeyboard() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2a3cdc944ffd2502e7e2b4a31bcbf38d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2a3cdc944ffd2502e7e2b4a31bcbf38d");
            return;
        }
        AccountUtils.clearFocusAndHideKeyboard(getActivity(), msgCodeEditText);
    }

    /**
     * The listener is written straight to the field and is not stored in the bundle, so an
     * instance the system rebuilds from its arguments has only the text and behavior, and its
     * login clicks go to the presenter.
     */
    public static MobileLoginFragment newInstance(String loginBtnTxt, EPassportSDK.LoginBtnClickListener loginBtnClickListener, int behavior) {//创建MobileLoginFragment，并传值给loginBtnText，behavior，loginBtnClickListener
        /*Robust:Robust.replace.add*/
        if (PatchProxy.isSupport(new Object[]{loginBtnTxt, loginBtnClickListener, new Integer(behavior)}, null, changeQuickRedirect, true, "cbca4a026dec8b43173b982d31f4fdf9", 4611686018427387904L)) {
            return (MobileLoginFragment) PatchProxy.accessDispatch(new Object[]{loginBtnTxt, loginBtnClickListener, new Integer(behavior)}, null, changeQuickRedirect, true, "cbca4a026dec8b43173b982d31f4fdf9");
        }
        Bundle bundle = new Bundle();
        MobileLoginFragment fragment = new MobileLoginFragment();
        // These keys must match the ones onCreate reads, "loginBtnTxt" and "Behavior"; a mismatch
        // leaves loginBtnText null and behavior 0.
        bundle.putString("loginBtnTxt", loginBtnTxt);
        bundle.putInt("Behavior", behavior);
        fragment.setArguments(bundle);
        fragment.loginBtnClickListener = loginBtnClickListener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {//接受外部传值，给loginBtnText，behavior
        /*Robust:Robust.replace.add*/
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e84a2c1c0ffd6f4f686ed063da461b34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e84a2c1c0ffd6f4f686ed063da461b34");
            return;
        }
        super.onCreate(savedInstanceState);
        // Without arguments, for example after the plain constructor, loginBtnText stays null and
        // behavior stays 0.
        if (getArguments() != null) {
            loginBtnText = getArguments().getString("loginBtnTxt");
            behavior = getArguments().getInt("Behavior", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {//根据布局文件引入view
        /*Robust:Robust.replace.add*/
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "0528226efdc40e2b4f5489d1a0157997", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "0528226efdc40e2b4f5489d1a0157997");
        }
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.biz_mobile_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {//创建presenter，绑定视图，绑定监听器
        /*Robust:Robust.replace.add*/
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "73442aca2d6082e9b62357a5f0010c31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "73442aca2d6082e9b62357a5f0010c31");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Order matters: bindViews must come before bindListeners because the streams read the
        // view fields. The presenter is set first so that the click handlers can call it.
        // RxBinding text streams emit the current text on subscribe, so the initial enabled states
        // are set at bind time.
        presenter = createPresenter();//创建presenter
        bindViews(view);//绑定视图
        bindListeners();//绑定监听器
    }

    private void setupSignUpEntry(TextView warningView) {//外卖主题且为登录行为时，显示注册入口
        /*Robust:Robust.replace.add*/
        if (PatchProxy.isSupport(new Object[]{warningView}, this, changeQuickRedirect, false, "78802bd85eac531cb83ea8bf0039fa61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{warningView}, this, changeQuickRedirect, false, "78802bd85eac531cb83ea8bf0039fa61");
            return;
        }
        // Both conditions must hold: the theme flag captured in the constructor, and behavior 0.
        if (useTheme && behavior == 0) {
            waimaiSignUpText.setVisibility(View.VISIBLE);
            waimaiIcon.setVisibility(View.VISIBLE);
            waimaiSignUpText.setOnClickListener(new View.OnClickListener() {
                /*Robust*/
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    /*Robust:Robust.replace.1*/
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "0b6d69cd96278367dcf64c3494f2e183", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "0b6d69cd96278367dcf64c3494f2e183");
                        return;
                    }
                    // Sign-up is handed to the plugin's sign-up handler together with the hosting
                    // activity.
                    openSignUpPage(v);
                }
            });
            // Because getLayoutParams is typed as ViewGroup.LayoutParams, the copy keeps the width
            // and height; the right-align rule and the 16dp right margin are then set on the new
            // params.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(warningView.getLayoutParams());
            layoutParams.rightMargin = dpToPx(16);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            warningView.setLayoutParams(layoutParams);
        } else {
            // Both views are hidden together, so the icon never shows without the text.
            waimaiSignUpText.setVisibility(View.GONE);
            waimaiIcon.setVisibility(View.GONE);
        }
    }

    private void openSignUpPage(View v) {//跳转到用户注册页
        /*Robust:Robust.replace.add*/
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "e19c5ce3357eb3f1aaf404be89ca313c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "e19c5ce3357eb3f1aaf404be89ca313c");
            return;
        }
        EpassportPlugins.getInstance().getSignUpHandler().signUp(getActivity());
    }

    /**
     * Rounds to the nearest whole pixel: with density 2.0, 16dp gives 16*2+0.5 = 32.5, which
     * truncates to 32; with density 1.5, it gives 24.5, which truncates to 24.
     */
    private int dpToPx(final float dp) {//转化点单位为物理像素单位
        /*Robust:Robust.replace.add*/
        if (PatchProxy.isSupport(new Object[]{dp}, this, changeQuickRedirect, false, "c22f75e400415319cea504399edbd2c5", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{dp}, this, changeQuickRedirect, false, "c22f75e400415319cea504399edbd2c5");
        }
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void onPause() {
        /*Robust:Robust.replace.add*/
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "bb1700940e2ddd441621d65246a88b33", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "bb1700940e2ddd441621d65246a88b33");
            return;
        }
        super.onPause();
        // Only the login work is released on pause; the countdown is released in onDestroy, so a
        // pause does not stop it.
        presenter.releaseMobileLogin();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter stays null when the fragment never had a view.
        if (presenter != null) {
            presenter.releaseCountdown();
        }
    }

    /**
     * Each stream starts from RxBinding observables that emit the current value first, so every
     * enabled flag and payload is computed once here and then again on each edit.
     */
    private void bindListeners() {//绑定输入框、国家码弹窗、获取验证码、登录及找回账户的事件
        /*Robust:Robust.replace.add*/
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4fcea939441c9f95cda82b0123251348", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4fcea939441c9f95cda82b0123251348");
            return;
        }
        final Observable<CharSequence> phoneObservable = RxTextView.textChanges(phoneEditText);//电话输入框的文本变化
        final Observable<CharSequence> countryCodeObservable = RxTextView.textChanges(countryCodeText);//国家码文本变化
        final Observable<CharSequence> msgCodeObservable = RxTextView.textChanges(msgCodeEditText);//验证码输入框的文本变化
        msgCodeEditText.setOnKeyListener(new View.OnKeyListener() {//验证码框按下回车键时，点击获取验证码按钮
            /*Robust*/
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                /*Robust:Robust.replace.1*/
                if (PatchProxy.isSupport(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, "61983a17cbd00dff9fb1bb3cdf90f8be", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, "61983a17cbd00dff9fb1bb3cdf90f8be");
                }
                // Acting only on ACTION_DOWN fires one click per Enter press instead of one for
                // the down event and one for the up event, and the isEnabled check keeps Enter
                // from sending while the button is off.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)
                        && getCodeButton.isEnabled()) {
                    getCodeButton.performClick();//这个方法是模拟一个点击按钮
                }
                // Returning false leaves the key event unconsumed, so the field still handles
                // Enter as usual.
                return false;
            }
        });
        final Observable<Boolean> phoneFocusObservable = RxView.focusChanges(phoneEditText);//观察输入电话时是否在聚焦中
        final Observable<Boolean> msgCodeFocusObservable = RxView.focusChanges(msgCodeEditText);//观察输入验证码输入框是否在聚焦

        ObservableUtil.bindVisibility(clearPhoneButton, phoneObservable, phoneFocusObservable);//电话聚焦状态，且输入框有字符时，x的删除按钮才显示
        ObservableUtil.bindVisibility(clearMsgCodeButton, msgCodeObservable, msgCodeFocusObservable);
        ObservableUtil.bindClearText(clearPhoneButton, phoneEditText);//点击x，就清空电话框的字符
        ObservableUtil.bindClearText(clearMsgCodeButton, msgCodeEditText);

        // Without this flag the popup, the adapter and the click bindings for the country code are
        // never set up, and the country-code text cannot be tapped to choose a code.
        if (BizThemeManager.theme.showInterCode()) {
            popupListAdapter = new PopupListAdapter(getActivity(), PopupListAdapter.createItems(Arrays.asList(BizConstants.interCodes), true));
            listPopupWindow = new ListPopupWindow(getActivity());
            listPopupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
            // A ColorDrawable with color 0 is fully transparent, so only the adapter's rows give
            // the popup its look.
            listPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                /*Robust*/
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDismiss() {
                    /*Robust:Robust.replace.1*/
                    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2eb0a15695ce569700fa6ec2202ade13", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2eb0a15695ce569700fa6ec2202ade13");
                        return;
                    }
                    // Runs on every dismissal, whether it comes from choosing an item or from a
                    // touch outside, so the arrow always returns to pointing down.
                    countryCodeArrow.setImageResource(R.drawable.epassport_ic_arrow_down);
                }
            });
            // A modal popup takes all touch and key input while it is shown.
            listPopupWindow.setModal(true);
            listPopupWindow.setAnchorView(countryContainer);
            listPopupWindow.setAdapter(popupListAdapter);

            RxView.clicks(countryCodeText).subscribe(new Action1<Void>() {//点击前缀国家码框，弹出前缀列表
                /*Robust*/
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Void aVoid) {
                    /*Robust:Robust.replace.1*/
                    if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "ea98806e40c01d5d3b2b160b84009969", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "ea98806e40c01d5d3b2b160b84009969");
                        return;
                    }
                    showCountryPopup();
                }
            });
            // Unlike a click on the text, a click on the arrow replaces the adapter items with a
            // fresh list built from interCodes before showing, so selection marks set on the old
            // items are dropped.
            RxView.clicks(countryCodeArrow).subscribe(new Action1<Void>() {
                /*Robust*/
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Void aVoid) {
                    /*Robust:Robust.replace.1*/
                    if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "2be0ce44a04131d8b3496acd14b4f26b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "2be0ce44a04131d8b3496acd14b4f26b");
                        return;
                    }
                    popupListAdapter.setItems(PopupListAdapter.createItems(Arrays.asList(BizConstants.interCodes), true));
                    showCountryPopup();
                }
            });
        }

        // The list form of combineLatest with FuncN is used, so args[0] in the function below is
        // the phone text.
        final List<Observable<CharSequence>> getCodeList = new ArrayList<>();
        getCodeList.add(phoneObservable);
        // The enabled state is recomputed only when the phone text changes, and the button text is
        // read at that moment. While showProgress or a countdown has changed that text, edits to
        // the phone keep the button disabled. Only setCountdown(0) restores the text and enables
        // it again if the phone number is valid.
        final Observable<Boolean> getCodeEnabledObservable = Observable.combineLatest(getCodeList,
                new FuncN<Boolean>() {//电话号码非空、格式校验通过且按钮处于可发送状态时，获取验证码按钮可用
                    /*Robust*/
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Boolean call(Object... args) {
                        /*Robust:Robust.replace.1*/
                        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, false, "1783c1da163771e2b802d46934472f74", 4611686018427387904L)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, false, "1783c1da163771e2b802d46934472f74");
                        }
                        return !TextUtils.isEmpty((CharSequence) args[0])//电话号码框不为空
                                && RegularUtils.isMaskedNumber(args[0].toString())//且号码校验通过
                                && TextUtils.equals(getCodeButton.getText(), getString(R.string.biz_retrieve_code));//且验证码可以发送
                    }
                });
        // Runs on each phone-text change and on the first emission at bind time.
        getCodeEnabledObservable.subscribe(new Action1<Boolean>() {
            /*Robust*/
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Boolean aBoolean) {
                /*Robust:Robust.replace.1*/
                if (PatchProxy.isSupport(new Object[]{aBoolean}, this, changeQuickRedirect, false, "fd690ee477900cf01240b321b03a2cc3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{aBoolean}, this, changeQuickRedirect, false, "fd690ee477900cf01240b321b03a2cc3");
                    return;
                }
                //设置获取验证码按钮是否可用
                getCodeButton.setEnabled(aBoolean);
            }
        });
        // The phone text and the country-code text are combined so that a change to either one
        // produces a new RetrieveInfo.
        List<Observable<CharSequence>> retrieveList = new ArrayList<>();
        retrieveList.add(phoneObservable);
        retrieveList.add(countryCodeObservable);//电话号码与国家码的文本变化
        final Observable<RetrieveInfo> retrieveBtnClickObservable = Observable.combineLatest(retrieveList, new FuncN<RetrieveInfo>() {//返回RetrieveInfo实例，携带电话号码、国家码、业务类型
            /*Robust*/
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public RetrieveInfo call(Object... args) {
                /*Robust:Robust.replace.1*/
                if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, false, "22c2ed6d33322ad38ca65e59fd93e165", 4611686018427387904L)) {
                    return (RetrieveInfo) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, false, "22c2ed6d33322ad38ca65e59fd93e165");
                }
                RetrieveInfo retrieveInfo = new RetrieveInfo();
                retrieveInfo.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());//业务类型
                retrieveInfo.setMobile(args[0].toString());//电话号码框的内容
                // The country code is read from the view rather than from args[1]; the country
                // stream only triggers the recomputation.
                retrieveInfo.setIntercode(AccountUtils.getCountryCode(countryCodeText.getText().toString()));//国家码
                return retrieveInfo;
            }
        });
        // withLatestFrom drops any click that comes before the retrieve stream has emitted;
        // because the text streams emit at once, a value is ready from the start. share lets a
        // single click subscription serve the chain.
        RxView.clicks(getCodeButton)
                .share()
                .withLatestFrom(retrieveBtnClickObservable, new Func2<Void, RetrieveInfo, RetrieveInfo>() {//点击时取最新的RetrieveInfo
                    /*Robust*/
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public RetrieveInfo call(Void aVoid, RetrieveInfo retrieveInfo) {
                        return retrieveInfo;
                    }
                })
                .filter(new Func1<RetrieveInfo, Boolean>() {//如果电话号码为空，就不往下走了
                    /*Robust*/
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Boolean call(RetrieveInfo retrieveInfo) {
                        /*Robust:Robust.replace.1*/
                        if (PatchProxy.isSupport(new Object[]{retrieveInfo}, this, changeQuickRedirect, false, "0d54de027339a174b94ce7de7b9e4613", 4611686018427387904L)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{retrieveInfo}, this, changeQuickRedirect, false, "0d54de027339a174b94ce7de7b9e4613");
                        }
                        // This filter only checks that the phone is non-empty; the format check
                        // lives in the enable stream, which keeps the button off for invalid
                        // numbers.
                        return !TextUtils.isEmpty(retrieveInfo.getMobile());
                    }
                })
                .subscribe(new Action1<RetrieveInfo>() {//请求发送验证码
                    /*Robust*/
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(RetrieveInfo retrieveInfo) {
                        /*Robust:Robust.replace.1*/
                        if (PatchProxy.isSupport(new Object[]{retrieveInfo}, this, changeQuickRedirect, false, "b04aa95dc1724838a14371facc495466", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{retrieveInfo}, this, changeQuickRedirect, false, "b04aa95dc1724838a14371facc495466");
                            return;
                        }
                        // After this request, the button text changes in this class only through
                        // showProgress and setCountdown.
                        presenter.retrieveByMobile(retrieveInfo);
                    }
                });

        // Emits a new MobileLoginInfo whenever the phone text or the SMS-code text changes, and
        // the login click takes the latest one.
        final Observable<MobileLoginInfo> mobileLoginInfoObservable = Observable.combineLatest(phoneObservable,
                msgCodeObservable,
                new Func2<CharSequence, CharSequence, MobileLoginInfo>() {//前两个是电话号码，验证码，返回一个mobileLoginInfo携带前缀，电话号码，验证码
                    /*Robust*/
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public MobileLoginInfo call(CharSequence charSequence, CharSequence charSequence2) {
                        /*Robust:Robust.replace.1*/
                        if (PatchProxy.isSupport(new Object[]{charSequence, charSequence2}, this, changeQuickRedirect, false, "be323493401497c48c13339d5ad73ddd", 4611686018427387904L)) {
                            return (MobileLoginInfo) PatchProxy.accessDispatch(new Object[]{charSequence, charSequence2}, this, changeQuickRedirect, false, "be323493401497c48c13339d5ad73ddd");
                        }
                        MobileLoginInfo mobileLoginInfo = new MobileLoginInfo();
                        // When the theme hides the country code, the login info carries no inter
                        // code at all.
                        if (BizThemeManager.theme.showInterCode()) {
                            mobileLoginInfo.setInterCode(AccountUtils.getCountryCode(countryCodeText.getText().toString()));
                        }
                        mobileLoginInfo.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
                        mobileLoginInfo.setMobile(charSequence);//电话

                        mobileLoginInfo.setSmsCode(charSequence2);//验证码
                        return mobileLoginInfo;
                    }
                });
        //如果电话号码框不为空，验证码也不为空，则此按钮可用
        final Observable<Boolean> mobileLoginButtonEnabledObservable = Observable.combineLatest(
                phoneObservable.map(new Func1<CharSequence, Boolean>() {
                    /*Robust*/
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Boolean call(CharSequence charSequence) {
                        /*Robust:Robust.replace.1*/
                        if (PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false, "cf65871e5f82c987f3bbe9d777fdd7d7", 4611686018427387904L)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false, "cf65871e5f82c987f3bbe9d777fdd7d7");
                        }
                        return !TextUtils.isEmpty(charSequence);
                    }
                }),
                msgCodeObservable.map(new Func1<CharSequence, Boolean>() {
                    /*Robust*/
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Boolean call(CharSequence charSequence) {
                        /*Robust:Robust.replace.1*/
                        if (PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false, "d64fcbe6da7b6c8e6e8297af71f398f3", 4611686018427387904L)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false, "d64fcbe6da7b6c8e6e8297af71f398f3");
                        }
                        return !TextUtils.isEmpty(charSequence);
                    }
                }),
                new Func2<Boolean, Boolean, Boolean>() {
                    /*Robust*/
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Boolean call(Boolean aBoolean, Boolean aBoolean2) {
                        /*Robust:Robust.replace.1*/
                        if (PatchProxy.isSupport(new Object[]{aBoolean, aBoolean2}, this, changeQuickRedirect, false, "89e8ad1aa601742b1c7c090075db027f", 4611686018427387904L)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{aBoolean, aBoolean2}, this, changeQuickRedirect, false, "89e8ad1aa601742b1c7c090075db027f");
                        }
                        return aBoolean && aBoolean2;//是否填写了电话号码+验证码字符
                    }
                }
        );
        mobileLoginButtonEnabledObservable.subscribe(new Action1<Boolean>() {
            //订阅检验登录按钮是否可用
            /*Robust*/
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Boolean aBoolean) {
                /*Robust:Robust.replace.1*/
                if (PatchProxy.isSupport(new Object[]{aBoolean}, this, changeQuickRedirect, false, "45314567696987c8f196b0951de23e5e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{aBoolean}, this, changeQuickRedirect, false, "45314567696987c8f196b0951de23e5e");
                    return;
                }
                mobileLoginButton.setEnabled(aBoolean);//确认登录按钮是否可点击
            }
        });
        // The same share and withLatestFrom pattern as the get-code button, so a click is sent
        // only once both text streams have emitted.
        RxView.clicks(mobileLoginButton).share().withLatestFrom(mobileLoginInfoObservable, new Func2<Void, MobileLoginInfo, MobileLoginInfo>() {//点击时取最新的登录信息
            /*Robust*/
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public MobileLoginInfo call(Void aVoid, MobileLoginInfo mobileLoginInfo) {
                return mobileLoginInfo;//抛出登录信息
            }
        }).filter(new Func1<MobileLoginInfo, Boolean>() {//如果电话号码框和验证码框有内容，继续执行登录
            /*Robust*/
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call(MobileLoginInfo mobileLoginInfo) {
                /*Robust:Robust.replace.1*/
                if (PatchProxy.isSupport(new Object[]{mobileLoginInfo}, this, changeQuickRedirect, false, "56aa609cad1e623ffe5fafdcf785db73", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{mobileLoginInfo}, this, changeQuickRedirect, false, "56aa609cad1e623ffe5fafdcf785db73");
                }
                // The check reads the current view text, not the info object, and when the country
                // row is shown it also requires a non-empty country code.
                if (BizThemeManager.theme.showInterCode()) {
                    return TextUtils.isEmpty(countryCodeText.getText()) ||
                            TextUtils.isEmpty(phoneEditText.getText()) ||
                            TextUtils.isEmpty(msgCodeEditText.getText()) ? false : true;
                }
                return TextUtils.isEmpty(phoneEditText.getText()) ||
                        TextUtils.isEmpty(msgCodeEditText.getText()) ? false : true;
            }
        }).subscribe(new Action1<MobileLoginInfo>() {
            /*Robust*/
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(MobileLoginInfo mobileLoginInfo) {
                /*Robust:Robust.replace.1*/
                if (PatchProxy.isSupport(new Object[]{mobileLoginInfo}, this, changeQuickRedirect, false, "6a99afacb4ef12698fcaf5a9e07e5c70", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{mobileLoginInfo}, this, changeQuickRedirect, false, "6a99afacb4ef12698fcaf5a9e07e5c70");
                    return;
                }
                // The keyboard is hidden and the click is tracked before hand-off, so both happen
                // whichever handler receives the login.
                hideKeyboard();
                //上报点击埋点
                StatUtil.trackClick("40629608", "c_zh5uep1k", "b_ne4kyo73");
                // A supplied listener replaces the presenter entirely; loginByMobile is not called
                // in that case.
                if (loginBtnClickListener != null) {
                    loginBtnClickListener.onMobileLoginClick(mobileLoginInfo);
                } else {
                    presenter.loginByMobile(mobileLoginInfo);//启动MobileLoginPresenter的loginByMobile方法
                }
            }
        });

        RxView.clicks(mobileLoginWarningText).subscribe(new Action1<Void>() {//找回账户事件
            /*Robust*/
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Void aVoid) {
                /*Robust:Robust.replace.1*/
                if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "f8638a19f4c26fda8c63e0688611786f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "f8638a19f4c26fda8c63e0688611786f");
                    return;
                }
                //展示找回账户弹窗
                showFindAccountDialog();
            }
        });
    }

    private void showCountryPopup() {//弹出当前国家码框
        /*Robust:Robust.replace.add*/
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "923952129bc64b8cb55bdfec3ec5cf81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "923952129bc64b8cb55bdfec3ec5cf81");
            return;
        }
        if (listPopupWindow != null && !listPopupWindow.isShowing()) {//如果弹窗存在且没在显示状态
            // While the keyboard is up, a tap only hides it; the popup opens on the next tap.
            if (AccountUtils.isKeyboardShowing(getActivity())) {//如果键盘处于弹出状态
                AccountUtils.hideKeyboard(getActivity());
            } else {
                listPopupWindow.show();
                countryCodeArrow.setImageResource(R.drawable.epassport_ic_arrow_up);//改变小箭头
                // The popup's ListView is fetched after show, because ListPopupWindow creates its
                // list when it is shown; a null list means item clicks are not bound for that
                // showing.
                ListView listView = listPopupWindow.getListView();
                if (listView != null) {
                    // A new item-click subscription is made each time the popup is shown.
                    RxAdapterView.itemClicks(listView).subscribe(new Action1<Integer>() {//选中国家码后，更新选中项和国家码文本
                        /*Robust*/
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Integer integer) {
                            /*Robust:Robust.replace.1*/
                            if (PatchProxy.isSupport(new Object[]{integer}, this, changeQuickRedirect, false, "cb7ce07b256f605a8ea9179b18f33157", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{integer}, this, changeQuickRedirect, false, "cb7ce07b256f605a8ea9179b18f33157");
                                return;
                            }

                            // Only the first selected item is cleared, because the loop breaks at
                            // that item; the code keeps at most one item marked.
                            for (PopupListAdapter.ItemModel item : popupListAdapter.getItems()) {
                                if (item.isSelected()) {
                                    item.setSelected(false);
                                    break;
                                }
                            }
                            // integer is the position of the clicked row, used to fetch the
                            // matching adapter item.
                            final PopupListAdapter.ItemModel item = (PopupListAdapter.ItemModel) popupListAdapter.getItem(integer);
                            item.setSelected(true);
                            // Setting this text emits on countryCodeObservable, so the next
                            // RetrieveInfo carries the new code.
                            countryCodeText.setText(item.getText());
                            popupListAdapter.notifyDataSetChanged();
                            // Dismissing the popup runs the dismiss listener, which resets the
                            // arrow.
                            listPopupWindow.dismiss();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void showProgress() {//验证码发送中，禁用获取验证码按钮
        /*Robust:Robust.replace.add*/
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "f048d25cf15b05c3f88e928a38adfdad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "f048d25cf15b05c3f88e928a38adfdad");
            return;
        }
        // Once the text differs from biz_retrieve_code, edits to the phone field can no longer
        // re-enable the button.
        getCodeButton.setText(R.string.biz_retrieve_code_send);
        getCodeButton.setEnabled(false);
    }

    /**
     * Each call overwrites the text; for a nonzero remain the enabled flag is left as showProgress
     * set it, which is disabled.
     */
    @Override
    public void setCountdown(int remain) {
        /*Robust:Robust.replace.add*/
        if (PatchProxy.isSupport(new Object[]{new Integer(remain)}, this, changeQuickRedirect, false, "21bd39c02254caf439ce7f5c473061c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(remain)}, this, changeQuickRedirect, false, "21bd39c02254caf439ce7f5c473061c2");
            return;
        }
        // remain is formatted with "%ds后重试", so 5 gives "5s后重试", with digits rendered for the
        // device locale. At 0 this text is replaced at once by biz_retrieve_code and the button is
        // enabled again if the phone number is valid. No other value re-enables it.
        getCodeButton.setText(String.format(Locale.getDefault(), "%ds后重试", remain));
        if (remain == 0) {
            getCodeButton.setText(R.string.biz_retrieve_code);
            // This applies the same test as the enable stream: a non-empty phone that passes
            // isMaskedNumber.
            getCodeButton.setEnabled(!TextUtils.isEmpty(phoneEditText.getText())
                    && RegularUtils.isMaskedNumber(phoneEditText.getText().toString()));
        }
    }

    /**
     * Only saves the user; anything that follows a successful login happens outside this method.
     */
    @Override
    public void onLoginSuccess(User user) {//登录成功后，保存用户信息
        /*Robust:Robust.replace.add*/
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, "86981f3a217dc279141ee8ed2754c8cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, "86981f3a217dc279141ee8ed2754c8cc");
            return;
        }
        BizPersistUtil.saveUser(getContext(), user);
    }

    private void bindViews(View view) {//绑定所有的视图
        /*Robust:Robust.replace.add*/
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "ec23c8149570858ee757cff7cbe60d06", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "ec23c8149570858ee757cff7cbe60d06");
            return;
        }
        countryContainer = (ViewGroup) view.findViewById(R.id.biz_container_country);
        // The country row's visibility is set as soon as the view is found, from the same theme
        // flag that bindListeners checks before building the popup.
        countryContainer.setVisibility(BizThemeManager.theme.showInterCode() ? View.VISIBLE : View.GONE);
        phoneContainer = (ViewGroup) view.findViewById(R.id.biz_container_phone);
        msgCodeContainer = (ViewGroup) view.findViewById(R.id.biz_container_msgcode);
        countryCodeArrow = (ImageView) view.findViewById(R.id.biz_ic_country_code_arrow);//国家码小三角按钮
        countryCodeLeftText = (TextView) view.findViewById(R.id.biz_tv_country_code_left);
        phoneLeftText = (TextView) view.findViewById(R.id.biz_tv_phone_left);
        msgCodeLeftText = (TextView) view.findViewById(R.id.biz_tv_msgcode_left);
        countryCodeText = (TextView) view.findViewById(R.id.biz_tv_country_code);//前缀文本

        phoneEditText = (AutoCompleteTextView) view.findViewById(R.id.biz_tv_phone);
        msgCodeEditText = (AutoCompleteTextView) view.findViewById(R.id.biz_tv_msgcode);
        clearPhoneButton = (ImageView) view.findViewById(R.id.biz_ic_clear_phone);
        clearMsgCodeButton = (ImageView) view.findViewById(R.id.biz_ic_clear_msgcode);
        getCodeButton = (Button) view.findViewById(R.id.biz_btn_getCode);
        mobileLoginButton = (Button) view.findViewById(R.id.biz_login_btn_mobile);
        // A null loginBtnText, for example when the fragment was not made through newInstance,
        // falls back to the default login string.
        mobileLoginButton.setText(loginBtnText != null ? loginBtnText : getString(R.string.biz_account_login));//登录按钮文案
        mobileLoginButton.setBackgroundResource(BizThemeManager.theme.getButtonBackground());//登录按钮背景
        mobileLoginWarningText = (TextView) view.findViewById(R.id.biz_mobile_login_warning_tv);
        waimaiSignUpText = (TextView) view.findViewById(R.id.biz_waimai_sign_up_tv);
        waimaiIcon = (ImageView) view.findViewById(R.id.biz_waimai_icon);
        waimaiSignUpText.setTextColor(ContextCompat.getColor(getActivity(), BizThemeManager.theme.getTextColor()));//标题颜色
        // Must run after the warning text, the sign-up text and the icon have been looked up,
        // because it reads and changes all three.
        setupSignUpEntry(mobileLoginWarningText);
        // Visibility depends on the theme's warning flag and behavior 0; this is separate from the
        // sign-up entry, which depends on useTheme.
        mobileLoginWarningText.setVisibility(BizThemeManager.theme.isMobileLoginWarningEnabled() &&
                behavior == 0 ? View.VISIBLE : View.GONE);
        mobileLoginWarningText.setTextColor(ContextCompat.getColor(getActivity(), BizThemeManager.theme.getTextColor()));//标题颜色
    }

    /**
     * Network state is looked up with the current context each time it is asked for.
     */
    @Override
    public boolean isConnected() {
        return AccountUtils.isNetworkAvailable(getContext());
    }
}
