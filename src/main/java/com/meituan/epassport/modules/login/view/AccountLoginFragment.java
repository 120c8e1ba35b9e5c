/*
 * Drives an account-and-password login form: it inflates the layout, wires each input through
 * RxJava and RxBinding streams, and hands a checked AccountLoginInfo either to a caller-supplied
 * click listener or to the presenter. newInstance stores the button text and an integer behavior
 * as arguments, which onCreate reads back. onViewCreated then runs a fixed sequence in which later
 * steps rely on fields set by earlier ones: presenter, popup manager, view-state reset, view
 * lookup, stream binding, click handlers, restoring the last account, then password visibility.
 * The inner ViewStateHolder holds four display flags seeded from the theme, decides which optional
 * rows appear, and fills or saves remembered passwords through BizPersistUtil. Most methods first
 * ask PatchProxy whether a replacement is registered on changeQuickRedirect and, if so, dispatch
 * to it instead of running their own body.
 */
package com.meituan.epassport.modules.login.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.view.business.PassportCheckBox;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.login.AccountLoginContract;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.AccountLoginViewState;
import com.meituan.epassport.modules.login.model.AccountSavingInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.login.presenter.AccountLoginPresenter;
import com.meituan.epassport.network.errorhanding.ErrorEnvelope;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.track.StatUtil;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.epassport.widgets.popupListWindow.PopupListWindowManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.FuncN;

/**
 * Implements the View side of AccountLoginContract. The overridden contract methods below are the
 * callbacks that interface requires, while the remaining methods build and bind the form.
 */
public class AccountLoginFragment extends BaseLoginFragment implements AccountLoginContract.View {

    /**
     * Static hook read by every PatchProxy.isSupport check in this class and its inner classes;
     * the original body runs only when no redirect claims the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onViewCreated by createPresenter unless setPresenter supplied one earlier. onPause
     * dereferences it, so it must exist by then.
     */
    public AccountLoginContract.Presenter presenter;
    public AutoCompleteTextView tenantInput;
    public AutoCompleteTextView usernameInput;
    public AutoCompleteTextView passwordInput;
    public ImageView clearTenantIcon;
    public ImageView clearUsernameIcon;
    public ImageView clearPasswordIcon;
    public ToggleButton passwordEyeToggle;
    public Button loginButton;
    public TextView warningText;
    public TextView tenantLabel;
    public TextView usernameLabel;
    public TextView passwordLabel;
    public TextView signUpText;
    public ImageView signUpIcon;
    /**
     * Display flags read while the views are bound. Any change through applyViewState must happen
     * before bindViews and bindObservables run, because both branch on these flags only once.
     */
    public ViewStateHolder viewState;
    /**
     * Filled in bindViews and then read by bindObservables and restoreLastAccount, which is why
     * bindViews must run before those two.
     */
    public List<String> loginHistory;
    public ViewGroup tenantContainer;
    public ViewGroup usernameContainer;
    public ViewGroup passwordContainer;
    public ViewGroup keepPwdContainer;
    public PassportCheckBox keepPwdCheckBox;
    public ImageView historyArrow;

    /**
     * Comes from the "Behavior" argument, with 0 as the default. The value 1 makes resetViewState
     * hide the tenant and keep-password rows. Only 0 shows the history arrow and the sign-up row,
     * and only 0 finishes the host activity after the SMS screen opens.
     */
    public int behavior;
    public PopupListWindowManager popupListManager;
    /**
     * May stay null when no argument was given; bindViews then falls back to the biz_account_login
     * string.
     */
    public String loginButtonText;
    public TextView keepPwdHint;

