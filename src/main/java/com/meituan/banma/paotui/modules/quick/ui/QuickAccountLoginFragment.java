/*
 * Shows a quick login form for one account type and drives a password login with an optional image
 * captcha. newInstance stores the type in the arguments, and onViewCreated binds the views, reads
 * the type back, picks the matching QuickPublishModel and colours the login button. A tap on the
 * button validates the fields into account, password and verifyCode and passes them to
 * loginByPassword. The @Subscribe methods handle the outcomes: a success event finishes the host
 * activity with RESULT_OK, and an error event shows its reason and may request a captcha. A
 * captcha is displayed only when captchaRequired has been set true through setCaptchaRequired.
 */
package com.meituan.banma.paotui.modules.quick.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.bus.events.UserEvents;
import com.meituan.banma.paotui.modules.quick.model.QuickPublishModel;
import com.meituan.banma.paotui.ui.fragments.BaseFragment;
import com.meituan.banma.paotui.utility.StatisticsUtil;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.otto.Subscribe;

public class QuickAccountLoginFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    public EditText accountNameInput;
    public EditText accountPasswordInput;
    public LinearLayout usernamePasswordView;
    public EditText verifyCodeInput;
    public ImageView imageVerifyCode;
    public LinearLayout verifyView;
    public TextView errorText;
    public QuickPublishModel publishModel;
    /**
     * Trimmed captcha code, read by checkInput only while verifyView is visible; at other times it
     * is not re-read and keeps its last value.
     */
    public String verifyCode;
    /**
     * Selects both the model instance and the button style; it stays 0 until onViewCreated reads
     * it from the arguments.
     */
    public int accountType;
    public TextView accountLogin;
    /**
     * account and password are filled by checkInput and reused by refreshCaptcha and by the
     * captcha request after a login error; they are null until checkInput has read them.
     */
    public String account;
    public String password;
    /**
     * Gate for showing verifyView on captcha events; it starts false and changes only through
     * setCaptchaRequired, so without that call a loaded captcha image is never shown.
     */
    private boolean captchaRequired;

    public QuickAccountLoginFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7c57ec44a625da69ab1e820bc86d3789", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7c57ec44a625da69ab1e820bc86d3789", new Class[0], Void.TYPE);
            return;
        }
        this.accountType = 0;
        this.captchaRequired = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "20040697bbf9df0a333c2073232c3978", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "20040697bbf9df0a333c2073232c3978", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "c350c5530069b4253dae70363f2976e4", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "c350c5530069b4253dae70363f2976e4", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before updateLoginButton, which dereferences accountLogin.
        ButterKnife.inject(this, view);
        // getArguments is non-null only when arguments were set, as newInstance does; getInt
        // yields 0 when the key is missing, which leads to the default green button.
        this.accountType = getArguments().getInt("accountType");
        // The model is fetched per type, so login and captcha requests go to the instance for this
        // account type.
        this.publishModel = QuickPublishModel.getInstance(this.accountType);
        updateLoginButton();
    }

    /**
     * Factory to use instead of the bare constructor: the type travels in the arguments Bundle,
     * which Android keeps when it recreates the fragment, rather than only in a field.
     */
    public static QuickAccountLoginFragment newInstance(int accountType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(accountType)}, null, changeQuickRedirect, true, "2fbf01abc750976597dc79042c98fc37", 4611686018427387904L, new Class[]{Integer.TYPE}, QuickAccountLoginFragment.class)) {
            return (QuickAccountLoginFragment) PatchProxy.accessDispatch(new Object[]{new Integer(accountType)}, null, changeQuickRedirect, true, "2fbf01abc750976597dc79042c98fc37", new Class[]{Integer.TYPE}, QuickAccountLoginFragment.class);
        }
        QuickAccountLoginFragment loginFragment = new QuickAccountLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("accountType", accountType);
        loginFragment.setArguments(bundle);
        return loginFragment;
    }

    private void updateLoginButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a9bd431ebc1f5af2d8f3c94988bf3470", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a9bd431ebc1f5af2d8f3c94988bf3470", new Class[0], Void.TYPE);
            return;
        }
        // Maps type to button style: 1 is blue, 2 is red, 3 is yellow with black text, and any
        // other value, including the initial 0, is green; every case except 3 uses white text.
        switch (this.accountType) {
            case 1:
                this.accountLogin.setBackgroundResource(R.drawable.button_blue);
                this.accountLogin.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                return;
            case 2:
                this.accountLogin.setBackgroundResource(R.drawable.button_red);
                this.accountLogin.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                return;
            case 3:
                this.accountLogin.setBackgroundResource(R.drawable.button_yellow);
                this.accountLogin.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                return;
            default:
                this.accountLogin.setBackgroundResource(R.drawable.button_green);
                this.accountLogin.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                return;
        }
    }

    /**
     * Runs from the login button listener; the statistics event below is logged on every tap,
     * whether or not checkInput passes.
     */
    public void quickLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d14843df7ab8e4e80764cbb16b6e4116", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d14843df7ab8e4e80764cbb16b6e4116", new Class[0], Void.TYPE);
            return;
        }
        // The previous error is hidden before each new attempt.
        this.errorText.setVisibility(View.GONE);
        if (checkInput()) {
            // The call's result is not used here; the outcome is handled in the @Subscribe methods
            // below.
            this.publishModel.loginByPassword(this.account, this.password, this.verifyCode);
        }
        StatisticsUtil.logEvent(this.accountType, "paotui_b_outacctlogin_login_ck");
    }

    @Subscribe
    public void onLoginByPasswordSuccess(UserEvents.LoginByPasswordOk event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "fd87167681b417174df2167a05a68990", 4611686018427387904L, new Class[]{UserEvents.LoginByPasswordOk.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "fd87167681b417174df2167a05a68990", new Class[]{UserEvents.LoginByPasswordOk.class}, Void.TYPE);
        } else {
            // The token and code checks lead to no action, so finishWithSuccess runs for every
            // success event, whether or not token is empty.
            if (!TextUtils.isEmpty(event.token)) {
                switch (event.code) {
                    default:
                        break;
                }
            }
            finishWithSuccess();
        }
    }

    private void finishWithSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "736d833d4ba431da536c385096700265", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "736d833d4ba431da536c385096700265", new Class[0], Void.TYPE);
            return;
        }
        FragmentActivity activity = getActivity();
        // getActivity returns null once the fragment is detached, so a late success event finishes
        // nothing instead of throwing.
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Subscribe
    public void onLoginByAccountError(UserEvents.LoginByPasswordError event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "712606c2e0779631e1f1a6c2701db785", 4611686018427387904L, new Class[]{UserEvents.LoginByPasswordError.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "712606c2e0779631e1f1a6c2701db785", new Class[]{UserEvents.LoginByPasswordError.class}, Void.TYPE);
            return;
        }
        this.errorText.setVisibility(View.VISIBLE);
        this.errorText.setText(event.reason);
        // A captcha is requested when the error code is 10001, or when one is already on screen so
        // a failed attempt gets a fresh image. For example, code 10001 with the captcha hidden
        // requests one, while any other code with it hidden does not. The request uses the account
        // and password from this attempt.
        if (event.errorCode == 10001 || this.verifyView.getVisibility() == View.VISIBLE) {
            this.publishModel.loadCaptcha(this.account, this.password);
        }
    }

    @Subscribe
    public void onLoadCaptchaError(UserEvents.CaptchaError event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "b84cbbe40a9939ef6bd8268b72684433", 4611686018427387904L, new Class[]{UserEvents.CaptchaError.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "b84cbbe40a9939ef6bd8268b72684433", new Class[]{UserEvents.CaptchaError.class}, Void.TYPE);
        } else if (this.captchaRequired) {
            this.verifyView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onLoadCaptchaOk(UserEvents.CaptchaOk event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "a1f3ad00d3c9edb4e7794f4914c29de2", 4611686018427387904L, new Class[]{UserEvents.CaptchaOk.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "a1f3ad00d3c9edb4e7794f4914c29de2", new Class[]{UserEvents.CaptchaOk.class}, Void.TYPE);
        } else if (this.captchaRequired) {
            // Once verifyView is visible, checkInput also requires the code field on every later
            // attempt.
            this.verifyView.setVisibility(View.VISIBLE);
            this.imageVerifyCode.setImageBitmap(event.image);
        }
    }

    /**
     * Reloads the image when it is tapped, sending the account and password from the last
     * checkInput; before any login tap both are null.
     */
    public void refreshCaptcha() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "145a0d8e2e77b00966788a456b78899b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "145a0d8e2e77b00966788a456b78899b", new Class[0], Void.TYPE);
        } else {
            this.publishModel.loadCaptcha(this.account, this.password);
        }
    }

    /**
     * Checks account, then password, then code, stopping with a toast at the first empty one.
     * Values are trimmed, so input of only spaces counts as empty. The code is needed only while
     * verifyView is visible.
     */
    private boolean checkInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0014cca1b011e26b230b567ab57b521f", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0014cca1b011e26b230b567ab57b521f", new Class[0], Boolean.TYPE)).booleanValue();
        }
        this.account = this.accountNameInput.getText().toString().trim();
        if (TextUtils.isEmpty(this.account)) {
            ToastUtil.show(getActivity(), "账号为空！", true);
            return false;
        }
        this.password = this.accountPasswordInput.getText().toString().trim();
        if (TextUtils.isEmpty(this.password)) {
            ToastUtil.show(getActivity(), "密码为空！", true);
            return false;
        } else if (this.verifyView.getVisibility() != View.VISIBLE) {
            return true;
        } else {
            this.verifyCode = this.verifyCodeInput.getText().toString().trim();
            if (!TextUtils.isEmpty(this.verifyCode)) {
                return true;
            }
            ToastUtil.show(getActivity(), "验证码为空", true);
            return false;
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d2e044fae30d888fc6d95bf5d3bb793e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d2e044fae30d888fc6d95bf5d3bb793e", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroyView();
        // Clears the bound view fields through the view injector's reset, so the fragment keeps no
        // views after its view is gone.
        ButterKnife.reset(this);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.quick_account_login_fragment;
    }

    /**
     * Affects only captcha events that arrive after the call; until it is set true, no captcha
     * section or image appears.
     */
    public void setCaptchaRequired(boolean required) {
        this.captchaRequired = required;
    }
}
