/*
 * Shows the account-and-password login form and hands a validated login request to an outside
 * listener. newInstance stores two flags in the arguments, onCreate reads them back, and
 * onViewCreated builds the form from them: an optional area-code drop-down, an optional
 * remember-password row, a show/hide password toggle and a drop-down of earlier accounts. Picking
 * an earlier account fills the stored password, and login() checks both fields before calling
 * OnAccountLoginListener with the account, password, remember flag and area code. Each method
 * first asks PatchProxy whether a replacement is registered and, if so, returns through it without
 * running its own body.
 */
package com.meituan.epassport.base.login;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.R;
import com.meituan.epassport.base.constants.EPassportConstants;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.HistoryAccountInfo;
import com.meituan.epassport.base.plugins.EPassportSdkPlugins;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.ui.PrivacyView;
import com.meituan.epassport.base.ui.ViewUtils;
import com.meituan.epassport.base.utils.DensityUtil;
import com.meituan.epassport.base.widgets.BottomDialog;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.base.widgets.dropdown.BaseDropModel;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.MobileDropModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 帐号登录
 */
public class EPassportAccountLoginFragment extends BaseFragment {
    /**
     * Used by every PatchProxy check in this class; each method passes its own numeric key
     * alongside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Copied from the "show_intercode" argument in onCreate; initViews only reads it, so it must
     * be set before the view is created.
     */
    public boolean showInterCode;
    /**
     * Copied from the "remember_pw" argument; decides whether the remember-password row is shown
     * or gone.
     */
    public boolean rememberPassword;
    public EPassportDropDown interCodeDropDown;
    /**
     * Area code passed to the listener on login. It stays 0 unless showInterCodeDropDown runs,
     * which sets 86, and a later selection replaces it.
     */
    public int interCode;

    public EPassportFormEditText accountInput;
    public EPassportFormEditText passwordInput;
    public CheckBox rememberCheckBox;
    public LinearLayout rememberLayout;
    public Button loginButton;
    public TextView forgetLink;
    public PrivacyView privacyView;

    /**
     * Must be set through setListener before a login click gets past validation, because login()
     * calls it without a null check.
     */
    public OnAccountLoginListener listener;

    public void setListener(OnAccountLoginListener listener) {
        this.listener = listener;
    }

