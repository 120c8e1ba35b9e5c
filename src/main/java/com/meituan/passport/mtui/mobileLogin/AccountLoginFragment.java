/*
 * Runs a password login screen in one of two modes: account mode, where the user types an account
 * and password, or mobile mode, where a mobile number from the arguments is shown read-only with
 * its country code. onViewCreated reads the arguments, builds the login parameters and hands them
 * to the account-login network service. That service becomes the login button's click action. The
 * account value is pulled lazily through getLoginParam, so the mode at click time decides what is
 * sent. On success, LoginCallback records the account strategy before the shared success handling
 * runs.
 */
package com.meituan.passport.mtui.mobileLogin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.passport.AbsLoginActivity;
import com.meituan.passport.BaseFragment;
import com.meituan.passport.ControlerInstance;
import com.meituan.passport.LoginAbStrategy;
import com.meituan.passport.PassportUIConfig;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.clickaction.IParamAction;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.mtui.JumpUtils;
import com.meituan.passport.mtui.R;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.AccountLoginParams;
import com.meituan.passport.service.INetWorkService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.successcallback.AccountLoginSuccessCallback;
import com.meituan.passport.successcallback.SuccessCallback;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportClearTextView;
import com.meituan.passport.view.PassportEditText;
import com.meituan.passport.view.PassportPasswordEye;
import com.meituan.passport.view.TextButton;

public class AccountLoginFragment extends BaseFragment {
    private SuccessCallback<User> loginCallback;
    private INetWorkService<AccountLoginParams, User> loginService;
    private AccountLoginParams loginParams;
    /**
     * Set from the arguments in onViewCreated and forced to true when no mobile is given;
     * getLoginParam reads it at click time, not when the parameters are built.
     */
    private boolean accountLoginMode;
    private String mobile;
    private String countryCode;
    /**
     * Created only in mobile mode, so it stays null in account mode; LoginCallback checks for null
     * before using it.
     */
    private LoginAbStrategy loginAbStrategy;

    /**
     * Static accessor so the static nested LoginCallback can reach the private strategy of the
     * fragment it is handed.
     */
    public static LoginAbStrategy getLoginAbStrategy(AccountLoginFragment fragment) {
        return fragment.loginAbStrategy;
    }

    /**
     * Static nested callback that receives the fragment through onSuccess rather than capturing
     * it.
     */
    private static class LoginCallback extends AccountLoginSuccessCallback {
        public LoginCallback(AccountLoginFragment fragment) {
            super(fragment);
        }

        @Override
        public void onSuccess(User data, Fragment fragment) {
            // The strategy is touched only while the fragment is still attached, but
            // super.onSuccess runs in every case, even when the fragment is null.
            if (fragment != null) {
                if (fragment instanceof AccountLoginFragment && fragment.isAdded()) {
                    LoginAbStrategy loginAbStrategy = getLoginAbStrategy((AccountLoginFragment) fragment);
                    if (loginAbStrategy != null) {
                        loginAbStrategy.setAccountStrategy();
                    }
                }
            }
            super.onSuccess(data, fragment);
        }

    }

    private PassportEditText accountEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default country code set before the arguments are read; onViewCreated overwrites it from
        // the arguments and applies the same "86" fallback again.
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = "86";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_mobilepassword, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatisticsUtils.reportView(this, "b_5rpusvlg", "c_ow2weexm");

