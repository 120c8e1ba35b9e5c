/*
 * Login screen for an account type. It reads an account name, a password and, when the captcha
 * panel is showing, an image code, then sends them to the QuickPublishModel instance for that
 * type. newInstance stores the type in the arguments, and onViewCreated reads it back. The type
 * picks the model instance and the login button's colors. Results arrive as Otto @Subscribe
 * events: success closes the host activity with RESULT_OK, an error shows its reason and may fetch
 * a captcha, and captcha events reveal the captcha panel. Validation caches account, password and
 * imageCode, and captcha requests reuse them.
 */
package com.meituan.banma.paotui.ui.fragments;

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
import com.meituan.banma.paotui.model.QuickPublishModel;
import com.meituan.banma.paotui.utility.StatisticsUtil;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.otto.Subscribe;

public class QuickAccountLoginFragment extends BaseFragment {
    /**
     * Static patch hook. When it is null, each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    EditText accountName;
    EditText accountPassword;

    LinearLayout usernamePasswordView;
    EditText verifyCode;
    ImageView imageVerifyCode;
    LinearLayout verifyView;

    TextView errorText;
    TextView accountLogin;

    /**
     * Stays 0 until onViewCreated copies it from the arguments. The values 1, 2 and 3 get their
     * own button style, and any other value falls to the green default.
     */
    int accountType = 0;


