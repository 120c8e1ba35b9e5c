/*
 * Runs login by a one-time code sent to a mobile number. onCreate builds the SMS-sending and login
 * services and their shared parameter objects. onViewCreated fills those objects from the fragment
 * arguments and at once asks for a code, either by SMS or, in voice mode, after a confirm dialog
 * returns a code. Send results come back to onSuccess/onSmsResult and onFailed, which update the
 * hint, can switch the page into voice mode and save countdown records under the key "voice" or
 * "sms". CountdownTimer calls onTick/onFinish to lock and unlock the resend button. A complete
 * code from the verification view starts the login call, whose success goes through LoginCallback.
 */
package com.meituan.passport.mtui.mobileLogin;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.passport.BaseFragment;
import com.meituan.passport.ControlerInstance;
import com.meituan.passport.LoginAbStrategy;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.PassportUIConfig;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.dialogs.VoiceConfirmDialogFragment;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.listener.SmsObserver;
import com.meituan.passport.mtui.JumpUtils;
import com.meituan.passport.mtui.R;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.DynamicLoginParams;
import com.meituan.passport.pojo.request.SmsParams;
import com.meituan.passport.pojo.response.SmsResult;
import com.meituan.passport.service.INetWorkService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.successcallback.DynamicLoginSuccessCallback;
import com.meituan.passport.utils.CountdownTimer;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.TextButton;
import com.meituan.passport.view.VerificationFrameView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 动态登录
 */
public class DynamicAccountLoginFragment extends BaseFragment implements View.OnClickListener, FailedCallbacks, SuccessCallBacks, CountdownTimer.Callback, VerificationFrameView.IVerifyListener {
    /**
     * Passed to every PatchProxy.isSupport check in this class; when a check returns true the call
     * goes to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextButton timeButton;
    private TextView phoneNumberView;
    private View dynamicLoginLayout;
    private VerificationFrameView verifyLayout;
    private LoginAbStrategy loginAbStrategy;
    /**
     * 发送短信接口，用于获取手机验证码以及重新发送验证码
     */
    private INetWorkService<SmsParams, SmsResult> sendSmsService;
    private SmsParams smsParams;
    /**
     * 通过短信动态登录接口
     */
    private INetWorkService<DynamicLoginParams, User> dynamicLoginService;
    /**
     * 动态登录参数
     */
    private DynamicLoginParams loginParams;
    private CountdownTimer countdownTimer;
    private SmsObserver smsObserver;
    private String mobile;
    private String countryCode;

    /**
     * Starts from the "requestCode" argument, is emptied before each resend tap, and is replaced
     * by the code the voice dialogs hand back; loginParams reads it lazily through getRequestCode.
     */
    private String requestCode;
    /**
     * Comes from the "voice_confirm" argument and is set to true by switchToVoiceMode; nothing in
     * this class sets it back to false after that.
     */
    private boolean voiceConfirm;
    /**
     * True only between a confirmed forgot-password dialog and the next resend tap; together with
     * voiceConfirm it picks the "voice" or "sms" record key.
     */
    private boolean forgetPassword;
    /**
     * Result of the SMS permission check in onCreate; when false, onViewCreated turns off
     * automatic reading of the code from incoming SMS.
     */
    private boolean observerRegistered;

