/*
 * Runs a password login form for one of several account types. The type comes from the fragment
 * arguments; it picks the QuickPublishModel used for every request and sets the login button
 * colours. A login tap validates the trimmed name, the password and, when the captcha row is
 * visible, the code, then asks the model to log in. Results come back as bus events. Success sets
 * RESULT_OK, may open the waybill list and finishes the host activity; an error shows the server's
 * reason and may reload the captcha. Captcha images appear only after setVerifyRequired(true), and
 * that row's visibility decides whether a code is demanded.
 */
package com.meituan.banma.errand.quickpublish.ui;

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

import com.meituan.banma.errand.common.ui.CommonBaseFragment;
import com.meituan.banma.errand.common.utility.ToastUtil;
import com.meituan.banma.errand.quickpublish.R;
import com.meituan.banma.errand.quickpublish.events.UserEvents;
import com.meituan.banma.errand.quickpublish.model.QuickPublishModel;
import com.meituan.banma.errand.quickpublish.utility.QuickCommonUtil;
import com.meituan.banma.errand.quickpublish.utility.Stats;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.otto.Subscribe;

public class QuickAccountLoginFragment extends CommonBaseFragment {
    /**
     * Read by each PatchProxy guard below. When isSupport returns true for a method, the call goes
     * through accessDispatch instead and the method's own body is skipped. getLayoutId and
     * setVerifyRequired have no such guard.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set by validateInput and reused later by refreshCaptcha and the error handler's captcha
     * reload. It stays null until the first login tap.
     */
    public String accountName;
    /**
     * Stays 0 from the constructor until onViewCreated reads the fragment arguments.
     */
    public int accountType;
    public EditText accountNameEdit;
    public ImageView captchaImage;
    public TextView errorText;
    public TextView loginButton;
    public EditText passwordEdit;
    public QuickPublishModel publishModel;
    /**
     * Refreshed only when the captcha row is visible during validation. Otherwise it keeps its
     * last value, which is null if the row was never used.
     */
    public String verifyCode;
    public EditText verifyCodeEdit;
    public LinearLayout verifyView;
    /**
     * Only setVerifyRequired changes this. While false, captcha results never reveal the verify
     * row, so validateInput never asks for a code.
     */
    private boolean verifyRequired;
    /**
     * Captured together with accountName and reused in the same captcha calls.
     */
    public String password;
    public LinearLayout usernamePasswordView;