    /**
     * The flags are put in the fragment's arguments rather than fields so they are still there
     * when the system recreates the fragment; the keys must match the ones onCreate reads.
     */
    public static EPassportAccountLoginFragment newInstance(boolean showInterCode, boolean rememberPassword) {
        Object[] args = {new Byte(showInterCode ? (byte) 1 : (byte) 0), new Byte(rememberPassword ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15149363)) {
            return (EPassportAccountLoginFragment) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15149363);
        }
        EPassportAccountLoginFragment epassportAccountLoginFragment = new EPassportAccountLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("remember_pw", rememberPassword);
        bundle.putBoolean("show_intercode", showInterCode);
        epassportAccountLoginFragment.setArguments(bundle);
        return epassportAccountLoginFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 11555423)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 11555423);
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments both flags keep their default false, so the form has no area-code
        // drop-down and the remember row is hidden.
        if (args == null) {
            return;
        }
        rememberPassword = args.getBoolean("remember_pw");
        showInterCode = args.getBoolean("show_intercode");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 13636093)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 13636093);
        }
        // Passing false keeps the inflated view out of the container; the fragment manager
        // attaches it.
        return inflater.inflate(R.layout.epassport_fragment_account_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 11851504)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 11851504);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up only after inflation, so every field set in initViews is null before
        // this point.
        initViews(view);
    }

    public void initViews(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, 1350374)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, 1350374);
            return;
        }
        accountInput = (EPassportFormEditText) rootView.findViewById(R.id.pfet_input_account);
        passwordInput = (EPassportFormEditText) rootView.findViewById(R.id.pfet_input_password);
        rememberCheckBox = (CheckBox) rootView.findViewById(R.id.remember_pw);
        rememberLayout = (LinearLayout) rootView.findViewById(R.id.remember_pw_layout);
        loginButton = (Button) rootView.findViewById(R.id.account_login_btn);
        forgetLink = (TextView) rootView.findViewById(R.id.forget_act_and_pwd);
        // Button, check box and text colours come from the shared theme, so changing the theme
        // restyles this form.
        loginButton.setBackgroundResource(BizThemeManager.THEME.getButtonBackground());
        privacyView = (PrivacyView) rootView.findViewById(R.id.privacy_view);

        passwordInput.addRightView(createPasswordToggle());
        // The field starts masked, matching the unchecked state of the toggle added just above.
        passwordInput.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());

        //加载历史账号
        loadHistoryAccounts();

        //登录按钮
        RxView.clicks(loginButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> onLoginClick(v));

        //忘记密码
        RxView.clicks(forgetLink)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> onForgetClick(v));

        //区号选择
        if (showInterCode) {
            // Runs after accountInput is looked up; its own null check would otherwise skip the
            // drop-down silently.
            showInterCodeDropDown();
        }
        //是否记住密码
        if (rememberPassword) {
            rememberLayout.setVisibility(View.VISIBLE);
            rememberCheckBox.setBackgroundResource(BizThemeManager.THEME.getCheckBoxBackground());
            // Tapping anywhere on the row forwards to the check box, so the whole row toggles it.
            rememberLayout.setOnClickListener(v -> onRememberLayoutClick(v));
            TextView rememberPwText = (TextView) rootView.findViewById(R.id.keep_password_tv);
            rememberPwText.setTextColor(BizThemeManager.THEME.getTextColor());
        } else {
            rememberLayout.setVisibility(View.GONE);
        }
        // Binds the privacy view and both text fields into the login button so the button's state
        // follows theirs.
        StateObservable.create().bind(privacyView).bind(accountInput.getEditText()).bind(passwordInput.getEditText()).into(loginButton);
    }


    private void onLoginClick(Void v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 12205994)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 12205994);
            return;
        }
        // A tap reaches here only when it is the first in its one-second window, because
        // throttleFirst drops the rest.
        login();
    }

    /**
     * 忘记密码
     */
    private void onForgetClick(Void v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 8071479)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 8071479);
            return;
        }
        // Builds a new bottom sheet on each accepted tap of the forget link.
        showBottomDialog();
    }

    private void onRememberLayoutClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 6855149)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 6855149);
            return;
        }
        // performClick flips the check box and runs its own listeners, just as a direct tap would.
        rememberCheckBox.performClick();
    }

    /**
     * 加载历史账户
     */
    private void loadHistoryAccounts() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2220648)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2220648);
            return;
        }
        List<String> history = EPassportPersistUtil.getLoginHistory();
        // Null or empty history adds no drop-down, so the account field stays a plain input.
        if (history == null || history.size() == 0) {
            return;
        }

        // Each saved account name becomes a drop-down entry, and a pick goes to onAccountSelected.
        List dropModels = ViewUtils.toDropModels(history);
        accountInput.addRightView(ViewUtils.createDropDown(getActivity(), dropModels,
                null, this::onAccountSelected));
    }

    /**
     * 选择历史账户
     */
    private void onAccountSelected(Object model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, 4425299)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, 4425299);
            return;
        }
        // Only BaseDropModel entries are handled; their label is the account name, which also keys
        // the stored password lookup.
        if (model instanceof BaseDropModel) {
            String username = ((BaseDropModel) model).getLabel();
            accountInput.setText(username);
            fillPassword(username);
        }
    }

    /**
     * 初始化区号菜单
     */
    private void showInterCodeDropDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14404449)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14404449);
            return;
        }
        if (accountInput == null) {
            return;
        }
        // Set before the drop-down is made so a login without any selection still sends this code.
        interCode = 86;
        interCodeDropDown = ViewUtils.createDropDown(getActivity(), EPassportConstants.mobileDropModels,
                getString(R.string.epassport_phone_inter_code_default),
                this::onInterCodeSelected);
        // If no drop-down is created, nothing is added to the field but interCode keeps 86.
        if (interCodeDropDown != null) {
            accountInput.addLeftView(interCodeDropDown);
        }
    }

    /**
     * 选择区号
     */
    private void onInterCodeSelected(Object model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, 12047091)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, 12047091);
            return;
        }
        // Other model types are ignored, leaving both the shown text and interCode unchanged.
        if (model instanceof MobileDropModel) {
            interCodeDropDown.setText(((MobileDropModel) model).getName());
            interCode = ((MobileDropModel) model).getInterCode();
        }
    }


    /**
     * 创建暗文开关
     */
    private View createPasswordToggle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 831955)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 831955);
        }
        CheckBox toggle = new CheckBox(getContext());
        // The 24dp square is converted to pixels for the current screen density.
        int side = DensityUtil.dp2px(getContext(), 24f);
        toggle.setLayoutParams(new ViewGroup.LayoutParams(side, side));
        // A transparent button drawable hides the normal tick box, so only the background drawable
        // shows the on/off state.
        toggle.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        toggle.setBackgroundResource(R.drawable.epassport_login_password_img_bg);
        toggle.setOnCheckedChangeListener((button, isChecked) -> onPasswordVisibilityChanged(button, isChecked));
        toggle.setChecked(false);
        return toggle;
    }

    /**
     * 改变明暗文
     */
    private void onPasswordVisibilityChanged(CompoundButton button, boolean isVisible) {
        Object[] args = {button, new Byte(isVisible ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10983294)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10983294);
            return;
        }
        // The toggle can fire before initViews sets passwordInput or after the field loses its
        // edit text, so both cases return quietly.
        if (passwordInput == null) {
            return;
        }
        EditText inputEditText = passwordInput.getEditText();
        if (inputEditText == null) {
            return;
        }
        if (isVisible) {
            // HideReturnsTransformationMethod shows the characters as typed;
            // PasswordTransformationMethod masks them again when unchecked.
            inputEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            inputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end of the text after the transformation is swapped, so
        // typing continues from there.
        inputEditText.setSelection(inputEditText.length());
    }

    public void login() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14745936)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14745936);
            return;
        }
        String account = accountInput.getText();
        String password = passwordInput.getText();
        // The remember flag is sent even when the remember row is hidden, in which case it is
        // whatever the check box holds.
        boolean rememberPw = rememberCheckBox.isChecked();
        // On empty input checkInput shows a toast and the listener is not called.
        if (checkInput(account, password)) {
            listener.onAccountLogin(account, password, rememberPw, interCode);
        }
    }

    /**
     * 填充密码框
     */
    private void fillPassword(String account) {
        if (PatchProxy.isSupport(new Object[]{account}, this, changeQuickRedirect, 13904486)) {
            PatchProxy.accessDispatch(new Object[]{account}, this, changeQuickRedirect, 13904486);
            return;
        }
        //获取密码
        HistoryAccountInfo info = EPassportPersistUtil.getHistoryAccount(account);
        // Falls back to an empty string when no record exists or its password is empty, so the
        // field is always overwritten.
        String password = "";
        if (info != null) {
            password = TextUtils.isEmpty(info.getPassword()) ? "" : info.getPassword();
        }
        passwordInput.setText(password);
        //密码不为空，则选中保存密码选项
        rememberCheckBox.setChecked(!TextUtils.isEmpty(password));
    }

    private boolean checkInput(String account, String password) {
        if (PatchProxy.isSupport(new Object[]{account, password}, this, changeQuickRedirect, 1482845)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{account, password}, this, changeQuickRedirect, 1482845);
        }
        // The account is checked first: if both fields are empty, only the username hint appears
        // and the password is not checked.
        if (TextUtils.isEmpty(account)) {
            showToast(R.string.epassport_login_username_hint);
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.epassport_login_password_hint);
            return false;
        }
        return true;
    }

    private void showBottomDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4976372)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4976372);
            return;
        }
        // Uses the BottomDialogs style so the sheet slides up from the bottom of the screen.
        BottomDialog dialog = new BottomDialog(getContext(), R.style.BottomDialogs);
        dialog.setOnActionClickListener(new BottomDialog.OnActionClickListener() {
            @Override
            public boolean onForgetPassword() {
                // Both actions go to the login hook from EPassportSdkPlugins with the current
                // activity, and the hook's boolean result is returned to the dialog.
                return EPassportSdkPlugins.getLoginHook().onForgetPassword(EPassportAccountLoginFragment.this.getActivity());
            }

            @Override
            public boolean onForgetAccount() {
                return EPassportSdkPlugins.getLoginHook().onForgetAccount(EPassportAccountLoginFragment.this.getActivity());
            }
        });
        // Shows the dialog only if it is not already showing.
        dialog.showIfNotShowing();
    }
}
