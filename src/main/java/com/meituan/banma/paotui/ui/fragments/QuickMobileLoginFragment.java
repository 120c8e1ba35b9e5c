/*
 * Lets a user log in with a phone number and an SMS code, with the buttons styled by an account
 * type passed in the arguments. onViewCreated binds the views, reads accountType, builds a
 * 60-second resend timer and colours the buttons. Clicks validate the inputs, caching them in
 * phone and sms_code, then ask the QuickPublishModel for that account type to send a code or log
 * in. Results return as Otto bus events: a sent code starts the countdown, a login success closes
 * the host activity, and either failure shows its reason in errorText. Each method offers its call
 * to PatchProxy first and runs its own body only when no redirect applies.
 */
package com.meituan.banma.paotui.ui.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.bus.events.UserEvents;
import com.meituan.banma.paotui.model.QuickPublishModel;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.otto.Subscribe;

public class QuickMobileLoginFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in onViewCreated and cancelled in onDestroyView; onSendVerifyCodeSuccess recreates
     * it if it is ever null.
     */
    CountDownTimer countDownTimer;
    EditText dynamicCode;
    LinearLayout dynamicView;
    TextView errorText;
    TextView getCode;
    EditText mobile;
    TextView mobileLogin;
    /**
     * phone and sms_code are written as a side effect of validation and then read by the click
     * handlers, so validation must run before each model call.
     */
    String phone;
    String sms_code;
    /**
     * Read from the arguments; any value other than 1, 2 or 3, including the default 0, gets the
     * green style.
     */
    int accountType = 0;

    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 6207)) {
            super.onViewCreated(view, savedInstanceState);
            // Views must be bound before initCountDownTimer and setupButtonStyle, because the
            // timer callbacks and the styling both touch getCode and mobileLogin.
            ButterKnife.inject(this, view);
            // Relies on the fragment having been built by newInstance; a Bundle without the key
            // yields 0 from getInt.
            this.accountType = getArguments().getInt("accountType");
            initCountDownTimer();
            setupButtonStyle();
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 6207);
    }

    // Colours the buttons according to the account type.
    private void setupButtonStyle() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6208)) {
            switch (this.accountType) {
                case 1:
                    this.getCode.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.blue_text_color_selector));
                    this.mobileLogin.setBackgroundResource(R.drawable.button_blue);
                    this.mobileLogin.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    return;
                case 2:
                    this.getCode.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.red_text_color_selector));
                    this.mobileLogin.setBackgroundResource(R.drawable.button_red);
                    this.mobileLogin.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    return;
                case 3:
                    this.getCode.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.yellow_text_color_selector));
                    this.mobileLogin.setBackgroundResource(R.drawable.button_yellow);
                    this.mobileLogin.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_heavy));
                    return;
                default:
                    this.getCode.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.green_text_color_selector));
                    this.mobileLogin.setBackgroundResource(R.drawable.button_green);
                    this.mobileLogin.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    return;
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6208);
        }
    }

    private void initCountDownTimer() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6209)) {
            // Counts down for 60 seconds, ticking every second; for example a tick at 42,300 ms
            // left shows "42s", because integer division drops the remainder.
            this.countDownTimer = new CountDownTimer(60000, 1000) {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onTick(long millisUntilFinished) {
                    if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 6223)) {
                        // Disabled on each tick, so the button cannot trigger a second send while
                        // the countdown runs.
                        QuickMobileLoginFragment.this.getCode.setEnabled(false);
                        QuickMobileLoginFragment.this.getCode.setText(String.valueOf(millisUntilFinished / 1000) + "s");
                        return;
                    }
                    PatchProxy.accessDispatchVoid(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 6223);
                }

                // Re-enables the button and restores its idle label once the 60 seconds have
                // elapsed.
                public void onFinish() {
                    if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6224)) {
                        QuickMobileLoginFragment.this.getCode.setEnabled(true);
                        QuickMobileLoginFragment.this.getCode.setText("获取验证码");
                        return;
                    }
                    PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6224);
                }
            };
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6209);
    }

    /**
     * Stores accountType in the arguments Bundle so onViewCreated can read it back, including
     * after the system recreates the fragment.
     */
    public static QuickMobileLoginFragment newInstance(int accountType) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(accountType)}, null, changeQuickRedirect, true, 6210)) {
            return (QuickMobileLoginFragment) PatchProxy.accessDispatch(new Object[]{new Integer(accountType)}, null, changeQuickRedirect, true, 6210);
        }
        QuickMobileLoginFragment fragment = new QuickMobileLoginFragment();
        Bundle args = new Bundle();
        args.putInt("accountType", accountType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Otto calls this on a successful code login while the fragment is registered as a subscriber
     * on the bus.
     */
    @Subscribe
    public void onLoginByVerifyCodeSuccess(UserEvents.LoginByVerfyCodeOk event) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 6211)) {
            onLoginSuccess();
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{event}, this, changeQuickRedirect, false, 6211);
        }
    }

    private void onLoginSuccess() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6212)) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // -1 is Activity.RESULT_OK, so the caller learns that login succeeded; when the
                // fragment is detached and there is no activity, nothing happens.
                activity.setResult(-1);
                activity.finish();
                return;
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6212);
    }

    @Subscribe
    public void onLoginByVerifyCodeError(UserEvents.LoginByVerifyCodeError event) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 6213)) {
            // 0 is View.VISIBLE; the server's reason replaces whatever text errorText held before.
            this.errorText.setVisibility(0);
            this.errorText.setText(event.reason);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{event}, this, changeQuickRedirect, false, 6213);
    }

    private boolean isPhoneCapchaFilled() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6214)) {
            // The && short-circuits, so when the phone fails only its toast shows, and sms_code is
            // not refreshed.
            return isPhoneValid() && isVerifyCodeValid();
        } else {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6214)).booleanValue();
        }
    }

    /**
     * Trims the input and stores it in phone before checking it, so the value sent later carries
     * no surrounding spaces.
     */
    private boolean isPhoneValid() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6215)) {
            this.phone = this.mobile.getText().toString().trim();
            if (TextUtils.isEmpty(this.phone)) {
                ToastUtil.show(getActivity(), "手机号码为空！", true);
                return false;
            } else if (this.phone.length() == 11) {
                return true;
            } else {
                ToastUtil.show(getActivity(), "手机号有误，请重新输入", true);
                return false;
            }
        } else {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6215)).booleanValue();
        }
    }

    private boolean isVerifyCodeValid() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6216)) {
            // Any non-blank code passes; its length and digits are not checked here.
            this.sms_code = this.dynamicCode.getText().toString().trim();
            if (!TextUtils.isEmpty(this.sms_code)) {
                return true;
            }
            ToastUtil.show(getActivity(), "验证码为空！", true);
            return false;
        } else {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6216)).booleanValue();
        }
    }

    private void dismissFragment() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6217)) {
            FragmentActivity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.remove(this);
                transaction.commit();
                return;
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6217);
    }

    public void onDestroyView() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6218)) {
            super.onDestroyView();
            // The timer must be cancelled before the views are reset, or a later tick would touch
            // a getCode that reset has set to null.
            this.countDownTimer.cancel();
            // Nulls the bound views through the injector's reset.
            ButterKnife.reset(this);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6218);
    }

    protected int getViewLayoutId() {
        return R.layout.quick_mobile_login_fragment;
    }

    /**
     * Only requests a code; the countdown starts when the VerifyCodeOk event arrives, not on the
     * click.
     */
    public void onGetCodeClicked() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6219)) {
            if (isPhoneValid()) {
                QuickPublishModel.getInstance(this.accountType).sendVerifyCode2(this.accountType, this.phone);
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6219);
        }
    }

    public void onMobileLoginClicked() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6220)) {
            if (isPhoneCapchaFilled()) {
                // Sends the phone and code cached by the validation just above.
                QuickPublishModel.getInstance(this.accountType).loginByMobile2(this.accountType, this.phone, this.sms_code);
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6220);
        }
    }

    @Subscribe
    public void onSendVerifyCodeSuccess(UserEvents.VerifyCodeOk event) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 6221)) {
            // Guards against a null timer by rebuilding it before starting.
            if (this.countDownTimer == null) {
                initCountDownTimer();
            }
            // Starting an already running CountDownTimer restarts it from the full 60 seconds.
            this.countDownTimer.start();
            this.getCode.setEnabled(false);
            ToastUtil.show(getActivity(), "验证码发送成功，请注意查收", true);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{event}, this, changeQuickRedirect, false, 6221);
    }

    @Subscribe
    public void onSendVerifyCodeError(UserEvents.VerifyCodeError event) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 6222)) {
            // Uses the same errorText as login failures, so the most recent error of either kind
            // is the one shown.
            this.errorText.setVisibility(0);
            this.errorText.setText(event.reason);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{event}, this, changeQuickRedirect, false, 6222);
    }
}