    public AccountLoginFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ef0a1faa0a3f523de55ec8dd69d975e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef0a1faa0a3f523de55ec8dd69d975e0");
            return;
        }
        // ViewStateHolder reads BizThemeManager.theme in its constructor, so the theme must
        // already be set when this fragment is constructed.
        viewState = new ViewStateHolder();
        behavior = 0;
    }

    /**
     * The keys "loginBtnTxt" and "Behavior" must match the ones onCreate reads back.
     */
    public static AccountLoginFragment newInstance(String loginBtnTxt, EPassportSDK.LoginBtnClickListener loginBtnClickListener, int behavior) {
        if (PatchProxy.isSupport(new Object[]{loginBtnTxt, loginBtnClickListener, behavior}, null, changeQuickRedirect, true, "00393d1762c5628be5b490c4007fb1a3", 4611686018427387904L)) {
            return (AccountLoginFragment) PatchProxy.accessDispatch(new Object[]{loginBtnTxt, loginBtnClickListener, behavior}, null, changeQuickRedirect, true, "00393d1762c5628be5b490c4007fb1a3");
        } else {
            AccountLoginFragment fragment = new AccountLoginFragment();
            Bundle args = new Bundle();
            args.putString("loginBtnTxt", loginBtnTxt);
            args.putInt("Behavior", behavior);
            fragment.setArguments(args);
            // The listener goes into a field rather than the Bundle. Only the two Bundle arguments
            // come back if the framework re-creates the fragment through the no-argument
            // constructor.
            fragment.loginBtnClickListener = loginBtnClickListener;
            return fragment;
        }


    }

    /**
     * Static helper called from onViewCreated before bindViews. For behavior 1 it passes a built
     * AccountLoginViewState that turns off the tenant input and keep-password rows. The two hint
     * flags take whatever the Builder yields for unset values. Any other behavior leaves the
     * theme-seeded flags untouched.
     */
    private static void resetViewState(int behavior, AccountLoginFragment accountLoginFragment) {
        if (PatchProxy.isSupport(new Object[]{behavior, accountLoginFragment}, null, changeQuickRedirect, true, "c71eabdfd25b84d3414a6ed3d2cc04b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{behavior, accountLoginFragment}, null, changeQuickRedirect, true, "c71eabdfd25b84d3414a6ed3d2cc04b6");
        } else if (behavior == 1) {
            accountLoginFragment.applyViewState(new AccountLoginViewState.Builder()
                    .keepTenantInput(false)
                    .keepPassword(false)
                    .keepTenantInput(false)
                    .build());
        }

    }

    /**
     * Passes all three inputs to the plugin login hook in one call, after bindViews has looked
     * them up. What the hook does with them is up to the hook.
     */
    private void applyInputPolicy(EditText... editTexts) {
        if (PatchProxy.isSupport(new Object[]{editTexts}, this, changeQuickRedirect, false, "319603e5284e212d2a1429ec9cfbd116", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{editTexts}, this, changeQuickRedirect, false, "319603e5284e212d2a1429ec9cfbd116");
        } else {
            EpassportPlugins.getInstance()
                    .getLoginHook()
                    .bindEditTexts(this.getActivity(), editTexts);
        }
    }

    /**
     * Sets a click listener on each input that forwards the tapped view to the login hook's
     * bindEditText. Android keeps one click listener per view, so the later bindInputClickHandlers
     * call replaces these with listeners that do the same thing.
     */
    private void bindInputClicks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "85db08777ee2f09f8ccdc010985d483b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "85db08777ee2f09f8ccdc010985d483b");
            return;
        }
        this.tenantInput.setOnClickListener(v -> handleTenantClick(v));
        this.usernameInput.setOnClickListener(v -> handleUsernameClick(v));
        this.passwordInput.setOnClickListener(v -> handlePasswordClick(v));
    }

    /**
     * The cast to EditText holds because this handler is attached only to the AutoCompleteTextView
     * fields, which extend EditText.
     */
    private void handleTenantClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "61d0c47c03b969a8fa94d7435bec05ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "61d0c47c03b969a8fa94d7435bec05ec");
        } else {
            EpassportPlugins.getInstance()
                    .getLoginHook()
                    .bindEditText(this.getActivity(), (EditText) view);
        }
    }

    private void handleUsernameClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "3d8e451056153415bbe83b7d768a40b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "3d8e451056153415bbe83b7d768a40b9");
        } else {
            EpassportPlugins.getInstance()
                    .getLoginHook()
                    .bindEditText(this.getActivity(), (EditText) view);
        }
    }

    private void handlePasswordClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "d6b90cf6f589fdd085e8e62e589cec25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "d6b90cf6f589fdd085e8e62e589cec25");
        } else {
            EpassportPlugins.getInstance()
                    .getLoginHook()
                    .bindEditText(this.getActivity(), (EditText) view);
        }
    }

    /**
     * Returns false when the checkbox is absent, for example before bindViews has run.
     * performLogin turns the result into rememberPwd 1 or 0.
     */
    public boolean isPasswordChecked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ccf7c9df001c7d9640095b543ca818b", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ccf7c9df001c7d9640095b543ca818b");
        }

        if (this.keepPwdCheckBox != null) {
            return this.keepPwdCheckBox.isChecked();
        } else {
            return false;
        }
    }

    /**
     * Hands the info to ViewStateHolder.saveAccount, which persists it only while the
     * keep-password flag is on.
     */
    @Override
    public void showLoginInfo(AccountLoginInfo accountLoginInfo) {
        if (PatchProxy.isSupport(new Object[]{accountLoginInfo}, this, changeQuickRedirect, false, "be3279c2f95f1642db904f7f9c262958", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accountLoginInfo}, this, changeQuickRedirect, false, "be3279c2f95f1642db904f7f9c262958");
        } else {
            this.viewState.saveAccount(accountLoginInfo);
        }
    }

    @Override
    public void showLoginError(ErrorEnvelope errorEnvelope) {

    }

    /**
     * Reports the behavior value, so it is 0 unless the arguments supplied another integer.
     */
    @Override
    public int getLoginType() {
        return behavior;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7c2690958c5b8095014a5145fe3280b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7c2690958c5b8095014a5145fe3280b3");
        } else {
            super.onCreate(savedInstanceState);
            // Without arguments both fields keep their constructor values: behavior 0 and a null
            // button text.
            if (this.getArguments() != null) {
                loginButtonText = this.getArguments().getString("loginBtnTxt");
                behavior = this.getArguments().getInt("Behavior", 0);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "a98e58a560f3a605fc710e5015018592", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "a98e58a560f3a605fc710e5015018592");
        } else {
            int layoutId=EPassportSDK.getInstance().getAccountLoginLayoutId();
            // The SDK's alternative layout is used only when its id is non-zero and the device is
            // in landscape; every other case inflates biz_account_login. A replacement layout must
            // supply the same view ids that bindViews and ViewStateHolder look up.
            if(layoutId!=0&&getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                return inflater.inflate(layoutId, container, false);
            }
            return inflater.inflate(R.layout.biz_account_login, container, false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "0261805569b2d956f0cae5deff2bcd95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "0261805569b2d956f0cae5deff2bcd95");
        } else {
            super.onViewCreated(view, savedInstanceState);
            // The presenter is created first so it exists before any click can reach performLogin.
            this.presenter = createPresenter();
            // The popup manager must exist before bindObservables, which calls show on it when
            // login history is present.
            initPopupManager();
            // This runs before bindViews, so a behavior-1 reset is already in the flags when
            // visibility and tenant binding are decided.
            AccountLoginFragment.resetViewState(behavior, this);
            bindViews(view);
            bindObservables();
            // Runs after bindObservables, so these listeners replace the ones bindInputClicks set
            // there.
            bindInputClickHandlers();
            // Restoring the last account comes after stream binding. The restored username and
            // password then flow through the text-change streams and can enable the login button.
            restoreLastAccount();
            // This runs last, so a password just filled in from storage keeps the field masked;
            // the check only acts on an empty password.
            restorePasswordVisibility();
        }
    }

    /**
     * A null state leaves the fragment unchanged. All four flags are copied otherwise. The method
     * returns this so calls can be chained after newInstance.
     */
    public AccountLoginFragment applyViewState(AccountLoginViewState state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, "b0bbcfd0df18620b60a6d1d23af95494", 4611686018427387904L)) {
            return (AccountLoginFragment) PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, "b0bbcfd0df18620b60a6d1d23af95494");
        } else if (state == null) {
            return this;
        } else {
            viewState.setKeepPassword(state.isKeepPassword());
            viewState.setKeepTenantInput(state.isKeepTenantInput());
            viewState.setKeepWarnHint(state.isKeepWarnHint());
            viewState.setKeepWaimaiHint(state.isKeepWaimaiHint());
            return this;
        }
    }

    /**
     * Only takes effect when called before onViewCreated, because createPresenter keeps an
     * existing presenter and builds a new one only when this field is null.
     */
    public AccountLoginFragment setPresenter(AccountLoginContract.Presenter presenter) {
        this.presenter = presenter;
        return this;
    }

    public AccountLoginContract.Presenter createPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a326fc35f2fa33762343f4d61f541e6e", 4611686018427387904L)) {
            return (AccountLoginContract.Presenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a326fc35f2fa33762343f4d61f541e6e");
        } else {
            if (presenter == null) {
                presenter = new AccountLoginPresenter(this, SchedulerProvider.getInstance());
            }
            // Injection runs even for a presenter supplied from outside. It needs an attached
            // activity, which onViewCreated guarantees.
            InjectManager.getInstance(getActivity().getApplicationContext()).inject(presenter);
            return presenter;
        }
    }

    /**
     * Builds every reactive binding of the form. Most streams come from RxTextView.textChanges and
     * RxView.focusChanges, and those emit the current value as soon as they are subscribed.
     * Because of that, combineLatest gets a first value without waiting for the user to type.
     */
    private void bindObservables() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6f1a0d48427165d86b9ab15eb2af9de4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6f1a0d48427165d86b9ab15eb2af9de4");
            return;
        }
        // Stays null unless the tenant row is enabled. The two lists further down grow only to 2
        // entries in that case instead of 3, and buildLoginInfo and validateLogin tell the cases
        // apart by that.
        Observable<CharSequence> tenantTextChange = null;
        final Observable<CharSequence> usernameTextChange = RxTextView.textChanges(usernameInput);
        final Observable<CharSequence> passwordTextChange = RxTextView.textChanges(passwordInput);
        Observable<Boolean> usernameEnableImpl = RxView.focusChanges(usernameInput);
        Observable<Boolean> pwdEnableImpl = RxView.focusChanges(passwordInput);

        // ObservableUtil drives each clear icon from its field's text and focus streams, and binds
        // the icon to clear that field.
        ObservableUtil.bindVisibility(clearUsernameIcon, usernameTextChange, usernameEnableImpl);
        ObservableUtil.bindVisibility(clearPasswordIcon, passwordTextChange, pwdEnableImpl);
        ObservableUtil.bindClearText(clearUsernameIcon, usernameInput);
        ObservableUtil.bindClearText(clearPasswordIcon, passwordInput);

        //监听密码框输入回车，触发登录按钮
        passwordInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, keyCode, event}, this, changeQuickRedirect, false, "fc7333e8cc5a9373144c82ffae2d7f4f", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{v, keyCode, event}, this, changeQuickRedirect, false, "fc7333e8cc5a9373144c82ffae2d7f4f");
                } else {
                    // performClick goes through the same click stream as a tap, so the
                    // withLatestFrom and validateLogin steps below still decide whether a login
                    // starts. Returning false leaves the key event unconsumed.
                    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                        loginButton.performClick();
                        return false;
                    }
                    return false;
                }
            }
        });

        // The tenant field gets its own clear icon and text stream only when the tenant row is
        // enabled; otherwise tenantTextChange stays null.
        if (viewState.isKeepTenantInput()) {
            tenantTextChange = RxTextView.textChanges(tenantInput);
            Observable<Boolean> tenantEnableImpl = RxView.focusChanges(tenantInput);
            ObservableUtil.bindClearText(clearTenantIcon, tenantInput);
            ObservableUtil.bindVisibility(clearTenantIcon, tenantTextChange, tenantEnableImpl);
        }


        // With at least one saved login, the history list and the username row are handed to the
        // popup manager. The arrow is wired only in this case.
        if (loginHistory != null && loginHistory.size() > 0) {
            popupListManager.show(usernameContainer, PopupListAdapter.createItems(loginHistory, false));
            RxView.clicks(historyArrow).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "5095aea11559ec76008bdd106a745d89", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "5095aea11559ec76008bdd106a745d89");
                    } else {
                        // The history is reloaded from BizPersistUtil on every arrow tap, so
                        // accounts saved after the view was created also appear, rather than the
                        // snapshot held in loginHistory.
                        popupListManager.updateItems(PopupListAdapter.createItems(BizPersistUtil.getLoginHistory(getActivity()), false));
                        popupListManager.showWindow();
                    }
                }
            });
        }
        // The order tenant, username, password fixes the argument positions that buildLoginInfo
        // reads by index.
        List<Observable<CharSequence>> inputChanges = new ArrayList<>();
        if (tenantTextChange != null) {
            inputChanges.add(tenantTextChange);
        }
        inputChanges.add(usernameTextChange);
        inputChanges.add(passwordTextChange);

        // Emits a new AccountLoginInfo whenever any field changes. It is only subscribed through
        // withLatestFrom on the login clicks.
        Observable<AccountLoginInfo> loginInfoChange = Observable.combineLatest(inputChanges, args -> buildLoginInfo(args));

        RxView.clicks(passwordEyeToggle).map(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "eea36986286670d0c1ada8fc61c08bdb", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "eea36986286670d0c1ada8fc61c08bdb");
                } else {
                    // A ToggleButton flips its checked state before click listeners run, so this
                    // reads the state after the tap.
                    return passwordEyeToggle.isChecked();
                }
            }
        }).subscribe(new Action1<Boolean>() {

            @Override
            public void call(Boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{isChecked}, this, changeQuickRedirect, false, "61761883e06648ed74819d08d296745b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{isChecked}, this, changeQuickRedirect, false, "61761883e06648ed74819d08d296745b");
                } else {
                    EpassportPlugins.getInstance()
                            .getLoginHook()
                            .onPasswordEyeClick(getActivity());
                    // Checked shows the password as plain text and unchecked masks it.
                    // TYPE_CLASS_TEXT is OR-ed in because the variation flags take effect only
                    // within that class.
                    if (isChecked) {
                        passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    } else {
                        passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    }
                    // Changing the input type can move the cursor, so it is placed back at the end
                    // of any non-empty text.
                    final Editable editable = passwordInput.getText();
                    if (!TextUtils.isEmpty(editable)) {
                        Selection.setSelection(editable, editable.length());
                    }
                }
            }
        });


        // One "non-empty" stream per visible field, in the same order as inputChanges. The tenant
        // entry is added only when the tenant row is shown.
        List<Observable<Boolean>> inputValidChanges = new ArrayList<>();

        if (viewState.isKeepTenantInput()) {
            inputValidChanges.add(tenantTextChange.map(new Func1<CharSequence, Boolean>() {
                @Override
                public Boolean call(CharSequence s) {
                    if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "95cc58c52a33a03a42934e05fc6e935f", 4611686018427387904L)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "95cc58c52a33a03a42934e05fc6e935f");
                    } else {
                        return !TextUtils.isEmpty(s);
                    }
                }
            }));

        }
        inputValidChanges.add(usernameTextChange.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "ae33313ff775467d86e8568e24ea271b", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "ae33313ff775467d86e8568e24ea271b");
                } else {
                    return !TextUtils.isEmpty(s);
                }
            }
        }));
        inputValidChanges.add(passwordTextChange.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "923b231577a595ed78bdd8b43894e2eb", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "923b231577a595ed78bdd8b43894e2eb");
                } else {
                    return !TextUtils.isEmpty(s);
                }
            }
        }));

        // Enables the button only when every flag is true. For example, username "a" with an empty
        // password gives [true, false], and the loop stops at the false and disables the button.
        // With the tenant row on, all three fields must be non-empty.
        Observable.combineLatest(inputValidChanges, new FuncN<Boolean>() {
            @Override
            public Boolean call(Object... passed) {
                if (PatchProxy.isSupport(new Object[]{passed}, this, changeQuickRedirect, false, "7946ef431f639526c5cf5a8696cbe09e", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{passed}, this, changeQuickRedirect, false, "7946ef431f639526c5cf5a8696cbe09e");
                } else {
                    boolean shouldEnable = true;
                    for (Object pass : passed) {
                        if (!(Boolean) pass) {
                            shouldEnable = false;
                            break;
                        }
                    }
                    return shouldEnable;
                }
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean shouldEnable) {
                if (PatchProxy.isSupport(new Object[]{shouldEnable}, this, changeQuickRedirect, false, "2c827a21fd8683179c010d9bc5a8e62a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{shouldEnable}, this, changeQuickRedirect, false, "2c827a21fd8683179c010d9bc5a8e62a");
                } else {
                    loginButton.setEnabled(shouldEnable);
                }
            }
        });


        // share lets several subscribers use one click stream. withLatestFrom pairs each click
        // with the newest AccountLoginInfo and drops a click that comes before loginInfoChange has
        // emitted. selectLoginInfo simply keeps that info, validateLogin filters out incomplete
        // forms, and performLogin runs for the rest.
        RxView.clicks(loginButton).share().withLatestFrom(loginInfoChange, new Func2<Void, AccountLoginInfo, AccountLoginInfo>() {
            @Override
            public AccountLoginInfo call(Void aVoid, AccountLoginInfo accountLoginInfo) {
                return selectLoginInfo(aVoid, accountLoginInfo);
            }

            public AccountLoginInfo selectLoginInfo(Void aVoid, AccountLoginInfo accountLoginInfo) {
                return accountLoginInfo;
            }
        }).filter(info -> validateLogin(info))
                .subscribe(info -> performLogin(info));

        // Tapping the warning text opens the find-account dialog through handleLoginRequest.
        RxView.clicks(warningText).subscribe(v -> handleLoginRequest(v));
        // The whole keep-password row acts as a tap target for the checkbox, but only when the
        // theme shows that row and the layout contains it.
        if (BizThemeManager.theme.isShowKeepPassword() && keepPwdContainer != null) {
            RxView.clicks(keepPwdContainer).subscribe(v -> toggleKeepPassword(v));
        }
        // These click listeners are replaced moments later by bindInputClickHandlers in
        // onViewCreated.
        bindInputClicks();
        // Gives the login hook the login button after every stream is bound to it.
        EpassportPlugins.getInstance().getLoginHook().bindButton(loginButton);
    }

    /**
     * Static combiner for combineLatest that tells the cases apart by argument count. Three values
     * mean tenant, login, password, in that order; for example ["abc", "u", "p"] gives partKey
     * "abc". Two values mean login and password only. The ERP setting then decides whether the
     * part key comes from BizPersistUtil with the configured part type, or is set to "0" with part
     * type 0.
     */
    private static AccountLoginInfo buildLoginInfo(Object[] args) {
        if (PatchProxy.isSupport(new Object[]{args}, null, changeQuickRedirect, true, "1a20eb24e65150e85ed5b710d6cc54b6", 4611686018427387904L)) {
            return (AccountLoginInfo) PatchProxy.accessDispatch(new Object[]{args}, null, changeQuickRedirect, true, "1a20eb24e65150e85ed5b710d6cc54b6");
        } else {
            AccountLoginInfo info = new AccountLoginInfo();
            if (args.length == 3) {
                info.setPartKey((CharSequence) args[0]);
                info.setLogin((CharSequence) args[1]);
                info.setPassword((CharSequence) args[2]);
                info.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
            } else {
                // In ERP mode without a tenant field, the part key is read from persistence on
                // each emission through the SDK context.
                if (AccountGlobal.INSTANCE.isERP()) {
                    info.setPartKey(BizPersistUtil.getPartKey(EPassportSDK.getInstance().getContext()));
                    info.setLogin((CharSequence) args[0]);
                    info.setPassword((CharSequence) args[1]);
                    info.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
                } else {
                    info.setLogin((CharSequence) args[0]);
                    info.setPassword((CharSequence) args[1]);
                    info.setPartType(0);
                    info.setPartKey("0");
                }
            }
            return info;
        }
    }

    /**
     * Same rule as the button-enable stream, applied again at click time so Enter-key clicks are
     * checked too. With the tenant row on, the part key must also be non-empty. Without it, only
     * login and password are checked, so a part key of "0" or a persisted one passes unchecked.
     */
    private Boolean validateLogin(AccountLoginInfo accountLoginInfo) {
        if (PatchProxy.isSupport(new Object[]{accountLoginInfo}, this, changeQuickRedirect, false, "f20382bbaabd499393be8d4b03809385", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{accountLoginInfo}, this, changeQuickRedirect, false, "f20382bbaabd499393be8d4b03809385");
        } else if (viewState.isKeepTenantInput()) {
            return TextUtils.isEmpty(accountLoginInfo.getPartKey())
                    || TextUtils.isEmpty(accountLoginInfo.getLogin())
                    || TextUtils.isEmpty(accountLoginInfo.getPassword()) ? false : true;
        } else {
            return TextUtils.isEmpty(accountLoginInfo.getLogin())
                    || TextUtils.isEmpty(accountLoginInfo.getPassword()) ? false : true;
        }
    }

    /**
     * Hides the keyboard first, so the screen is clear before anything the login step triggers.
     */
    private void performLogin(AccountLoginInfo accountLoginInfo) {
        if (PatchProxy.isSupport(new Object[]{accountLoginInfo}, this, changeQuickRedirect, false, "9868514f26a5f2fdf3ac96706c6f15f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accountLoginInfo}, this, changeQuickRedirect, false, "9868514f26a5f2fdf3ac96706c6f15f9");
        } else {

            AccountUtils.clearFocusAndHideKeyboard(getActivity(), passwordInput);

            // The checkbox state is copied onto the info at click time, not when the info was
            // built by combineLatest.
            accountLoginInfo.setRememberPwd(isPasswordChecked() ? 1 : 0);

            StatUtil.trackClick("40629608", "c_zh5uep1k", "b_6ciybp5j");
            // A listener passed to newInstance takes over the login completely; the presenter is
            // called only when there is none.
            if (loginBtnClickListener != null) {
                loginBtnClickListener.onAccountLoginClick(accountLoginInfo);
            } else {
                presenter.loginByAccount(accountLoginInfo);
            }
        }
    }

    /**
     * Despite its name, this only opens the find-account dialog from the base fragment.
     */
    private void handleLoginRequest(Void aVoid) {
        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "c96109903da82a35697becc13f88e24d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "c96109903da82a35697becc13f88e24d");
        } else {
            showFindAccountDialog();
        }
    }

    /**
     * toggle flips the checkbox state. It is only subscribed when keepPwdContainer exists and the
     * theme shows keep-password, so keepPwdCheckBox has already been looked up by then.
     */
    private void toggleKeepPassword(Void aVoid) {
        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "d9a09766634ef4d7a97de741b5d82e3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "d9a09766634ef4d7a97de741b5d82e3d");
        } else {
            keepPwdCheckBox.toggle();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "272c6f3f752d1f8d13979ef67ebdb297", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "272c6f3f752d1f8d13979ef67ebdb297");
        } else {
            super.onPause();
            // Runs on every pause, not only at teardown, so the presenter's release happens
            // whenever the fragment leaves the foreground.
            presenter.releaseLogin();
        }
    }

    /**
     * Creates the manager and its listener before bindObservables uses it. The listener flips the
     * arrow icon on show and dismiss, and copies a picked entry into the username field.
     */
    private void initPopupManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "887265d045f223efa8db19a496c8a16e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "887265d045f223efa8db19a496c8a16e");
        } else {
            this.popupListManager = new PopupListWindowManager(getActivity());
            this.popupListManager.setListener(new PopupListWindowManager.PopWindowListener() {
                @Override
                public void onShow() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5be2abf2330bbccf66904d21be763215", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5be2abf2330bbccf66904d21be763215");
                    } else {
                        // The arrow points up while the list is open and back down in onDismissed.
                        historyArrow.setImageResource(R.drawable.epassport_ic_arrow_up);
                    }
                }

                @Override
                public void onItemSelected(PopupListAdapter.ItemModel itemModel) {
                    if (PatchProxy.isSupport(new Object[]{itemModel}, this, changeQuickRedirect, false, "451a859e632f431d7d0748d7cf78fc1e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{itemModel}, this, changeQuickRedirect, false, "451a859e632f431d7d0748d7cf78fc1e");
                    } else {
                        // The cursor is moved to the end of the picked name so typing continues
                        // after it.
                        usernameInput.setText(itemModel.getText());
                        //把光标定位到末尾
                        usernameInput.setSelection(itemModel.getText().length());

                        // Saved-password lookup runs only for a non-empty pick. fillSavedPassword
                        // itself does nothing while keep-password is off.
                        if (!TextUtils.isEmpty(itemModel.getText())) {
                            viewState.fillSavedPassword(itemModel.getText());
                        }
                    }

                }

                @Override
                public void onDismissed() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "75e4814b231279ed5bc01000ba3a5877", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "75e4814b231279ed5bc01000ba3a5877");
                    } else {
                        historyArrow.setImageResource(R.drawable.epassport_ic_arrow_down);
                    }
                }
            });
        }

    }

    /**
     * Looks up and configures every view of the form. viewState must be final before this runs,
     * because the header divider, the keep-password hint lookup and the row visibility are all
     * decided once here.
     */
    private void bindViews(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, "02a747c5fe9ae059519d974fdb4450d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, "02a747c5fe9ae059519d974fdb4450d3");
        } else {
            // The divider above the form follows the tenant flag: visible when the tenant row is
            // shown, gone otherwise.
            rootView.findViewById(R.id.biz_account_header_driver)
                    .setVisibility(viewState.keepTenantInput ? View.VISIBLE : View.GONE);
            usernameContainer = rootView.findViewById(R.id.biz_container_username);
            passwordContainer = rootView.findViewById(R.id.biz_container_pwd);
            historyArrow = rootView.findViewById(R.id.biz_iv_login_history_arrow);

            // The arrow needs a non-null history and behavior 0. An empty non-null list still
            // shows the arrow, though bindObservables wires its click only for a non-empty list.
            loginHistory = BizPersistUtil.getLoginHistory(getActivity());
            if (loginHistory != null && behavior == 0) {
                historyArrow.setVisibility(View.VISIBLE);
            } else {
                historyArrow.setVisibility(View.GONE);
            }

            tenantLabel = rootView.findViewById(R.id.biz_tv_tenant_left);
            usernameLabel = rootView.findViewById(R.id.biz_tv_username_left);
            passwordLabel = rootView.findViewById(R.id.biz_tv_password_left);

            tenantInput = rootView.findViewById(R.id.biz_tv_tenant);
            // The tenant field is pre-filled with the persisted part name when one exists.
            String partName = BizPersistUtil.getPartName(getContext());
            if(!TextUtils.isEmpty(partName)){
                tenantInput.setText(partName);
            }
            usernameInput = rootView.findViewById(R.id.biz_tv_username);
            passwordInput = rootView.findViewById(R.id.biz_tv_password);

            clearTenantIcon = rootView.findViewById(R.id.biz_iv_clear_tenant);
            clearUsernameIcon = rootView.findViewById(R.id.biz_iv_clear_username);
            clearPasswordIcon = rootView.findViewById(R.id.biz_iv_clear_password);

            tenantInput.setContentDescription(getString(R.string.biz_tenant_content_description));
            usernameInput.setContentDescription(getString(R.string.biz_user_content_description));
            passwordInput.setContentDescription(getString(R.string.biz_password_content_description));

            passwordEyeToggle = rootView.findViewById(R.id.biz_tb_password_eye);

            loginButton = rootView.findViewById(R.id.biz_login_btn_account);
            // A null loginButtonText falls back to the default string. An empty, non-null text is
            // used as it is.
            loginButton.setText(loginButtonText != null ? loginButtonText : getString(R.string.biz_account_login));
            loginButton.setBackgroundResource(BizThemeManager.theme.getButtonBackground());

            warningText = rootView.findViewById(R.id.biz_account_login_warning_tv);
            signUpText = rootView.findViewById(R.id.biz_waimai_sign_up_tv);
            signUpIcon = rootView.findViewById(R.id.biz_waimai_icon);
            signUpText.setTextColor(ContextCompat.getColor(getContext(), BizThemeManager.theme.getTextColor()));
            // Needs signUpText and signUpIcon, so it must follow their lookups. warningText is
            // passed because its layout params are rewritten when the sign-up row is shown.
            this.configureSignUpLayout(warningText);
            warningText.setTextColor(ContextCompat.getColor(getContext(), BizThemeManager.theme.getTextColor()));

            // applyVisibility looks up the tenant and keep-password containers and the checkbox,
            // then sets visibility from the flags. These fields are null until it runs.
            viewState.applyVisibility(rootView);
            applyInputPolicy(tenantInput, usernameInput, passwordInput);
        }
    }

    /**
     * The sign-up row appears only when the hint flag is on and behavior is 0. In that case its
     * tap goes to the hook's onWaimaiSignUpClick, and the warning text is pinned to the parent's
     * right edge so both fit on one line.
     */
    private void configureSignUpLayout(TextView accountHelpTv) {
        if (PatchProxy.isSupport(new Object[]{accountHelpTv}, this, changeQuickRedirect, false, "888a837789fdd55fae58456a87780fac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accountHelpTv}, this, changeQuickRedirect, false, "888a837789fdd55fae58456a87780fac");
        } else if (viewState.isKeepWaimaiHint() && behavior == 0) {
            signUpText.setVisibility(View.VISIBLE);
            signUpIcon.setVisibility(View.VISIBLE);
            signUpText.setOnClickListener(v -> handleHelpClick(v));
            // getLoginParams returns the ViewGroup.LayoutParams type, so this copy constructor
            // keeps only width and height. Any rules and margins from the layout file are replaced
            // by the two set below.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(accountHelpTv.getLayoutParams());
            layoutParams.rightMargin = dpToPx(16);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            accountHelpTv.setLayoutParams(layoutParams);
        } else {
            signUpText.setVisibility(View.GONE);
            signUpIcon.setVisibility(View.GONE);
        }
    }

    private void handleHelpClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "0cfcc15905ba587450f906c173aefbf5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "0cfcc15905ba587450f906c173aefbf5");
        } else {
            EpassportPlugins.getInstance().getLoginHook().onWaimaiSignUpClick(this.getActivity());
        }
    }

    /**
     * Scales by display density and adds 0.5 before truncating, which rounds positive values to
     * the nearest pixel. For example, 16 dp at density 1.5 gives 24.5, so 24; at density 2 it
     * gives 32.5, so 32.
     */
    private int dpToPx(float dp) {
        if (PatchProxy.isSupport(new Object[]{dp}, this, changeQuickRedirect, false, "d420edaff2e1168b4f453edff32c0cc6", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{dp}, this, changeQuickRedirect, false, "d420edaff2e1168b4f453edff32c0cc6");
        } else {
            final float scale = getContext().getResources().getDisplayMetrics().density;
            return (int) (dp * scale + 0.5f);
        }

    }

    /**
     * Acts only with a non-empty history and keep-password on. It then puts the first history
     * entry into the username field and fills that account's saved password, if any.
     */
    private void restoreLastAccount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d179fe369e8c3a8129466291853c38d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d179fe369e8c3a8129466291853c38d5");
        } else if (loginHistory == null || loginHistory.isEmpty() || !viewState.isKeepPassword()) {
        } else {
            String username = loginHistory.get(0);
            usernameInput.setText(username);
            viewState.fillSavedPassword(username);
        }
    }

    /**
     * Applies the hook's default-visible preference only to an empty password field. setChecked
     * does not go through the click stream, so the input type is set here directly.
     */
    private void restorePasswordVisibility() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "db1bcda821e5dede2f895041151c5331", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "db1bcda821e5dede2f895041151c5331");
        } else if (EpassportPlugins.getInstance()
                .getLoginHook().isPasswordVisibleByDefault() && TextUtils.isEmpty(passwordInput.getText().toString())) {
            passwordEyeToggle.setChecked(true);
            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * Replaces the listeners set by bindInputClicks. Each input's tap is sent on to the login
     * hook's bindEditText.
     */
    private void bindInputClickHandlers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fb93605ea7e6c93474ad93e354c9f7da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fb93605ea7e6c93474ad93e354c9f7da");
        } else {
            tenantInput.setOnClickListener(v -> handleTenantTap(v));

            usernameInput.setOnClickListener(v -> handleUsernameTap(v));

            passwordInput.setOnClickListener(v -> handlePasswordTap(v));
        }
    }

    private void handleTenantTap(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e8e6f1eb82b4d3e5d2c7f5b1d7b8db09", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e8e6f1eb82b4d3e5d2c7f5b1d7b8db09");
        } else {
            // The cast holds for the same reason as in the earlier handlers: only the
            // AutoCompleteTextView inputs get this listener.
            EpassportPlugins.getInstance().getLoginHook().bindEditText(this.getActivity(), (EditText) view);
        }
    }

    private void handleUsernameTap(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "bdabb0a54f6a43ea3620bfeced97db96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "bdabb0a54f6a43ea3620bfeced97db96");
        } else {
            EpassportPlugins.getInstance()
                    .getLoginHook()
                    .bindEditText(this.getActivity(), (EditText) view);
        }
    }

    private void handlePasswordTap(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "66978e469ca71831fc63b60d71c750a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "66978e469ca71831fc63b60d71c750a3");
        } else {
            EpassportPlugins.getInstance()
                    .getLoginHook()
                    .bindEditText(this.getActivity(), (EditText) view);
        }
    }

    /**
     * Persists the user and then records its login as the last login, both through BizPersistUtil.
     */
    @Override
    public void loginSuccess(User user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, "77c1fc16abc3c571cec93bba8e04fbcb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, "77c1fc16abc3c571cec93bba8e04fbcb");
        } else {
            BizPersistUtil.saveUser(getContext(), user);
            BizPersistUtil.saveLastLogin(getContext(), user.getLogin());
        }
    }

    /**
     * Opens SmsVerifyActivity with the credentials, masked mobile, part fields, source and
     * behavior as intent extras. partType travels as a String here, while the login info holds it
     * as a number.
     */
    @Override
    public void showAccountDialog(String login, String password, String maskMobile, String partKey, String mBgSource, String partType) {
        if (PatchProxy.isSupport(new Object[]{login, password, maskMobile, partKey, mBgSource, partType}, this, changeQuickRedirect, false, "cbeb166fade2a3c82e5572a538f754b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{login, password, maskMobile, partKey, mBgSource, partType}, this, changeQuickRedirect, false, "cbeb166fade2a3c82e5572a538f754b8");
        } else {
            Intent intent = new Intent(getContext(), SmsVerifyActivity.class);
            intent.putExtra("login", login);
            intent.putExtra("password", password);
            intent.putExtra("maskmobile", maskMobile);
            intent.putExtra("partKey", partKey);
            intent.putExtra("partType", partType);
            intent.putExtra("mBgSource", mBgSource);
            intent.putExtra("behavior", behavior);
            startActivity(intent);
            // Only behavior 0 finishes the host activity after starting the SMS screen. Other
            // behaviors keep it on the back stack.
            if (behavior == 0) {
                getActivity().finish();
            }
        }
    }

    /**
     * Adds nothing beyond the patch check before calling the superclass.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4bfc805f05f34fd1f0934568457dcdd4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4bfc805f05f34fd1f0934568457dcdd4");
            return;
        }
        super.onDestroy();
    }

    /**
     * Inner, non-static holder, so its methods can reach the fragment's views and context. It
     * keeps the four display flags and also owns the container and checkbox lookups,
     * saved-password filling and account saving.
     */
    private final class ViewStateHolder {
        public boolean keepWarnHint;
        public boolean keepWaimaiHint;
        public boolean keepPassword;
        public boolean keepTenantInput;

        private ViewStateHolder() {
            if (PatchProxy.isSupport(new Object[]{AccountLoginFragment.this}, this, changeQuickRedirect, false, "8c26c3fc8b3b0fdf0537156868ef5e9e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{AccountLoginFragment.this}, this, changeQuickRedirect, false, "8c26c3fc8b3b0fdf0537156868ef5e9e");
            } else {
                // Each flag starts from the matching theme switch. applyViewState may later
                // overwrite all four.
                keepPassword = BizThemeManager.theme.isShowKeepPassword();
                keepTenantInput = BizThemeManager.theme.isShowTenantInput();
                keepWarnHint = BizThemeManager.theme.isShowWarnHint();
                keepWaimaiHint = BizThemeManager.theme.isShowWaimaiHint();
            }
        }

        public boolean isKeepWaimaiHint() {
            return keepWaimaiHint;
        }

        public void setKeepWaimaiHint(boolean keepWaimaiHint) {
            this.keepWaimaiHint = keepWaimaiHint;
        }

        public void setKeepWarnHint(boolean keepWarnHint) {
            this.keepWarnHint = keepWarnHint;
        }

        public boolean isKeepPassword() {
            return keepPassword;
        }

        public void setKeepPassword(boolean keepPassword) {
            this.keepPassword = keepPassword;
        }

        public boolean isKeepTenantInput() {
            return keepTenantInput;
        }

        public void setKeepTenantInput(boolean keepTenantInput) {
            this.keepTenantInput = keepTenantInput;
        }

        /**
         * Must get a root view that contains the tenant container, the keep-password container and
         * the checkbox, because each container's visibility is set right after the lookup.
         * warningText must already be bound by the outer bindViews.
         */
        public void applyVisibility(View rootView) {
            if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, "ba6a4fbeb0bd2d7f6b3067171665e79c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, "ba6a4fbeb0bd2d7f6b3067171665e79c");
            } else {
                bindViews(rootView);
                keepPwdContainer.setVisibility(keepPassword ? View.VISIBLE : View.GONE);
                tenantContainer.setVisibility(keepTenantInput ? View.VISIBLE : View.GONE);
                warningText.setVisibility(keepWarnHint ? View.VISIBLE : View.GONE);
            }
        }

        private void bindViews(View rootView) {
            if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, "dbe2187607e17466a55f56e88afbbdae", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, "dbe2187607e17466a55f56e88afbbdae");
            } else {
                tenantContainer = rootView.findViewById(R.id.biz_container_tenant);
                keepPwdContainer = rootView.findViewById(R.id.biz_container_keep_pwd);
                keepPwdCheckBox = rootView.findViewById(R.id.biz_checkbox);
                // The hint text is looked up and coloured only when keep-password is on.
                // keepPwdHint stays null otherwise.
                if (keepPassword) {
                    keepPwdHint = rootView.findViewById(R.id.biz_tv_keep_pwd_hint);
                    keepPwdHint.setTextColor(ContextCompat.getColor(getContext(), BizThemeManager.theme.getTextColor()));
                }
            }
        }

        /**
         * Does nothing while keep-password is off. Otherwise the password is taken from the stored
         * info only when rememberPwd is non-zero. An empty password, or none stored, clears the
         * field, and the checkbox is checked exactly when a password was filled. For example,
         * rememberPwd 1 with "x" fills "x" and checks the box; rememberPwd 0 clears the field and
         * unchecks it.
         */
        private void fillSavedPassword(String username) {
            if (PatchProxy.isSupport(new Object[]{username}, this, changeQuickRedirect, false, "c75dc4d423d66d634766c99061035d2f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{username}, this, changeQuickRedirect, false, "c75dc4d423d66d634766c99061035d2f");
            } else if (!keepPassword) {
            } else {
                final AccountSavingInfo info = BizPersistUtil.getAccountSavingInfo(getContext(), username);
                String password = "";
                if (info != null && info.getRememberPwd() != 0) {
                    password = TextUtils.isEmpty(info.getPassword()) ? "" : info.getPassword();
                }
                passwordInput.setText(password);
                keepPwdCheckBox.setChecked(!TextUtils.isEmpty(password));
            }
        }

        /**
         * Persists the info only while keep-password is on; otherwise nothing is written.
         */
        public void saveAccount(AccountLoginInfo accountLoginInfo) {
            if (PatchProxy.isSupport(new Object[]{accountLoginInfo}, this, changeQuickRedirect, false, "57021e7ea84d1b613ec8d40633327635", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{accountLoginInfo}, this, changeQuickRedirect, false, "57021e7ea84d1b613ec8d40633327635");
            } else if (keepPassword) {
                BizPersistUtil.saveAccountInfo(getContext(), accountLoginInfo);
            }
        }
    }

    /**
     * Forwards to AccountUtils.isNetworkAvailable with this fragment's context.
     */
    @Override
    public boolean isConnected() {
        return AccountUtils.isNetworkAvailable(getContext());
    }
}
