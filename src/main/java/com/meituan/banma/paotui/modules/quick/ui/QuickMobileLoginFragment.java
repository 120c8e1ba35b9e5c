/*
 * Runs the phone-number login screen: the user requests an SMS code, fills an image captcha when
 * one is shown, and submits. Input flows from the edit texts through checkPhone, checkSmsCode and
 * checkVerifyCode into the phone, smsCode and verifyCode fields. The click handlers then pass
 * those fields to the QuickPublishModel picked by accountType. Results come back as Otto
 * @Subscribe events: a sent code starts a 60-second countdown on the get-code button, errors show
 * their reason text, and captcha events reveal the captcha row only when captchaRequired is set. A
 * successful login finishes the activity with RESULT_OK. The view fields are null until
 * ButterKnife.inject in onViewCreated and again after ButterKnife.reset in onDestroyView.
 */
package com.meituan.banma.paotui.modules.quick.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.otto.Subscribe;

public class QuickMobileLoginFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Selects both the QuickPublishModel instance and the colour theme. Values 1, 2 and 3 pick
     * distinct themes; every other value, including the constructor's 0, gets the green default.
     */
    public int accountType;
    /**
     * Built in onViewCreated and cancelled in onDestroyView; onSendVerifyCodeSuccess builds it if
     * it is still null.
     */
    public CountDownTimer countDownTimer;
    public EditText dynamicCodeEditText;
    public LinearLayout dynamicView;
    public TextView errorTextView;
    public TextView getCodeView;
    public ImageView imageVerifyCodeView;
    public EditText mobileEditText;
    public TextView mobileLoginView;
    /**
     * Written by checkPhone each time it runs, before the checks, so it holds the last trimmed
     * entry that was checked, whether or not it passed. It is null until checkPhone first runs.
     */
    public String phone;
    public QuickPublishModel quickPublishModel;
    /**
     * Set only through setCaptchaRequired. While false, both captcha events leave the captcha
     * row's visibility unchanged.
     */
    private boolean captchaRequired;
    public String smsCode;
    /**
     * Updated by checkVerifyCode only while the captcha row is visible. A login without the row
     * sends whatever value was last stored, or null if none was.
     */
    public String verifyCode;
    public EditText verifyCodeEditText;
    public LinearLayout verifyView;

    public QuickMobileLoginFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ca76dbc31c8a770cd3f4722ced630108", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ca76dbc31c8a770cd3f4722ced630108", new Class[0], Void.TYPE);
        } else {
            // This 0 is overwritten from the arguments bundle in onViewCreated.
            this.accountType = 0;
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.quick_mobile_login_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "95ae6221969a73967afbd577597abf0a", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "95ae6221969a73967afbd577597abf0a", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        // getArguments returns null unless setArguments was called, as newInstance does, so a
        // fragment built with the bare constructor fails here.
        this.accountType = getArguments().getInt("accountType");
        this.quickPublishModel = QuickPublishModel.getInstance(this.accountType);
        createCountDownTimer();
        applyAccountTheme();
    }

    /**
     * Colours the get-code text and the login button by accountType; only the yellow theme puts
     * dark text on the button, the others use white. Example: accountType 0 falls to the default
     * branch and gets the green selector and green button.
     */
    private void applyAccountTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ca6f59a260214d89bc100de8bbaa6a82", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ca6f59a260214d89bc100de8bbaa6a82", new Class[0], Void.TYPE);
            return;
        }
        switch (this.accountType) {
            case 1:
                this.getCodeView.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.blue_text_color_selector));
                this.mobileLoginView.setBackgroundResource(R.drawable.button_blue);
                this.mobileLoginView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                return;
            case 2:
                this.getCodeView.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.red_text_color_selector));
                this.mobileLoginView.setBackgroundResource(R.drawable.button_red);
                this.mobileLoginView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                return;
            case 3:
                this.getCodeView.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.yellow_text_color_selector));
                this.mobileLoginView.setBackgroundResource(R.drawable.button_yellow);
                this.mobileLoginView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_heavy));
                return;
            default:
                this.getCodeView.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.green_text_color_selector));
                this.mobileLoginView.setBackgroundResource(R.drawable.button_green);
                this.mobileLoginView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                return;
        }
    }

    private void createCountDownTimer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "02b11fae2956152a6508a5a9f55739fa", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "02b11fae2956152a6508a5a9f55739fa", new Class[0], Void.TYPE);
        } else {
            // Counts down 60000 ms in 1000 ms steps. Creating the timer does not start it; only
            // onSendVerifyCodeSuccess does.
            this.countDownTimer = new CountDownTimer(60000L, 1000L) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onTick(long millisUntilFinished) {
                    if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, "15c1b330cd263fffaadba0c549dd3f2f", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, "15c1b330cd263fffaadba0c549dd3f2f", new Class[]{Long.TYPE}, Void.TYPE);
                        return;
                    }
                    QuickMobileLoginFragment.this.getCodeView.setEnabled(false);
                    // Integer division truncates, so 45999 ms remaining shows "45s".
                    QuickMobileLoginFragment.this.getCodeView.setText(String.valueOf(millisUntilFinished / 1000L) + "s");
                }

                @Override
                public void onFinish() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "af4451b66e0c9e34a3467f6c604569f6", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "af4451b66e0c9e34a3467f6c604569f6", new Class[0], Void.TYPE);
                        return;
                    }
                    // Re-enables the button and restores its starting label once the full minute
                    // has elapsed.
                    QuickMobileLoginFragment.this.getCodeView.setEnabled(true);
                    QuickMobileLoginFragment.this.getCodeView.setText("获取验证码");
                }
            };
        }
    }

    /**
     * Stores accountType in the arguments bundle, where onViewCreated reads it back; this is the
     * way to create the fragment that satisfies that read.
     */
    public static QuickMobileLoginFragment newInstance(int accountType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(accountType)}, null, changeQuickRedirect, true, "a2bc41d3d9758f266e546076884d48e7", 4611686018427387904L, new Class[]{Integer.TYPE}, QuickMobileLoginFragment.class)) {
            return (QuickMobileLoginFragment) PatchProxy.accessDispatch(new Object[]{new Integer(accountType)}, null, changeQuickRedirect, true, "a2bc41d3d9758f266e546076884d48e7", new Class[]{Integer.TYPE}, QuickMobileLoginFragment.class);
        }
        QuickMobileLoginFragment fragment = new QuickMobileLoginFragment();
        Bundle args = new Bundle();
        args.putInt("accountType", accountType);
        fragment.setArguments(args);
        return fragment;
    }

    @Subscribe
    public void onLoginByVerifyCodeSuccess(UserEvents.LoginByVerifyCodeOk event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "1f291e2a6aa02db37fc1325a13a3a564", 4611686018427387904L, new Class[]{UserEvents.LoginByVerifyCodeOk.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "1f291e2a6aa02db37fc1325a13a3a564", new Class[]{UserEvents.LoginByVerifyCodeOk.class}, Void.TYPE);
        } else {
            finishWithResult();
        }
    }

    /**
     * Sets RESULT_OK on the hosting activity and finishes it, so an activity started for a result
     * learns that the login completed.
     */
    private void finishWithResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "987599c2bd62374bbb4dc8158374c7c8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "987599c2bd62374bbb4dc8158374c7c8", new Class[0], Void.TYPE);
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The null check skips this when the fragment is no longer attached.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Subscribe
    public void onLoginByVerifyCodeError(UserEvents.LoginByVerifyCodeError event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "7063bb16aa3c7cdf362056ec0a9cabba", 4611686018427387904L, new Class[]{UserEvents.LoginByVerifyCodeError.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "7063bb16aa3c7cdf362056ec0a9cabba", new Class[]{UserEvents.LoginByVerifyCodeError.class}, Void.TYPE);
            return;
        }
        // The server's reason text is shown as given.
        this.errorTextView.setVisibility(View.VISIBLE);
        this.errorTextView.setText(event.reason);
        // A new captcha is requested for error code 10001, or whenever the captcha row is already
        // showing. The request uses the phone stored by the last checkPhone call.
        if (event.errorCode == 10001 || this.verifyView.getVisibility() == View.VISIBLE) {
            this.quickPublishModel.refreshCaptcha(this.phone);
        }
    }

    /**
     * The short-circuit order means at most one toast appears. The phone is checked first, then
     * the SMS code, then the captcha, and later fields are not re-read when an earlier check
     * fails.
     */
    private boolean checkLoginInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9642cdc94ab3e66d45f16d5cdca38317", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9642cdc94ab3e66d45f16d5cdca38317", new Class[0], Boolean.TYPE)).booleanValue();
        }
        return checkPhone() && checkSmsCode() && checkVerifyCode();
    }

    private boolean checkPhone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5bc499a4a8cdf02e3c7e6fb6ec4e0a57", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5bc499a4a8cdf02e3c7e6fb6ec4e0a57", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // trim strips only the ends. " 13800000000 " passes with length 11, while "1380000000" (10
        // digits) or "138 0000 0000" (13 characters) fails the length test.
        this.phone = this.mobileEditText.getText().toString().trim();
        if (TextUtils.isEmpty(this.phone)) {
            ToastUtil.showToast(getActivity(), "手机号码为空！", true);
            return false;
        } else if (this.phone.length() != 11) {
            ToastUtil.showToast(getActivity(), "手机号有误，请重新输入", true);
            return false;
        } else {
            return true;
        }
    }

    private boolean checkSmsCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4456b0c400a454d7beb2a536f516672f", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4456b0c400a454d7beb2a536f516672f", new Class[0], Boolean.TYPE)).booleanValue();
        }
        this.smsCode = this.dynamicCodeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(this.smsCode)) {
            ToastUtil.showToast(getActivity(), "短信验证码为空！", true);
            return false;
        }
        return true;
    }

    private boolean checkVerifyCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "97508b2079dac76ba947dc3bebaa4301", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "97508b2079dac76ba947dc3bebaa4301", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // A captcha is demanded only while its row is visible; otherwise the check passes without
        // reading verifyCodeEditText.
        if (this.verifyView.getVisibility() == View.VISIBLE) {
            this.verifyCode = this.verifyCodeEditText.getText().toString().trim();
            if (TextUtils.isEmpty(this.verifyCode)) {
                ToastUtil.showToast(getActivity(), "验证码为空", true);
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d77fa84c023e0f8ad2e0b798473fe748", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d77fa84c023e0f8ad2e0b798473fe748", new Class[0], Void.TYPE);
            return;
        }
        // Cancelling first stops further onTick and onFinish calls. Those would otherwise
        // dereference getCodeView after ButterKnife.reset sets it to null.
        super.onDestroyView();
        this.countDownTimer.cancel();
        ButterKnife.reset(this);
    }

    /**
     * Only the phone is validated before an SMS code is requested. The countdown starts later, on
     * the success event, not here.
     */
    public void onGetCodeClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "61955003771ed71e2149fb00d6342d03", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "61955003771ed71e2149fb00d6342d03", new Class[0], Void.TYPE);
        } else if (checkPhone()) {
            this.quickPublishModel.sendVerifyCode(this.phone);
        }
    }

    public void onMobileLoginClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7a92813c06b97b43b40fc8926d38012b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7a92813c06b97b43b40fc8926d38012b", new Class[0], Void.TYPE);
        } else if (checkLoginInput()) {
            // The three values were captured by checkLoginInput just above; verifyCode may be a
            // value stored earlier if the captcha row is hidden.
            this.quickPublishModel.loginByVerifyCode(this.phone, this.smsCode, this.verifyCode);
        }
    }

    @Subscribe
    public void onSendVerifyCodeSuccess(UserEvents.VerifyCodeOk event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "cad47002ee41cb254419bf3718ea615d", 4611686018427387904L, new Class[]{UserEvents.VerifyCodeOk.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "cad47002ee41cb254419bf3718ea615d", new Class[]{UserEvents.VerifyCodeOk.class}, Void.TYPE);
            return;
        }
        // Guards against a timer that was never built; onViewCreated normally creates it.
        if (this.countDownTimer == null) {
            createCountDownTimer();
        }
        this.countDownTimer.start();
        // Disables the button at once, rather than waiting for the first tick to do it.
        this.getCodeView.setEnabled(false);
        ToastUtil.showToast(getActivity(), "验证码发送成功，请注意查收", true);
    }

    @Subscribe
    public void onSendVerifyCodeError(UserEvents.VerifyCodeError event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "54be1e526602335ba91d10ed7e9a2054", 4611686018427387904L, new Class[]{UserEvents.VerifyCodeError.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "54be1e526602335ba91d10ed7e9a2054", new Class[]{UserEvents.VerifyCodeError.class}, Void.TYPE);
            return;
        }
        // Unlike the login error handler, a send failure only shows the reason and never requests
        // a captcha.
        this.errorTextView.setVisibility(View.VISIBLE);
        this.errorTextView.setText(event.reason);
    }

    @Subscribe
    public void onLoadCaptchaError(UserEvents.CaptchaError event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "b778c04f2d225bab3db8d833382ce91b", 4611686018427387904L, new Class[]{UserEvents.CaptchaError.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "b778c04f2d225bab3db8d833382ce91b", new Class[]{UserEvents.CaptchaError.class}, Void.TYPE);
        } else if (this.captchaRequired) {
            this.verifyView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onLoadCaptchaOk(UserEvents.CaptchaOk event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "888fccf993ac96d8eb7a0382ceec5c0c", 4611686018427387904L, new Class[]{UserEvents.CaptchaOk.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "888fccf993ac96d8eb7a0382ceec5c0c", new Class[]{UserEvents.CaptchaOk.class}, Void.TYPE);
        } else if (this.captchaRequired) {
            // Once the row is visible, checkVerifyCode starts requiring a captcha and every login
            // error refreshes it.
            this.verifyView.setVisibility(View.VISIBLE);
            this.imageVerifyCodeView.setImageBitmap(event.image);
        }
    }

    public void onChangeImageCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ec1808d23f9bac9bb18bc14ac2095dae", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ec1808d23f9bac9bb18bc14ac2095dae", new Class[0], Void.TYPE);
        } else {
            // Uses the phone stored by the last checkPhone call, which is null if no check has run
            // yet.
            this.quickPublishModel.refreshCaptcha(this.phone);
        }
    }

    /**
     * Controls whether captcha events may reveal the captcha row; nothing in this fragment calls
     * it, so its value comes from outside the class.
     */
    public void setCaptchaRequired(boolean captchaRequired) {
        this.captchaRequired = captchaRequired;
    }
}