    public QuickAccountLoginFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d59c53b5cd09350c8ab888aa314238c8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d59c53b5cd09350c8ab888aa314238c8", new Class[0], Void.TYPE);
            return;
        }
        this.accountType = 0;
        this.verifyRequired = false;
    }

    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "6f9b50f448e9c2288561d25da56084b5", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "6f9b50f448e9c2288561d25da56084b5", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
    }

    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, patchRedirect, false, "e8b39764f2eeeea36b02a1ec5703c385", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, patchRedirect, false, "e8b39764f2eeeea36b02a1ec5703c385", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        bindViews(view);
        // getArguments() is non-null only if arguments were set, as newInstance does. A missing
        // key yields 0, which falls to the green default style.
        this.accountType = getArguments().getInt("accountType");
        // Every login and captcha request below goes through the model looked up here for this
        // account type.
        this.publishModel = QuickPublishModel.getInstance(this.accountType);
        // Must come after bindViews, because it writes to loginButton.
        updateLoginButtonStyle();
    }

    private void bindViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "2a9732091681220f34bd6b0991690c58", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "2a9732091681220f34bd6b0991690c58", new Class[]{View.class}, Void.TYPE);
            return;
        }
        this.accountNameEdit = (EditText) view.findViewById(R.id.account_name);
        this.passwordEdit = (EditText) view.findViewById(R.id.account_password);
        this.usernamePasswordView = (LinearLayout) view.findViewById(R.id.username_password_view);
        this.verifyCodeEdit = (EditText) view.findViewById(R.id.verify_code);
        this.captchaImage = (ImageView) view.findViewById(R.id.image_verify_code);
        this.verifyView = (LinearLayout) view.findViewById(R.id.verify_view);
        this.errorText = (TextView) view.findViewById(R.id.error_text);
        this.loginButton = (TextView) view.findViewById(R.id.account_login);
        // The captcha image doubles as its own refresh button.
        this.captchaImage.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "a43fb460c4153987964ca225d3312fd8", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "a43fb460c4153987964ca225d3312fd8", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                QuickAccountLoginFragment.this.refreshCaptcha();
            }
        });
        // Each tap runs validation and, if it passes, a login request; the outcome arrives later
        // as a bus event.
        this.loginButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "9156d8a324f32d3162a0445eccbd111f", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "9156d8a324f32d3162a0445eccbd111f", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                QuickAccountLoginFragment.this.login();
            }
        });
    }

    /**
     * Use this factory rather than the constructor so onViewCreated finds the "accountType"
     * argument it reads.
     */
    public static QuickAccountLoginFragment newInstance(int accountType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(accountType)}, null, patchRedirect, true, "d0839b54bcd520891679b95c2eab74fd", 4611686018427387904L, new Class[]{Integer.TYPE}, QuickAccountLoginFragment.class)) {
            return (QuickAccountLoginFragment) PatchProxy.accessDispatch(new Object[]{new Integer(accountType)}, null, patchRedirect, true, "d0839b54bcd520891679b95c2eab74fd", new Class[]{Integer.TYPE}, QuickAccountLoginFragment.class);
        }
        QuickAccountLoginFragment quickAccountLoginFragment = new QuickAccountLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("accountType", accountType);
        quickAccountLoginFragment.setArguments(bundle);
        return quickAccountLoginFragment;
    }

    private void updateLoginButtonStyle() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6a4daf4bc48b5b48949f80b7197e766f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6a4daf4bc48b5b48949f80b7197e766f", new Class[0], Void.TYPE);
            return;
        }
        // Example: type 3 gives a yellow background with black text, and type 0 or any unlisted
        // value gives green with white text. Types 1 and 2 give blue and red, both with white
        // text.
        switch (this.accountType) {
            case 1:
                this.loginButton.setBackgroundResource(R.drawable.errand_qp_button_blue);
                this.loginButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                return;
            case 2:
                this.loginButton.setBackgroundResource(R.drawable.errand_qp_button_red);
                this.loginButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                return;
            case 3:
                this.loginButton.setBackgroundResource(R.drawable.errand_qp_button_yellow);
                this.loginButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                return;
            default:
                this.loginButton.setBackgroundResource(R.drawable.errand_qp_button_green);
                this.loginButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                return;
        }
    }

    public void login() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5f5cb3e3c3252cc256f88e16b5facdeb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5f5cb3e3c3252cc256f88e16b5facdeb", new Class[0], Void.TYPE);
            return;
        }
        // The previous error is hidden before each new attempt.
        this.errorText.setVisibility(View.GONE);
        if (validateInput()) {
            // All three values were just captured by validateInput; verifyCode may still be a
            // value from an earlier attempt when the row is hidden.
            this.publishModel.loginByPassword(this.accountName, this.password, this.verifyCode);
        }
        // Recorded on every tap, whether or not validation passed.
        Stats.reportEventWithParams(this, "paotui_b_outacctlogin_login_ck", "", QuickCommonUtil.buildAccountParams(this.accountType));
    }

    /**
     * Handles the model's success event from the Otto bus.
     */
    @Subscribe
    public void onLoginByPasswordSuccess(UserEvents.LoginByPasswordOk loginByPasswordOk) {
        if (PatchProxy.isSupport(new Object[]{loginByPasswordOk}, this, patchRedirect, false, "d87a270ed33c4193e08b52712e0fe04d", 4611686018427387904L, new Class[]{UserEvents.LoginByPasswordOk.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loginByPasswordOk}, this, patchRedirect, false, "d87a270ed33c4193e08b52712e0fe04d", new Class[]{UserEvents.LoginByPasswordOk.class}, Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(loginByPasswordOk.token)) {
            switch (loginByPasswordOk.accountType) {
                default:
                    break;
            }
        }
        // Runs whether or not the token is empty, using the account type carried by the event.
        finishLogin(loginByPasswordOk.accountType);
    }

    private void finishLogin(int accountType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(accountType)}, this, patchRedirect, false, "73819fa50c60d9e0c3382eefe451f9ef", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(accountType)}, this, patchRedirect, false, "73819fa50c60d9e0c3382eefe451f9ef", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        FragmentActivity activity = getActivity();
        // A null activity means the fragment is detached; the success is then dropped without a
        // result or finish.
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
            // The flag is read from the host activity's intent, not from this fragment's
            // arguments. When it is true, the list is opened before the host closes.
            if (activity.getIntent().getBooleanExtra("GOTO_LIST_ACTIVITY", false)) {
                WaybillListActivity.startWaybillList(activity, accountType);
            }
            activity.finish();
        }
    }

    /**
     * Handles a failed password login posted on the Otto bus.
     */
    @Subscribe
    public void onLoginByAccountError(UserEvents.LoginByPasswordError loginByPasswordError) {
        if (PatchProxy.isSupport(new Object[]{loginByPasswordError}, this, patchRedirect, false, "ceab8cb50093cdae06fefaf5b8db90c6", 4611686018427387904L, new Class[]{UserEvents.LoginByPasswordError.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loginByPasswordError}, this, patchRedirect, false, "ceab8cb50093cdae06fefaf5b8db90c6", new Class[]{UserEvents.LoginByPasswordError.class}, Void.TYPE);
            return;
        }
        // The server's reason text is shown unchanged.
        this.errorText.setVisibility(View.VISIBLE);
        this.errorText.setText(loginByPasswordError.reason);
        // Reload the captcha on error 10001 or while a captcha is already shown
        if (loginByPasswordError.errorCode == 10001 || this.verifyView.getVisibility() == View.VISIBLE) {
            // Uses the name and password saved by the last validateInput call.
            this.publishModel.loadCaptcha(this.accountName, this.password);
        }
    }

    @Subscribe
    public void onLoadCaptchaError(UserEvents.CaptchaError captchaError) {
        if (PatchProxy.isSupport(new Object[]{captchaError}, this, patchRedirect, false, "97b3b58e3ac26887bf98a27a514a26a1", 4611686018427387904L, new Class[]{UserEvents.CaptchaError.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{captchaError}, this, patchRedirect, false, "97b3b58e3ac26887bf98a27a514a26a1", new Class[]{UserEvents.CaptchaError.class}, Void.TYPE);
        } else if (this.verifyRequired) {
            this.verifyView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onLoadCaptchaOk(UserEvents.CaptchaOk captchaOk) {
        if (PatchProxy.isSupport(new Object[]{captchaOk}, this, patchRedirect, false, "e15944f9811fbbef072597444b67dca2", 4611686018427387904L, new Class[]{UserEvents.CaptchaOk.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{captchaOk}, this, patchRedirect, false, "e15944f9811fbbef072597444b67dca2", new Class[]{UserEvents.CaptchaOk.class}, Void.TYPE);
        } else if (this.verifyRequired) {
            this.verifyView.setVisibility(View.VISIBLE);
            this.captchaImage.setImageBitmap(captchaOk.bitmap);
        }
    }

    public void refreshCaptcha() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4c040be735b36814142faba17484c41d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4c040be735b36814142faba17484c41d", new Class[0], Void.TYPE);
            return;
        }
        // Passes the last validated name and password, which are null before any login tap. The
        // reply arrives as a CaptchaOk or CaptchaError event.
        this.publishModel.loadCaptcha(this.accountName, this.password);
    }

    /**
     * Checks the fields in order: name, then password, then code. The first empty one shows a
     * toast and returns false, and the fields checked so far are already stored. Example: name "
     * bob " and an empty password store accountName "bob" and password "", then report the empty
     * password.
     */
    private boolean validateInput() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "89add96413158c4b58df72572b5d550e", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "89add96413158c4b58df72572b5d550e", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Trimming means input made only of spaces counts as empty.
        this.accountName = this.accountNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(this.accountName)) {
            ToastUtil.show(getActivity(), "账号为空！", true);
            return false;
        }
        this.password = this.passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(this.password)) {
            ToastUtil.show(getActivity(), "密码为空！", true);
            return false;
        } else if (this.verifyView.getVisibility() != View.VISIBLE) {
            return true;
        } else {
            this.verifyCode = this.verifyCodeEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(this.verifyCode)) {
                return true;
            }
            ToastUtil.show(getActivity(), "验证码为空", true);
            return false;
        }
    }

    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2df7ea9ebf4f3743c1f18eafbf0f2e6f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2df7ea9ebf4f3743c1f18eafbf0f2e6f", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.errand_qp_quick_account_login_fragment;
    }

    /**
     * Only decides how later captcha events are handled; it does not change the row's current
     * visibility.
     */
    public void setVerifyRequired(boolean verifyRequired) {
        this.verifyRequired = verifyRequired;
    }
}
