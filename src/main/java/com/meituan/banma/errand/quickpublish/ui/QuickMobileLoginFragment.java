/*
 * Runs a phone login screen: the user enters a mobile number, asks for an SMS code, types it in
 * and, when the captcha area is shown, also types an image captcha. onViewCreated binds the views,
 * reads accountType from the arguments that newInstance sets, takes the QuickPublishModel for that
 * type, builds the resend timer and colours the buttons. Button clicks validate the inputs into
 * the phoneNumber, dynamicCode and verifyCode fields and hand them to the model. Results come back
 * through Otto @Subscribe handlers, which update the error text, the timer, the captcha image or
 * finish the activity.
 */
package com.meituan.banma.errand.quickpublish.ui;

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

import com.meituan.banma.errand.common.ui.CommonBaseFragment;
import com.meituan.banma.errand.common.utility.ToastUtil;
import com.meituan.banma.errand.quickpublish.R;
import com.meituan.banma.errand.quickpublish.events.UserEvents;
import com.meituan.banma.errand.quickpublish.model.QuickPublishModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.otto.Subscribe;

/**
 * Each method first asks PatchProxy whether its call should be redirected through patchRedirect;
 * if so, the call is dispatched there and the body below it is skipped.
 */
public class QuickMobileLoginFragment extends CommonBaseFragment {

    public static ChangeQuickRedirect patchRedirect;
    public EditText mobileInput;
    public EditText dynamicCodeInput;
    public TextView getCodeButton;
    public LinearLayout dynamicView;
    public TextView errorText;
    public TextView mobileLoginButton;
    /**
     * Selects both the QuickPublishModel instance and the button colours; 0 until onViewCreated
     * reads it from the arguments.
     */
    public int accountType;
    /**
     * Filled by validateMobile and read later by login and the captcha loads, so it holds the
     * number from the last validation, or null if none has run yet.
     */
    public String phoneNumber;
    public String dynamicCode;
    /**
     * Created in onViewCreated; onDestroyView cancels it, so it must exist before the view is torn
     * down.
     */
    public CountDownTimer countDownTimer;
    public QuickPublishModel quickPublishModel;
    public ImageView imageVerifyCodeView;
    public LinearLayout verifyView;
    public EditText verifyCodeInput;
    public String verifyCode;
    /**
     * Defaults to false, in which case the captcha event handlers return at once and the captcha
     * area keeps whatever visibility the layout gave it.
     */
    private boolean showCaptcha;