    public DynamicAccountLoginFragment() {
        // These defaults hold until onViewCreated overwrites mobile, countryCode and voiceConfirm
        // from the arguments; "86" is also the fallback there when no country code is given.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "89682225c8bfeaf0e7fc7826f439f484", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "89682225c8bfeaf0e7fc7826f439f484", new Class[0], Void.TYPE);
            return;
        }
        mobile = "";
        countryCode = "86";
        voiceConfirm = false;
        forgetPassword = false;
        observerRegistered = false;
    }

    /**
     * Only sendSmsService registers this fragment as its success callback, and the login service
     * uses loginCallback instead, so the cast to SmsResult matches what reaches here.
     */
    @Override
    public void onSuccess(Object object) {
        onSmsResult((SmsResult) object);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "12b28254a4151d52f3a18f2d74f9aaf2", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "12b28254a4151d52f3a18f2d74f9aaf2", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        Utils.hideSoftInput(getActivity(), null);
        smsObserver = new SmsObserver(getActivity(), new Handler());
        // checkAndRequestPermission is given a callback that asks for READ_SMS through this
        // fragment, so the answer comes back to onRequestPermissionsResult below.
        observerRegistered = smsObserver.checkAndRequestPermission(permissionRequestCode -> requestSmsPermission(permissionRequestCode));
        smsParams = new SmsParams();
        loginParams = new DynamicLoginParams();
        // The "needIdentifyConfirm" flag is fixed to "true" for every dynamic login request made
        // from this page.
        loginParams.addParam("needIdentifyConfirm", Param.of("true"));
        sendSmsService = ControlerInstance.getInstance().getService(NetWorkServiceType.TYPE_SEND_SMS_CODE);
        dynamicLoginService = ControlerInstance.getInstance().getService(NetWorkServiceType.TYPE_DYNAMIC_LOGIN);
        // Both services get their parameter objects here, before any view exists, so later writes
        // to smsParams and loginParams in onViewCreated are seen by the services when they start.
        sendSmsService.setParams(smsParams);
        sendSmsService.setFragment((Fragment) this);
        dynamicLoginService.setParams(loginParams);
        dynamicLoginService.setFragment((Fragment) this);
        // The login success path goes through LoginCallback, which cleans up countdown state and
        // strategy before handing on to the base callback.
        loginCallback = new LoginCallback(this);
        dynamicLoginService.setSuccessCallBacks(loginCallback);
    }

    private void requestSmsPermission(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "5271345cb17f9e77670db73a76a16ec7", 4611686018427387904L, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "5271345cb17f9e77670db73a76a16ec7", new Class[]{int.class}, Void.TYPE);
            return;
        }
        // The request code comes from SmsObserver, so the grant result can be matched in
        // onRequestPermissionsResult.
        requestPermissions(new String[]{"android.permission.READ_SMS"}, requestCode);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3530ddca76e7cd2fed41fd29d68b0dce", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3530ddca76e7cd2fed41fd29d68b0dce", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Cancelling the timer and unregistering the observer here stops ticks and SMS callbacks
        // from reaching a destroyed fragment; both null checks cover a destroy that comes before
        // onCreate or onViewCreated finished.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (smsObserver != null) {
            smsObserver.unregisterObserver();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, savedInstanceState}, this, changeQuickRedirect, false, "387b49b25f0d13ab6fc9290fdaa530a9", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, savedInstanceState}, this, changeQuickRedirect, false, "387b49b25f0d13ab6fc9290fdaa530a9", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        return layoutInflater.inflate(R.layout.passport_fragment_dynamiclogin, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "5dd0e43f89fac1c64d39cfa732796704", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "5dd0e43f89fac1c64d39cfa732796704", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        StatisticsUtils.reportPageView(this, "b_wr7n4p84", "c_sxzxv1xd");
        phoneNumberView = (TextView) view.findViewById(R.id.phone_number);
        timeButton = (TextButton) view.findViewById(R.id.time);
        TextView userPassword = (TextView) view.findViewById(R.id.user_password_login);
        TextView forgetPwd = (TextView) view.findViewById(R.id.forget_password);
        dynamicLoginLayout = view.findViewById(R.id.passport_dynamiclogin_linearlayout);
        verifyLayout = (VerificationFrameView) view.findViewById(R.id.verify_layout);

        Bundle bundle = getArguments();
        // With no arguments, requestCode becomes an empty string and voiceConfirm stays false.
        requestCode = bundle != null ? bundle.getString("requestCode") : "";
        voiceConfirm = bundle != null && bundle.getBoolean("voice_confirm", false);

        //关闭"密码登录"入口
        if(!PassportUIConfig.isShowPasswordLogin()){
            userPassword.setVisibility(View.GONE);
        }

        mobile = (String) getArgument("mobile");
        countryCode = (String) getArgument("countryCode");
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = "86";
        }
        // The action value is copied unchanged into loginParams.action.
        int action = getArguments().getInt("action");
        loginParams.mobile = Param.of(mobile);
        loginParams.countryCode = Param.of(countryCode);
        // Both values are given as lambdas that read the fields when called, so a requestCode or
        // mode change made after this point still reaches the request. For example, after a
        // forgot-password confirmation, useVoice yields true even if voiceConfirm is still false.
        loginParams.requestCode = Param.create(() -> getRequestCode());
        loginParams.useVoice = Param.create(() -> isVoiceOrForgetPassword());
        loginParams.action = action;
        // Linking smsParams into loginParams must come before showSendHint, which may start the
        // first send request right away.
        loginParams.setSmsParams(smsParams);

        // showSendHint runs before countdownTimer is created at the next line, so none of its own
        // steps touch the timer.
        showSendHint();
        countdownTimer = new CountdownTimer(mobile, this);

        loginAbStrategy = new LoginAbStrategy(getContext(), mobile);

        // Runs before the button's click action: it empties requestCode and the entered code and
        // clears forgetPassword, so a resend uses voice only if voiceConfirm is already true.
        timeButton.setBeforeClickActionListener((v) -> {
            clearRequestCode(v);
            resetForgetPassword(v);
        });
        // Tapping the resend button starts sendSmsService, whose result comes back to onSuccess or
        // onFailed.
        timeButton.setClickAction(sendSmsService);

        verifyLayout.setVerifyListener(this);
        // The SMS code sent with the login request is read from the verification view at request
        // time.
        loginParams.smsCode = Param.create(verifyLayout.getParamAction());
        // The listener calls onVoiceHelpClick, which opens the mobile login page and reports a
        // click.
        userPassword.setOnClickListener(v -> {
            onVoiceHelpClick(v);
        });
        // The fragment's onClick handles only this view and opens the forgot-password voice
        // dialog.
        forgetPwd.setOnClickListener(this);
        // The forgot-password entry stays visible only when the country code is exactly "86".
        if (!TextUtils.equals(countryCode, "86")) {
            forgetPwd.setVisibility(View.GONE);
        }
        if (!observerRegistered) {
            verifyLayout.disableSmsAutoRead();
        }
        // Codes the SMS observer picks up are passed straight to the verification view.
        smsObserver.setCallback(verifyLayout);
        sendSmsService.setSuccessCallBacks((SuccessCallBacks) this);
        sendSmsService.setFailedCallbacks((FailedCallbacks) this);
    }

    private String getRequestCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "08e6ff5fb075f1a00b7fab289a56cd28", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "08e6ff5fb075f1a00b7fab289a56cd28", new Class[0], String.class);
        }
        return requestCode;
    }

    private Boolean isVoiceOrForgetPassword() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f92cab025664084a60426ee19bf5ac15", 4611686018427387904L, new Class[0], Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f92cab025664084a60426ee19bf5ac15", new Class[0], Boolean.class);
        }
        // Returns true if either the page is in voice mode or a forgot-password voice request is
        // in progress; this is the value sent as useVoice.
        return voiceConfirm || forgetPassword;
    }

    private void clearRequestCode(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "b18d4d9515fa6215e45d58cc00c64bab", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "b18d4d9515fa6215e45d58cc00c64bab", new Class[]{View.class}, Void.TYPE);
            return;
        }
        requestCode = "";
        // Clearing the input as well keeps an old code from being sent with the new request.
        verifyLayout.setCode("");
    }

    private void resetForgetPassword(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d82c615f25eea7cacea538b46f5e43d0", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d82c615f25eea7cacea538b46f5e43d0", new Class[]{View.class}, Void.TYPE);
            return;
        }
        forgetPassword = false;
    }

    private void onVoiceHelpClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "a7184283539a9dcbb7a045813ff0d2d8", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "a7184283539a9dcbb7a045813ff0d2d8", new Class[]{View.class}, Void.TYPE);
            return;
        }
        JumpUtils.openMobileLogin(getContext());
        StatisticsUtils.reportClick(this, "b_zsigliur", "c_sxzxv1xd");
    }

    private void setRequestCode(String requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "fc694c2c86a525927ccd584c780d203d", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "fc694c2c86a525927ccd584c780d203d", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Called with the code returned by the voice confirm dialog; storing it first means the
        // send request started next carries it through getRequestCode.
        this.requestCode = requestCode;
        restartSmsCountdown();
    }

    private void restartSmsCountdown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bea246a86531878f1a7f3d31374fa515", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bea246a86531878f1a7f3d31374fa515", new Class[0], Void.TYPE);
            return;
        }
        // The guard keeps getString from running when the fragment has already been detached.
        if (!isAdded()) {
            return;
        }
        // This starts the send request only; it does not start countdownTimer itself.
        sendSmsService.start();
        timeButton.setText(getString(R.string.passport_retrieve_verify_code));
    }

    private void showSendHint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ba50785b3dc7aff57279f76fb7ad5eb3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ba50785b3dc7aff57279f76fb7ad5eb3", new Class[0], Void.TYPE);
            return;
        }
        // In SMS mode the number hint is shown and the code is requested at once. In voice mode
        // the page switches to voice layout and waits for the dialog's code before sending
        // anything.
        if (!voiceConfirm) {
            phoneNumberView.setText(getString(R.string.passport_sms_will_send_to_mobile) + getFormattedMobile());
            restartSmsCountdown();
        } else {
            phoneNumberView.setText(R.string.passport_voice_get_confirm_code);
            timeButton.setText(R.string.passport_retrieve_code);
            // The code box holds 4 digits when PassportConfig.useShortCode() is true and 6
            // otherwise.
            verifyLayout.setLength(PassportConfig.useShortCode() ? 4 : 6);
            dynamicLoginLayout.setVisibility(View.GONE);

            VoiceConfirmDialogFragment dialogFragment = new VoiceConfirmDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("mobile", mobile);
            bundle.putString("content", getString(R.string.passport_voice_tips));
            dialogFragment.setArguments(bundle);
            // When the dialog gives back a code, setRequestCode stores it and starts the send
            // request.
            dialogFragment.setOnVoiceListener((code) -> {
                setRequestCode(code);
            });
            dialogFragment.show(getFragmentManager(), "tips");
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f2a2ef8cc02377f7bdce5fa43c4fdfa3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f2a2ef8cc02377f7bdce5fa43c4fdfa3", new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        Utils.hideSoftInput(getActivity(), null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, "2909099f3b6d22973279dc5d466cf9d8", 4611686018427387904L, new Class[]{int.class, String[].class, int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, "2909099f3b6d22973279dc5d466cf9d8", new Class[]{int.class, String[].class, int[].class}, Void.TYPE);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (smsObserver != null) {
            // The grant result is handed to the observer first, and then the verification view
            // re-checks whether it may read codes automatically.
            smsObserver.onRequestPermissionsResult(requestCode, grantResults);
        }
        verifyLayout.refreshSmsAutoRead();
    }

    private String getFormattedMobile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4c7f5c74110668cc8b5de5126f4aac3b", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4c7f5c74110668cc8b5de5126f4aac3b", new Class[0], String.class);
        }
        // countryCode must be a decimal number string here, since Integer.parseInt throws
        // NumberFormatException otherwise. For "86" the result is "+86 " followed by the mobile
        // number as shaped by the formatter for country code 86.
        int code = Integer.parseInt(countryCode);
        return "+" + countryCode + " " + ControlerInstance.getInstance().getPhoneFormatter(code).format(mobile);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "01c98b490bb64af15a268b897f8c13bd", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "01c98b490bb64af15a268b897f8c13bd", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Unlike the initial voice dialog, this one sets "forget_password" to true, and its
        // callback goes to onForgetPasswordConfirmed.
        StatisticsUtils.reportClick(this, "b_1zyiv3pb", "c_sxzxv1xd");
        VoiceConfirmDialogFragment dialogFragment = new VoiceConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        bundle.putString("content", getString(R.string.passport_voice_code_has_send1));
        bundle.putBoolean("forget_password", true);
        dialogFragment.setArguments(bundle);
        dialogFragment.setOnVoiceListener((code) -> onForgetPasswordConfirmed(code));
        dialogFragment.show(getFragmentManager(), "tips");
    }

    private void onForgetPasswordConfirmed(String code) {
        if (PatchProxy.isSupport(new Object[]{code}, this, changeQuickRedirect, false, "8a571c1ccd081e1348ff398861dc8239", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{code}, this, changeQuickRedirect, false, "8a571c1ccd081e1348ff398861dc8239", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // forgetPassword is set before the send starts so useVoice yields true for this request.
        // The countdown key is therefore always "voice" here, because forgetPassword is already
        // true.
        forgetPassword = true;
        requestCode = code;
        sendSmsService.start();
        countdownTimer.startCountdown(voiceConfirm || forgetPassword ? "voice" : "sms");
        timeButton.setText(getString(R.string.passport_retrieve_verify_code));
    }

    /**
     * 倒计时回调
     */
    @Override
    public void onTick(int seconds) {
        if (PatchProxy.isSupport(new Object[]{seconds}, this, changeQuickRedirect, false, "dde08e8fd78e1269631d24b44510518d", 4611686018427387904L, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{seconds}, this, changeQuickRedirect, false, "dde08e8fd78e1269631d24b44510518d", new Class[]{int.class}, Void.TYPE);
            return;
        }
        if (!isAdded()) {
            return;
        }
        // Each tick shows the seconds left, greys the text and makes the button unclickable until
        // onFinish.
        timeButton.setText(getString(R.string.passport_retry_delay_certain_seconds, seconds));
        timeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.passport_black3));
        timeButton.setClickable(false);
    }

    @Override
    public void onFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5ab3b6771e0da73368351336d9b5c57b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5ab3b6771e0da73368351336d9b5c57b", new Class[0], Void.TYPE);
            return;
        }
        if (!isAdded()) {
            return;
        }
        // Restores the resend button: clickable again, with the link colour from the current
        // theme.
        timeButton.setClickable(true);
        timeButton.setText(getString(R.string.passport_retrieve_again));
        timeButton.setTextColor(Utils.getAttrColor(getContext(), android.R.attr.textColorLink));
    }

    public void onSmsResult(SmsResult response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "40a170df659711d9aace44cc977846b4", 4611686018427387904L, new Class[]{SmsResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "40a170df659711d9aace44cc977846b4", new Class[]{SmsResult.class}, Void.TYPE);
            return;
        }
        //发送验证码时可能还没有返回，就已经离开该页面，造成getString报提示崩溃
        if (!isAdded()) {
            return;
        }
        // With forgetPassword true but voiceConfirm false, switchToVoiceMode sets voiceConfirm to
        // true. That means later sends use voice even after resetForgetPassword clears
        // forgetPassword.
        if (!voiceConfirm && !forgetPassword) {
            phoneNumberView.setText(getString(R.string.passport_sms_will_send_to_mobile) + getFormattedMobile());
        } else {
            switchToVoiceMode();
            phoneNumberView.setText(getString(R.string.passport_voice_code_has_send, getFormattedMobile()));
        }
        // The send result is stored in loginParams so the later login request can use it.
        loginParams.setSmsResult(response);
        // Any old record under the key is cleared before a new one is saved, so each successful
        // send leaves one fresh record under "voice" or "sms".
        countdownTimer.clearRecord((voiceConfirm || forgetPassword) ? "voice" : "sms");
        countdownTimer.saveRecord((voiceConfirm || forgetPassword) ? "voice" : "sms");
    }

    private void switchToVoiceMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f0a2364688b1acc0bc9df50ee71d6993", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f0a2364688b1acc0bc9df50ee71d6993", new Class[0], Void.TYPE);
            return;
        }
        voiceConfirm = true;
        // Sets the same 4- or 6-digit length and hides the same layout as the voice branch of
        // showSendHint.
        verifyLayout.setLength(PassportConfig.useShortCode() ? 4 : 6);
        dynamicLoginLayout.setVisibility(View.GONE);
    }

    @Override
    public void onVerifyComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b2854c3dde6ab2d6a4443546d7def221", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b2854c3dde6ab2d6a4443546d7def221", new Class[0], Void.TYPE);
            return;
        }
        // The value comes from the requestCode param, which is built from getRequestCode, just
        // before the login request is started.
        requestCode = loginParams.requestCode.getValue();
        dynamicLoginService.start();
    }

    @Override
    public boolean onFailed(ApiException exception, boolean isPrivateException) {
        if (PatchProxy.isSupport(new Object[]{exception, new Byte(isPrivateException ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "59a6b40b0082dec9514524e56c1187e9", 4611686018427387904L, new Class[]{ApiException.class, boolean.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{exception, new Byte(isPrivateException ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "59a6b40b0082dec9514524e56c1187e9", new Class[]{ApiException.class, boolean.class}, boolean.class);
        }
        // A private exception, or a fragment that is no longer attached, returns true without any
        // UI change.
        if (isPrivateException) {
            return true;
        }
        if (!isAdded()) {
            return true;
        }
        // For exception code 121038 a record is saved and a countdown is tried. If startCountdown
        // returns false, the method returns false: SMS mode leaves the UI as it is, and voice mode
        // switches layout and shows the failure text first. If it returns true, the code falls
        // through to the common failure handling below.
        if (exception.code == 121038) {
            countdownTimer.saveRecord((voiceConfirm || forgetPassword) ? "voice" : "sms");
            if (!countdownTimer.startCountdown(voiceConfirm || forgetPassword ? "voice" : "sms")) {
                if (!voiceConfirm && !forgetPassword) {
                    return false;
                }
                switchToVoiceMode();
                phoneNumberView.setText(getString(R.string.passport_sms_send_failue));
                return false;
            }
        }
        // Both branches show the same failure text; the voice branch also switches the page into
        // voice mode first.
        if (!voiceConfirm && !forgetPassword) {
            phoneNumberView.setText(getString(R.string.passport_sms_send_failue));
        } else {
            switchToVoiceMode();
            phoneNumberView.setText(getString(R.string.passport_sms_send_failue));
        }
        // Resetting the button lets the user retry at once, unless a countdown started above is
        // still ticking and its next onTick locks the button again.
        timeButton.setText(getString(R.string.passport_retrieve_again));
        timeButton.setClickable(true);
        timeButton.setTextColor(Utils.getAttrColor(getContext(), android.R.attr.textColorLink));
        return true;
    }

    /**
     * Static nested class, so it holds no hidden reference to the fragment and works only through
     * the fragment passed to its methods. onSuccess runs its cleanup only when that fragment is a
     * DynamicAccountLoginFragment that is still added: it sets the dynamic strategy, clears the
     * countdown record under "voice" if voiceConfirm is true or "sms" otherwise, and then always
     * calls the base onSuccess.
     */
    private static class LoginCallback extends DynamicLoginSuccessCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        public LoginCallback(DynamicAccountLoginFragment fragment) {
            super(fragment);
            if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, "28782b159b5372612b68a14bf6112f99", 4611686018427387904L, new Class[]{DynamicAccountLoginFragment.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, "28782b159b5372612b68a14bf6112f99", new Class[]{DynamicAccountLoginFragment.class}, Void.TYPE);
            }
        }

        @Override
        public void onSuccess(User user, Fragment fragment) {
            if (PatchProxy.isSupport(new Object[]{user, fragment}, this, changeQuickRedirect, false, "9a84579749487d51c947aad17a4dc24b", 4611686018427387904L, new Class[]{User.class, Fragment.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{user, fragment}, this, changeQuickRedirect, false, "9a84579749487d51c947aad17a4dc24b", new Class[]{User.class, Fragment.class}, Void.TYPE);
                return;
            }
            if (fragment != null && fragment instanceof DynamicAccountLoginFragment && fragment.isAdded()) {
                LoginAbStrategy loginAbStrategy = ((DynamicAccountLoginFragment) fragment).loginAbStrategy;
                if (loginAbStrategy != null) {
                    loginAbStrategy.setDynamicStrategy();
                }
                ((DynamicAccountLoginFragment) fragment).countdownTimer.clearRecord(((DynamicAccountLoginFragment) fragment).voiceConfirm ? "voice" : "sms");
            }
            super.onSuccess(user, fragment);
        }
    }

    /**
     * Kept in a field so the callback object set on dynamicLoginService in onCreate stays
     * referenced by the fragment.
     */
    private LoginCallback loginCallback;
}