    /**
     * Set only by isUserNamePasswordCapchaFilled. They are null until the first login tap, so a
     * captcha requested before then sends null credentials.
     */
    String account;
    String password;
    String imageCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6186)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6186);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 6187)) {
            PatchProxy.accessDispatchVoid(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 6187);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Injection must come before setUpStyles, which dereferences accountLogin.
        ButterKnife.inject(this, view);
        // Needs the arguments Bundle that newInstance sets; getArguments() returns null without
        // it. A missing key reads as 0.
        accountType = getArguments().getInt("accountType");
        setUpStyles();
    }

    public static QuickAccountLoginFragment newInstance(int accountType) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(accountType)}, null, changeQuickRedirect, true, 6188)) {
            return (QuickAccountLoginFragment) PatchProxy.accessDispatch(new Object[]{new Integer(accountType)}, null, changeQuickRedirect, true, 6188);
        }
        QuickAccountLoginFragment fragment = new QuickAccountLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("accountType", accountType);
        fragment.setArguments(bundle);
        return fragment;
    }


    private void setUpStyles() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6189)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6189);
            return;
        }
        // For example, a type of 3 gives a yellow button with black text. A type of 0 or 7 takes
        // the default branch and gives green with white text.
        switch (accountType) {
            case 1:
                accountLogin.setBackgroundResource(R.drawable.button_blue);
                accountLogin.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                return;
            case 2:
                accountLogin.setBackgroundResource(R.drawable.button_red);
                accountLogin.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                return;
            case 3:
                accountLogin.setBackgroundResource(R.drawable.button_yellow);
                accountLogin.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                return;
            default:
                accountLogin.setBackgroundResource(R.drawable.button_green);
                accountLogin.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                return;
        }
    }

    public void onQuickLogin() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6190)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6190);
            return;
        }
        // 8 is View.GONE, which hides the previous error before a new attempt.
        errorText.setVisibility(8);
        // The check also refreshes the cached credentials that the model call reads.
        if (isUserNamePasswordCapchaFilled()) {
            QuickPublishModel.getInstance(accountType).loginByPassword(accountType, account, password, imageCode);
        }
        // The statistics event is logged on every tap, even when validation fails and nothing is
        // sent.
        StatisticsUtil.onEvent(accountType, "paotui_b_outacctlogin_login_ck");
    }

    @Subscribe
    public void onLoginByPasswordSuccess(UserEvents.LoginByPasswordOk event) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 6191)) {
            PatchProxy.accessDispatchVoid(new Object[]{event}, this, changeQuickRedirect, false, 6191);
            return;
        }
        if (!TextUtils.isEmpty(event.token)) {
            switch (event.type) {
                default:
                    break;
            }
        }
        // onLoginSuccess runs whether or not the event's token is empty.
        onLoginSuccess();
    }

    private void onLoginSuccess() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6192)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6192);
            return;
        }
        // getActivity() returns null once the fragment is detached, for example when the event
        // arrives late. In that case nothing happens.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // -1 is Activity.RESULT_OK, so the caller sees a successful result.
            activity.setResult(-1);
            activity.finish();
        }
    }

    @Subscribe
    public void onLoginByAccountError(UserEvents.LoginByPasswordError event) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 6193)) {
            PatchProxy.accessDispatchVoid(new Object[]{event}, this, changeQuickRedirect, false, 6193);
            return;
        }
        // 0 is View.VISIBLE. The server's reason replaces any earlier message.
        errorText.setVisibility(0);
        errorText.setText(event.reason);
        // A new captcha is loaded for error code 10001, or for any error while the captcha panel
        // is already showing, because the old code is no longer used. Any other error with the
        // panel hidden only shows the message.
        if (event.errorCode == 10001) {
            loadCapcha(event.accountType);
        } else if (verifyView.getVisibility() == 0) {
            loadCapcha(event.accountType);
        }
    }

    @Subscribe
    public void onLoadCapchaError(UserEvents.CapchaError event) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 6194)) {
            PatchProxy.accessDispatchVoid(new Object[]{event}, this, changeQuickRedirect, false, 6194);
            return;
        }
        // The panel appears even when the captcha fails to load, so the user can tap the image to
        // retry through onChangeImageCode.
        verifyView.setVisibility(0);
    }

    @Subscribe
    public void onLoadCapchaOk(UserEvents.CapchaOk event) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 6195)) {
            PatchProxy.accessDispatchVoid(new Object[]{event}, this, changeQuickRedirect, false, 6195);
            return;
        }
        verifyView.setVisibility(0);
        // The panel becomes visible first, so validation will require an image code from now on.
        imageVerifyCode.setImageBitmap(event.bitmap);
    }

    public void onChangeImageCode() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6196)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6196);
        } else {
            loadCapcha(accountType);
        }
    }

    /**
     * The parameter hides the field. The error handler passes the type from the event, and the
     * image tap passes the fragment's own type.
     */
    private void loadCapcha(int accountType) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(accountType)}, this, changeQuickRedirect, false, 6197)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(accountType)}, this, changeQuickRedirect, false, 6197);
        } else {
            QuickPublishModel.getInstance(accountType).loadCaptcha2(accountType, this.account, this.password);
        }
    }

    /**
     * Checks run in order: account, then password, then the captcha only while the panel is
     * visible. The first empty value shows a toast and returns false, and later fields keep their
     * earlier values. Input is trimmed, so "  " counts as empty. When the panel is hidden,
     * imageCode is not refreshed, and the login call gets its last value, which is null before any
     * captcha entry.
     */
    private boolean isUserNamePasswordCapchaFilled() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6198)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6198)).booleanValue();
        }
        this.account = this.accountName.getText().toString().trim();
        if (TextUtils.isEmpty(this.account)) {
            ToastUtil.show(getActivity(), "\u8d26\u53f7\u4e3a\u7a7a\uff01", true);
            return false;
        }
        this.password = this.accountPassword.getText().toString().trim();
        if (TextUtils.isEmpty(this.password)) {
            ToastUtil.show(getActivity(), "\u5bc6\u7801\u4e3a\u7a7a\uff01", true);
            return false;
        } else if (verifyView.getVisibility() != 0) {
            return true;
        } else {
            this.imageCode = this.verifyCode.getText().toString().trim();
            if (!TextUtils.isEmpty(this.imageCode)) {
                return true;
            }
            ToastUtil.show(getActivity(), "\u9a8c\u8bc1\u7801\u4e3a\u7a7a", true);
            return false;
        }
    }

    @Override
    public void onDestroyView() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6199)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6199);
            return;
        }
        super.onDestroyView();
        // The views are cleared after the superclass teardown, so no field refers to a destroyed
        // view.
        ButterKnife.reset(this);
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.quick_account_login_fragment;
    }
}