    public QuickMobileLoginFragment() {
        // Same redirect check as every method here; when it applies, accountType is not set to 0
        // here.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6020844a701ed901d57a148e8d845703", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6020844a701ed901d57a148e8d845703", new Class[0], Void.TYPE);
            return;
        }
        accountType = 0;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "7a71d6eedc6b0e050e8a12e897f76ddd", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "7a71d6eedc6b0e050e8a12e897f76ddd", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // Needs arguments to have been set, as newInstance does; a missing key reads as 0, which
        // ends in the default branch of applyAccountTypeStyle.
        accountType = getArguments().getInt("accountType");
        // The model is fetched after accountType is read, so it matches the type passed to
        // newInstance.
        quickPublishModel = QuickPublishModel.getInstance(accountType);
        // The timer must exist before any VerifyCodeOk event arrives, although that handler also
        // rebuilds it if it is null.
        initCountDownTimer();
        // Runs after bindViews because it styles the button fields that bindViews assigns.
        applyAccountTypeStyle();
    }

    /**
     * Looks up every view the other methods use, so it must run before any handler or styling
     * touches a view field; it also wires the three click listeners.
     */
    private void bindViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "eff3a113b93883054c312f9ef0f331b5", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "eff3a113b93883054c312f9ef0f331b5", new Class[]{View.class}, Void.TYPE);
            return;
        }
        mobileInput = (EditText) view.findViewById(R.id.mobile);
        dynamicCodeInput = (EditText) view.findViewById(R.id.dynamicCode);
        getCodeButton = (TextView) view.findViewById(R.id.getCode);
        dynamicView = (LinearLayout) view.findViewById(R.id.dynamic_view);
        errorText = (TextView) view.findViewById(R.id.error_text);
        mobileLoginButton = (TextView) view.findViewById(R.id.mobile_login);
        imageVerifyCodeView = (ImageView) view.findViewById(R.id.image_verify_code);
        verifyView = (LinearLayout) view.findViewById(R.id.verify_view);
        verifyCodeInput = (EditText) view.findViewById(R.id.verify_code);

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "56e12cd13268b839e9bdfa050fdc710e", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "56e12cd13268b839e9bdfa050fdc710e", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                sendVerifyCode();
            }
        });
        mobileLoginButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "c2d0971542bfdf6235615eb6d2f04dbe", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "c2d0971542bfdf6235615eb6d2f04dbe", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                login();
            }
        });
        // A tap on the captcha image asks the model for a new image for the current phoneNumber.
        imageVerifyCodeView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "1a6eef7a76b91ee729d576ae6b2a1265", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "1a6eef7a76b91ee729d576ae6b2a1265", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                refreshCaptcha();
            }
        });
    }

    private void applyAccountTypeStyle() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3f038a064f2ad263bb003fdd4e1afb0e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3f038a064f2ad263bb003fdd4e1afb0e", new Class[0], Void.TYPE);
            return;
        }
        // Types 1, 2 and 3 get blue, red and yellow buttons; every other value, including the
        // default 0, gets green. Only the yellow button uses dark text instead of white.
        switch (accountType) {
            case 1:
                getCodeButton.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.errand_qp_blue_text_color_selector));
                mobileLoginButton.setBackgroundResource(R.drawable.errand_qp_button_blue);
                mobileLoginButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                break;
            case 2:
                getCodeButton.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.errand_qp_red_text_color_selector));
                mobileLoginButton.setBackgroundResource(R.drawable.errand_qp_button_red);
                mobileLoginButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                break;
            case 3:
                getCodeButton.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.errand_qp_yellow_text_color_selector));
                mobileLoginButton.setBackgroundResource(R.drawable.errand_qp_button_yellow);
                mobileLoginButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.errand_qp_black_heavy));
                break;
            default:
                getCodeButton.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.errand_qp_green_text_color_selector));
                mobileLoginButton.setBackgroundResource(R.drawable.errand_qp_button_green);
                mobileLoginButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                break;
        }
    }

    /**
     * The timer runs for 60 seconds and ticks once per second; it only starts when
     * onSendVerifyCodeSuccess calls start().
     */
    private void initCountDownTimer() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "35c209a383822983da68d7ab76f1b48e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "35c209a383822983da68d7ab76f1b48e", new Class[0], Void.TYPE);
            return;
        }
        this.countDownTimer = new CountDownTimer(60000, 1000) {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onTick(long millisUntilFinished) {
                if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, patchRedirect, false, "371060899ca249e952d75b4f4b021c9d", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, this, patchRedirect, false, "371060899ca249e952d75b4f4b021c9d", new Class[]{Long.TYPE}, Void.TYPE);
                    return;
                }

                // Disabling on every tick keeps the button locked for the whole countdown, even if
                // something else enables it in between.
                getCodeButton.setEnabled(false);
                // Integer division drops the fraction: 42,700 ms left shows as "42s".
                getCodeButton.setText(String.valueOf(millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2e1d0e3a5b2e2158dfd3d0b893a06311", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2e1d0e3a5b2e2158dfd3d0b893a06311", new Class[0], Void.TYPE);
                    return;
                }

                // When the countdown ends, the button is enabled again and its label goes back to
                // the get-code prompt, so a new code can be requested.
                getCodeButton.setEnabled(true);
                getCodeButton.setText("获取验证码");
            }
        };
    }

    /**
     * Builds the fragment with accountType in its arguments, which is where onViewCreated reads
     * it.
     */
    public static QuickMobileLoginFragment newInstance(int accountType) {
        if (PatchProxy.isSupport(new Object[]{accountType}, null, patchRedirect, true, "1a63bb75a8a3eb1301b4c565514003bf", 4611686018427387904L, new Class[]{Integer.TYPE}, QuickMobileLoginFragment.class)) {
            return (QuickMobileLoginFragment) PatchProxy.accessDispatch(new Object[]{accountType}, null, patchRedirect, true, "1a63bb75a8a3eb1301b4c565514003bf", new Class[]{Integer.TYPE}, QuickMobileLoginFragment.class);
        }
        QuickMobileLoginFragment quickMobileLoginFragment = new QuickMobileLoginFragment();
        Bundle args = new Bundle();
        args.putInt("accountType", accountType);
        quickMobileLoginFragment.setArguments(args);
        return quickMobileLoginFragment;
    }

    /**
     * Login succeeded on the server side; the screen closes with a success result.
     */
    @Subscribe
    public void onLoginByVerifyCodeSuccess(UserEvents.LoginByVerifyCodeOk event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, "64906ecf8d8b99eadedcf8a77313a6e6", 4611686018427387904L, new Class[]{UserEvents.LoginByVerifyCodeOk.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, "64906ecf8d8b99eadedcf8a77313a6e6", new Class[]{UserEvents.LoginByVerifyCodeOk.class}, Void.TYPE);
            return;
        }
        finishWithResult();
    }

    /**
     * Marks the hosting activity RESULT_OK and finishes it so its caller sees the login worked.
     */
    private void finishWithResult() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "12c767bf94269f74fbd3e4d4288c047b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "12c767bf94269f74fbd3e4d4288c047b", new Class[0], Void.TYPE);
            return;
        }
        FragmentActivity activity = getActivity();
        // The event can arrive after the fragment has left its activity; then getActivity is null
        // and nothing is done.
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    /**
     * Shows the server's reason in the error text, replacing any earlier message.
     */
    @Subscribe
    public void onLoginByVerifyCodeError(UserEvents.LoginByVerifyCodeError event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, "7ebd54aa25661f1eac66da2dfd274ecf", 4611686018427387904L, new Class[]{UserEvents.LoginByVerifyCodeError.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, "7ebd54aa25661f1eac66da2dfd274ecf", new Class[]{UserEvents.LoginByVerifyCodeError.class}, Void.TYPE);
            return;
        }
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(event.reason);
        //错误码为10001或已显示图形验证码时，重新加载图形验证码
        if (event.errorCode == 10001 || verifyView.getVisibility() == View.VISIBLE) {
            // Passes the number captured by the last validateMobile; the new image arrives through
            // onLoadCaptchaOk or onLoadCaptchaError.
            quickPublishModel.loadCaptcha(phoneNumber);
        }
    }

    /**
     * Checks the number, then the SMS code, then the captcha, in that order. && stops at the first
     * failure, so only one toast appears and later fields are not re-read on that attempt.
     */
    private boolean validateInputs() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e2cd7743d2bee0334a2adebbfe5d4dd7", 4611686018427387904L, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e2cd7743d2bee0334a2adebbfe5d4dd7", new Class[0], boolean.class);
        }
        return validateMobile() && validateDynamicCode() && validateImageCode();
    }

    /**
     * Stores the trimmed number in phoneNumber before checking it, so the field changes even when
     * the check fails.
     */
    private boolean validateMobile() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e5ad589682388c4627093231b11c0c71", 4611686018427387904L, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e5ad589682388c4627093231b11c0c71", new Class[0], boolean.class);
        }
        phoneNumber = mobileInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.show(getActivity(), "手机号码为空！", true);
            return false;
        } else if (phoneNumber.length() != 11) {
            ToastUtil.show(getActivity(), "手机号有误，请重新输入", true);
            return false;
        }
        return true;
    }

    /**
     * Stores the trimmed SMS code in dynamicCode and fails with a toast when it is empty.
     */
    private boolean validateDynamicCode() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b0c1772aa93714533c52fb405dd3e8be", 4611686018427387904L, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b0c1772aa93714533c52fb405dd3e8be", new Class[0], boolean.class);
        }
        dynamicCode = dynamicCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(dynamicCode)) {
            ToastUtil.show(getActivity(), "短信验证码为空！", true);
            return false;
        }
        return true;
    }

    /**
     * 验证输入的图形验证码
     *
     * @return 如果没有显示图形验证码 返回true， 如果显示了先判断图形验证码是否为空
     */
    private boolean validateImageCode() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bee28aaea550f117e44260645bb6e6f0", 4611686018427387904L, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bee28aaea550f117e44260645bb6e6f0", new Class[0], boolean.class);
        }
        // When the captcha area is hidden, verifyCode is not read or changed and the check passes.
        if (verifyView.getVisibility() == View.VISIBLE) {
            verifyCode = verifyCodeInput.getText().toString().trim();
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtil.show(getActivity(), "验证码为空", true);
                return false;
            }
        }
        return true;
    }

    /**
     * Cancels the timer so no further onTick or onFinish calls reach the views of the destroyed
     * layout.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7dcd0151a5d39faeafa2e678d4ce2431", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7dcd0151a5d39faeafa2e678d4ce2431", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroyView();
        this.countDownTimer.cancel();
    }

    /**
     * The layout that holds every id bindViews looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.errand_qp_quick_mobile_login_fragment;
    }

    /**
     * Called from the get-code button; a valid number is sent to the model, and the outcome
     * returns as VerifyCodeOk or VerifyCodeError.
     */
    public void sendVerifyCode() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "20a0e251afe7720b898c6267ee77be66", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "20a0e251afe7720b898c6267ee77be66", new Class[0], Void.TYPE);
            return;
        }
        if (validateMobile()) {
            quickPublishModel.sendVerifyCode(phoneNumber);
        }
    }

    /**
     * Called from the login button. The error text is hidden first so a stale message does not
     * stay next to a new attempt; a new failure shows it again.
     */
    public void login() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b0a40d4d53345eb7df4264839d555686", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b0a40d4d53345eb7df4264839d555686", new Class[0], Void.TYPE);
            return;
        }
        errorText.setVisibility(View.GONE);
        if (validateInputs()) {
            // verifyCode is passed even when the captcha area is hidden, so it carries whatever
            // value the field last held.
            quickPublishModel.loginByVerifyCode(phoneNumber, dynamicCode, verifyCode);
        }
    }

    /**
     * Starts the 60-second resend lock once the SMS has been sent.
     */
    @Subscribe
    public void onSendVerifyCodeSuccess(UserEvents.VerifyCodeOk event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, "60cd82db0c4187145398dc55fc554635", 4611686018427387904L, new Class[]{UserEvents.VerifyCodeOk.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, "60cd82db0c4187145398dc55fc554635", new Class[]{UserEvents.VerifyCodeOk.class}, Void.TYPE);
            return;
        }
        // Rebuilds the timer if it was never made, so start() below cannot hit a null field.
        if (countDownTimer == null) {
            initCountDownTimer();
        }
        // Calling start() again restarts the countdown from 60 seconds.
        countDownTimer.start();
        // Disables the button at once, before the first tick arrives.
        getCodeButton.setEnabled(false);
        ToastUtil.show(getActivity(), "验证码发送成功，请注意查收", true);
    }

    /**
     * Shows the send failure in the error text; the timer is not started, so the button stays
     * usable.
     */
    @Subscribe
    public void onSendVerifyCodeError(UserEvents.VerifyCodeError event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, "36a00a2b88808cf0b61a69808cf96008", 4611686018427387904L, new Class[]{UserEvents.VerifyCodeError.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, "36a00a2b88808cf0b61a69808cf96008", new Class[]{UserEvents.VerifyCodeError.class}, Void.TYPE);
            return;
        }
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(event.reason);
    }

    /**
     * Even when loading fails, the captcha area is shown so the user can tap the image view to try
     * again through refreshCaptcha.
     */
    @Subscribe
    public void onLoadCaptchaError(UserEvents.CaptchaError event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, "5748419c9441119e468a56f2a6d06a2a", 4611686018427387904L, new Class[]{UserEvents.CaptchaError.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, "5748419c9441119e468a56f2a6d06a2a", new Class[]{UserEvents.CaptchaError.class}, Void.TYPE);
            return;
        }
        //未开启图形验证码展示时不做处理
        if (!showCaptcha) {
            return;
        }
        verifyView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the captcha area and puts in the new image, but only when setShowCaptcha(true) has
     * been called.
     */
    @Subscribe
    public void onLoadCaptchaOk(UserEvents.CaptchaOk event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, "d3ea46bbaff3f8669dc6e9bc0b4b9b4d", 4611686018427387904L, new Class[]{UserEvents.CaptchaOk.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, "d3ea46bbaff3f8669dc6e9bc0b4b9b4d", new Class[]{UserEvents.CaptchaOk.class}, Void.TYPE);
            return;
        }
        if (!showCaptcha) {
            return;
        }
        verifyView.setVisibility(View.VISIBLE);
        imageVerifyCodeView.setImageBitmap(event.bitmap);
    }

    /**
     * Reloads the image for phoneNumber as it stood after the last validateMobile call.
     */
    public void refreshCaptcha() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "fc7d32d6d7043525a3d25af3f9175e9b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "fc7d32d6d7043525a3d25af3f9175e9b", new Class[0], Void.TYPE);
            return;
        }
        quickPublishModel.loadCaptcha(phoneNumber);
    }

    /**
     * Sets whether captcha events may show the captcha area; it can be called at any time and
     * affects the next captcha event.
     */
    public void setShowCaptcha(boolean showCaptcha) {
        this.showCaptcha = showCaptcha;
    }
}