        LinearLayout mobileLayout = (LinearLayout) view.findViewById(R.id.mobile_layout);
        LinearLayout accountLayout = (LinearLayout) view.findViewById(R.id.account_layout);
        TextView phoneView = (TextView) view.findViewById(R.id.phone_number);
        TextButton forgetPasswordView = (TextButton) view.findViewById(R.id.forget_password);
        PassportClearTextView editPasswordClean = (PassportClearTextView) view.findViewById(R.id.password_clean);
        PassportClearTextView editAccountClean = (PassportClearTextView) view.findViewById(R.id.account_clean);
        PassportButton loginBtn = (PassportButton) view.findViewById(R.id.login_button);
        accountEditText = (PassportEditText) view.findViewById(R.id.edit_account);
        PassportEditText passwordEditText = (PassportEditText) view.findViewById(R.id.edit_password);
        PassportPasswordEye passwordEyeImageView = (PassportPasswordEye) view.findViewById(R.id.password_eye_img);
        // Only the presence of the "accountLogin" argument matters; its value is never read.
        accountLoginMode = (getArgument("accountLogin") != null);
        mobile = (String) getArgument("mobile");
        countryCode = (String) getArgument("countryCode");
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = "86";
        }
        // 初始不可见
        passwordEyeImageView.setPasswordVisible(false);

        //将眼睛绑定到该密码输入框上
        passwordEyeImageView.setControlerView(passwordEditText);

        editAccountClean.setControlerView(accountEditText);
        editPasswordClean.setControlerView(passwordEditText);

        // Supplies the account lazily, so the value is taken when the request is built at click
        // time, not when the view is created.
        IParamAction action = new IParamAction() {
            @Override
            public Object getParam() {
                return getLoginParam();
            }
        };
        loginParams = new AccountLoginParams();
        loginParams.account = Param.create(action);
        loginParams.password = Param.create(passwordEditText.getParamAction());
        // This check runs before the empty-mobile fallback below, so a missing mobile without the
        // "accountLogin" argument still adds countryCode to the request.
        if (!accountLoginMode) {
            loginParams.addParam("countryCode", Param.of(countryCode));
        }

        ((TextButton) view.findViewById(R.id.user_sms_login)).setClickAction(new ClickAction() {
            @Override
            public void onClick(View v) {
                onForgetPasswordClick(v);
            }
        });
        ((TextButton) view.findViewById(R.id.user_sms_login)).setAfterClickActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportSmsLoginAfterClick(v);
            }
        });
        //忘记密码
        forgetPasswordView.setClickAction(new ClickAction() {
            // Passes the current account, either the typed text or the passed mobile, to the
            // retrieve-password page through the same action the login request uses.
            @Override
            public void onClick(View v) {
                onAccountClick(action, v);
            }
        });
        forgetPasswordView.setBeforeClickActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onForgetPasswordBeforeClick(v);
            }
        });
        forgetPasswordView.setAfterClickActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportForgetPasswordAfterClick(v);
            }
        });
        // 登录
        loginBtn.bindEditText(passwordEditText);
        // The soft keyboard is hidden before the login action runs, and the click is reported
        // after it.
        loginBtn.setBeforeClickActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginBeforeClick(v);
            }
        });
        loginBtn.setAfterClickActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportLoginAfterClick(v);
            }
        });
        // The service is wired only after loginParams is fully built, and the service itself
        // becomes the button's click action, so a tap sends exactly these parameters and routes
        // success to LoginCallback.
        loginCallback = new LoginCallback(this);
        loginService = ControlerInstance.getInstance().getService(NetWorkServiceType.TYPE_ACCOUNT_LOGIN);
        loginService.setParams(loginParams);
        loginService.setFragment(AccountLoginFragment.this);
        loginService.setSuccessCallBacks(loginCallback);
        loginBtn.setClickAction(loginService);

        // A missing or empty mobile falls back to account mode, overriding the argument-derived
        // flag.
        if (TextUtils.isEmpty(mobile)) {
            accountLoginMode = true;
        }
        if (accountLoginMode) {
            // Binds the account field to the button in addition to the password field bound
            // earlier.
            loginBtn.bindEditText(accountEditText);
            view.findViewById(R.id.user_sms_login).setVisibility(View.GONE);
            accountEditText.requestFocus();
            Utils.showSoftInput(getContext(), accountEditText);
        } else {
            // The strategy exists only in this branch, so LoginCallback's null check covers
            // account mode.
            loginAbStrategy = new LoginAbStrategy(getContext(), mobile);
            accountLayout.setVisibility(View.GONE);
            view.findViewById(R.id.account_layout_divider).setVisibility(View.GONE);
            mobileLayout.setVisibility(View.VISIBLE);
            // Integer.parseInt throws NumberFormatException on a non-numeric code. Any code other
            // than 86 hides the forget-password entry.
            int code = Integer.parseInt(countryCode);
            if (code != 86) {
                forgetPasswordView.setVisibility(View.GONE);
            }
            // With countryCode "86", the label is "+86 " followed by the output of the formatter
            // for code 86 applied to the mobile.
            phoneView.setText("+" + countryCode + " " + ControlerInstance.getInstance().getPhoneFormatter(code).format(mobile));
            passwordEditText.requestFocus();
            Utils.showSoftInput(getContext(), passwordEditText);
        }
    }

    /**
     * In mobile mode this returns the passed mobile, not any field content, because the account
     * field is hidden there.
     */
    private String getLoginParam() {
        return accountLoginMode ? accountEditText.getParam() : mobile;
    }

    private void onForgetPasswordClick(View v) {
        JumpUtils.openDynamicAccountLogin(getContext());
    }

    private void reportSmsLoginAfterClick(View v) {
        StatisticsUtils.reportClick(this, "b_tlr4vf4y", "c_ow2weexm");
    }

    /**
     * The action returns an Object built from a String, so the cast holds.
     */
    private void onAccountClick(IParamAction action, View v) {
        switchToPasswordLogin((String) action.getParam());
    }

    private void onForgetPasswordBeforeClick(View v) {
        Utils.hideSoftInput(this);
    }

    private void reportForgetPasswordAfterClick(View v) {
        StatisticsUtils.reportClick(this, "b_w5usq6ad", "c_ow2weexm");
    }

    private void onLoginBeforeClick(View v) {
        Utils.hideSoftInput(AccountLoginFragment.this);
    }

    private void reportLoginAfterClick(View v) {
        StatisticsUtils.reportClick(this, "b_v5ts2la2", "c_ow2weexm");
    }

    /**
     * The retrieve-password fragment is always created, but it replaces the container only when
     * this fragment is attached and hosted by an AbsLoginActivity; otherwise it is discarded.
     */
    private void switchToPasswordLogin(String account) {
        Bundle bundle = new Bundle();
        bundle.putString("username", account);
        Fragment fragment = PassportUIConfig.getFragmentFactory().createRetrievePasswordFragment(bundle);
        if (isAdded() && getActivity() instanceof AbsLoginActivity) {
            ((AbsLoginActivity) getActivity()).replaceContainerFragment(fragment);
        }
    }
}
