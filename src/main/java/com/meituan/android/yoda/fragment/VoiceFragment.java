/*
 * Drives a voice verification-code page: the user confirms or types a mobile number, asks for a
 * code to be delivered by voice call, then submits the code that was heard. View lookups run in a
 * posted task after onViewCreated, and initPhone then fills the number from pageInfo or focuses an
 * empty phone field. Tapping send first shows a confirmation dialog, and only its confirm button
 * calls sendVoiceCode; a successful send starts a 60-second countdown that keeps the send button
 * disabled. The mobile, countDownTimer and tipDialog fields are shared state read by the text
 * watchers, click handlers, network callbacks and lifecycle methods.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.callbacks.CompatPageDataCallback;
import com.meituan.android.yoda.config.ui.UIConfigEntrance;
import com.meituan.android.yoda.data.Global;
import com.meituan.android.yoda.interfaces.IFragmentSwitchListener;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.util.ViewUtil;
import com.meituan.android.yoda.util.YodaCountDownTimer;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.BaseEditText;
import com.meituan.android.yoda.widget.view.BaseImageView;

import java.util.HashMap;

/**
 * 语音验证码。
 */
public class VoiceFragment extends BaseFragment {

    /* 验证码输入框 */
    private BaseEditText codeInput;
    /* 手机号码 */
    private BaseEditText phoneInput;
    private BaseButton sendButton;
    private BaseButton verifyButton;
    private BaseImageView clearPhoneView;
    private BaseImageView clearCodeView;
    /**
     * Number taken from pageInfo; when non-empty, the phone watcher leaves the send button alone,
     * sendVoiceCode omits the mobile parameter, and updateVerifyButton skips phone validation.
     */
    private String mobile;
    private View tipAfterSendView;
    private AlertDialog tipDialog;
    /**
     * Non-null only while a countdown exists; onCountDownFinished and release reset it to null, so
     * a null timer means sending may be re-enabled.
     */
    private YodaCountDownTimer countDownTimer;

    public VoiceFragment() {
        // One shared listener instance is attached to all four clickable views, and onClickView
        // tells them apart by view id.
        clickListener = this::onClickView;
    }

    @Override
    public int getVerifyType() {
        return 40;
    }

    @Override
    public String getCid() {
        return "c_c177hug3";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android refuses to retain nested fragments, so instance retention is requested only when
        // this fragment is top-level.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_sms_voice, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lookups are deferred to a posted task, so the view fields stay null until it runs;
        // clearFocus null-checks them for that reason.
        post(() -> initViewsAndPhone(view));
        bindClick(view, R.id.yoda_sms_voice_choose_other_type, "b_eidl1in8", this::clearFocus);
    }

    private void initViewsAndPhone(View view) {
        bindViews(view);
        initPhone();
    }

    private void clearFocus() {
        if (phoneInput != null) {
            phoneInput.clearFocus();
        }
        if (codeInput != null) {
            codeInput.clearFocus();
        }
    }

    private void bindViews(View view) {

        tipAfterSendView = view.findViewById(R.id.yoda_sms_voice_tip_after_send);
        clearPhoneView = (BaseImageView) view.findViewById(R.id.yoda_sms_voice_clear_phone);
        setBid(clearPhoneView, "");
        phoneInput = (BaseEditText) view.findViewById(R.id.yoda_sms_voice_editText_phone);
        // Caps the phone field at 11 characters, so longer pasted input is cut to that length.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        setBid(phoneInput, "b_20j2aot6");
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // initPhone assigns mobile before calling setText, so the prefilled number skips
                // this block and only refreshes the verify button.
                if (TextUtils.isEmpty(mobile)) {
                    if (phoneInput.getText().length() > 0) {
                        if (clearPhoneView.getVisibility() == View.GONE) {
                            clearPhoneView.setVisibility(View.VISIBLE);
                        }

                        if (Utils.isValidPhone("86", phoneInput.getText().toString())) {
                            //非倒计时阶段才启用发送按钮
                            if (countDownTimer == null || !countDownTimer.isRunning()) {
                                setSendButtonEnabled(true);
                            }
                        } else {
                            // A number that becomes invalid, for example after deleting one digit
                            // from a valid one, disables sending again.
                            if (sendButton.isEnabled()) {
                                setSendButtonEnabled(false);
                            }
                        }
                    } else {
                        clearPhoneView.setVisibility(View.GONE);
                        if (sendButton.isEnabled()) {
                            setSendButtonEnabled(false);
                        }
                    }
                }
                updateVerifyButton();
            }
        });

        // The phone watcher uses sendButton and clearPhoneView, which are only assigned later;
        // that is fine because the watcher fires on text edits, which happen after bindViews
        // returns.
        sendButton = (BaseButton) view.findViewById(R.id.yoda_sms_voice_btn_send_code);
        sendButton.setText(Utils.getString(R.string.yoda_voice_query_code));
        setBid(sendButton, "b_06ucgp03");

        codeInput = (BaseEditText) view.findViewById(R.id.yoda_sms_voice_editText_code);
        setBid(codeInput, "b_7o8pvkaz");
        codeInput.setCursorVisible(true);
        codeInput.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!TextUtils.isEmpty(s.toString())) {
                            clearCodeView.setVisibility(View.VISIBLE);
                        } else {
                            clearCodeView.setVisibility(View.GONE);
                        }
                        updateVerifyButton();
                    }
                }
        );
        // Like sendButton, this is assigned after the code watcher that uses it is registered,
        // which relies on no code text being set before this point.
        clearCodeView = (BaseImageView) view.findViewById(R.id.yoda_sms_voice_clear_confirm_code);
        setBid(clearCodeView, "");
        verifyButton = (BaseButton) view.findViewById(R.id.yoda_sms_voice_btn_verify);
        setBid(verifyButton, "b_2zo66yoa");

        clearPhoneView.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
        verifyButton.setOnClickListener(clickListener);
        clearCodeView.setOnClickListener(clickListener);
    }

    private void initPhone() {
        // requestCode is read before the pageInfo check, so it is set even when page info is
        // missing; the arguments bundle must be present.
        requestCode = getArguments().getString("request_code");
        if (pageInfo == null || pageInfo.result == null) {
            return;
        }

        // Assumes result.data is non-null whenever result is; any object is converted with
        // toString.
        Object mobileObject = pageInfo.result.data.get("mobile");
        if (mobileObject != null) {
            mobile = mobileObject.toString();
        }
        if (!TextUtils.isEmpty(mobile)) {
            phoneInput.setText(mobile);
            // The prefilled number may be sent at once, with no validity check.
            setSendButtonEnabled(true);
        } else {
            updateVerifyButton();
            setSendButtonEnabled(false);
            phoneInput.setEnabled(true);
            // The 300 ms delay gives the layout time to settle before focus and the soft keyboard
            // are requested.
            phoneInput.postDelayed(this::focusPhoneInput, 300);
        }
    }

    private void focusPhoneInput() {
        phoneInput.requestFocus();
        ViewUtil.showKeyboard(phoneInput);
    }

    private View.OnClickListener clickListener;

    private void onClickView(View v) {
        int id = v.getId();
        if (id == R.id.yoda_sms_voice_clear_phone) {
            phoneInput.setText("");

        } else if (id == R.id.yoda_sms_voice_btn_send_code) {
            // The send button does not send directly; the request goes out only from the dialog's
            // confirm button.
            showVoiceTipDialog();

        } else if (id == R.id.yoda_sms_voice_clear_confirm_code) {
            codeInput.setText("");
        } else if (id == R.id.yoda_sms_voice_btn_verify) {
            // The keyboard is hidden before submitting so that it does not cover the loading
            // indicator or any error shown next.
            ViewUtil.hideKeyboard(verifyButton);
            submitVerifyCode();

        }
    }

    // 60s倒计时
    private void startCountDown() {
        setSendButtonEnabled(false);
        // Any previous timer is cancelled so that two countdowns never update the button text at
        // the same time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The countdown runs 60000 ms with a tick every 1000 ms, and each tick's text is written
        // onto the send button.
        countDownTimer = YodaCountDownTimer.create(60000, 1000,
                text -> setSendButtonText(text),
                this::onCountDownFinished);
        countDownTimer.start();
    }

    private void setSendButtonText(String s) {
        sendButton.setText(s);
    }

    private void sendVoiceCode() {

        if (isPageInvalid()) {
            return;
        }
        showLoading();
        // Sending stays disabled while the request is in flight; success hands it to the
        // countdown, and the failure paths re-enable it.
        setSendButtonEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        //没手机号传手机号
        if (TextUtils.isEmpty(mobile)) {
            // A number is sent only when it was typed by the user; a prefilled mobile is assumed
            // known to the server.
            params.put("mobile", phoneInput.getText().toString());
        }
        sendInfo(params, new IRequestListener<YodaResult>() {
            @Override
            public void onSuccess(String s, @NonNull YodaResult yodaResult) {
                hideLoading();
                // If the page was closed or invalidated while the request ran, an error message is
                // shown and the countdown and focus steps are skipped.
                if (isPageInvalid()) {
                    Utils.showMessage(getActivity(), Utils.getErrorInfo().message);
                    return;
                }
                Utils.showToast(getActivity(), R.string.yoda_sms_send_confirm_complete_tip);
                startCountDown();
                codeInput.requestFocus();
                showTipAfterSend();
                // The keyboard is shown 200 ms after focus moves to the code field, giving the
                // field time to take focus.
                postDelayed(this::focusCodeInput, 200);
            }

            private void focusCodeInput() {
                ViewUtil.showKeyboard(codeInput);
            }

            @Override
            public void onFailure(String s, @NonNull com.meituan.android.yoda.retrofit.Error e) {
                hideLoading();
                // A true result from handleError means the shared error handling has already dealt
                // with the failure.
                if (handleError(s, e, true)) { //走统一错误处理
                    return;
                }
                if (isPageInvalid()) {
                    return;
                }
                // An error that carries its own requestCode starts a nested verification;
                // sendVoiceCode runs again once that verification succeeds.
                if (!TextUtils.isEmpty(e.requestCode)) {
                    startVerification(e.requestCode);
                } else {
                    setSendButtonEnabled(true);
                }
            }
        });
    }

    /**
     * 启动验证流程, 验证通过后, 将自动再次请求语音验证码
     */
    private void startVerification(String requestCode) {
        if (isPageInvalid()) {
            return;
        }
        // The listener's requestCode parameter hides the method parameter, and every outcome
        // removes that entry from Global.
        new CompatPageDataCallback(getActivity(), new YodaResponseListener() {

            @Override
            public void onYodaResponse(String requestCode, String response) {
                hideLoading();
                if (!isPageInvalid()) {
                    sendVoiceCode();
                }
                Global.remove(requestCode);
            }

            @Override
            public void onCancel(String requestCode) {
                hideLoading();
                if (!isPageInvalid()) {
                    // 取消验证后恢复发送按钮, 不用倒计时
                    setSendButtonEnabled(true);
                }
                Global.remove(requestCode);
            }

            @Override
            public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                // Unlike the other two callbacks, this one hides the loading indicator only while
                // the page is still valid.
                if (!isPageInvalid()) {
                    hideLoading();
                    if (!handleError(requestCode, error, true)) {//走统一错误处理
                        setSendButtonEnabled(true);
                    }
                }
                Global.remove(requestCode);
            }
        }).requestPageData(requestCode);
    }

    private void submitVerifyCode() {
        if (isPageInvalid()) {
            return;
        }
        showLoading();
        // The verify button is re-enabled on switch, replace, cancel and unhandled error, but not
        // on onYodaResponse, where the result is passed on.
        setButtonEnabled(verifyButton, false);
        HashMap<String, String> params = new HashMap<>();
        params.put("voicecode", codeInput.getText().toString());
        verify(params, new IFragmentSwitchListener() {
            @Override
            public void onFragmentSwitch(String requestCode, int type, @Nullable Bundle args) {
                hideLoading();
                if (fragmentSwitchListener != null) {
                    fragmentSwitchListener.onFragmentSwitch(requestCode, type, args);
                }
                setButtonEnabled(verifyButton, true);
            }

            @Override
            public void onFragmentReplace(String requestCode, int type, Bundle args) {
                hideLoading();
                if (fragmentSwitchListener != null) {
                    fragmentSwitchListener.onFragmentReplace(requestCode, type, args);
                }
                setButtonEnabled(verifyButton, true);
            }

            @Override
            public void onYodaResponse(String requestCode, String response) {
                hideLoading();
                if (fragmentSwitchListener != null) {
                    fragmentSwitchListener.onYodaResponse(requestCode, response);
                }
            }

            @Override
            public void onCancel(String requestCode) {
                hideLoading();
                setButtonEnabled(verifyButton, true);
            }

            @Override
            public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                hideLoading();
                if (handleError(requestCode, error, true)) {//走统一错误处理
                    return;
                }
                setButtonEnabled(verifyButton, true);
                // Clearing the code triggers the code watcher, whose updateVerifyButton call
                // disables the verify button again right after it was enabled.
                codeInput.setText("");
            }
        });
    }

    // 60s倒计时结束
    private void onCountDownFinished() {
        // The timer is cancelled before being nulled so that no later tick can overwrite the
        // restored button text.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (!isPageInvalid()) {
            sendButton.setText(Utils.getString(R.string.yoda_voice_query_code));
        }
        // Runs even when the page is invalid; only the text reset is skipped.
        setSendButtonEnabled(true);
        countDownTimer = null;
    }

    @Override
    public void release() {
        // Only a running timer is cancelled; a finished one has already been nulled in
        // onCountDownFinished.
        if (countDownTimer != null && countDownTimer.isRunning()) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void clearInput(boolean clear) {
        if (clear) {
            // The phone field is cleared only while it is enabled, which leaves a disabled phone
            // field's number in place.
            if (phoneInput.isEnabled()) {
                phoneInput.setText("");
            }
            codeInput.setText("");
        }

    }

    private void updateVerifyButton() {
        // Verify is enabled only when a code is present and there is either a prefilled mobile or
        // a typed number that isValidPhone accepts, so with no prefill, a valid number and an
        // empty code it stays disabled.
        if ((TextUtils.isEmpty(mobile) && !Utils.isValidPhone("86", phoneInput.getText().toString()))
                || TextUtils.isEmpty(codeInput.getText())) {
            setButtonEnabled(verifyButton, false);
        } else {
            setButtonEnabled(verifyButton, true);
        }

    }

    private void setSendButtonEnabled(boolean enabled) {
        if (enabled) {
            sendButton.setEnabled(true);
            // Besides the enabled state, the text color shows availability: one gray for enabled
            // and a lighter gray for disabled.
            sendButton.setTextColor(Color.parseColor("#666666"));
        } else {
            sendButton.setEnabled(false);
            sendButton.setTextColor(Color.parseColor("#B6B6B6"));
        }
    }

    private void showVoiceTipDialog() {

        if (isPageInvalid()) {
            return;
        }
        // The dialog is built once per view and reused on later clicks.
        if (tipDialog == null) {

            FragmentActivity activity = getActivity();
            // padding is 20 dp in pixels, and halfPadding shifts it right by one bit, giving about
            // 10 dp, for example 60 px becomes 30 px.
            int padding = (int) Utils.dp2px(20.0F);
            LinearLayout rootLayout = new LinearLayout(activity);
            rootLayout.setOrientation(LinearLayout.VERTICAL);

            TextView tipView = new TextView(activity);
            tipView.setText(Utils.getString(R.string.yoda_voice_user_tips1));
            tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tipView.setTextColor(Color.BLACK);
            tipView.setPadding(padding, padding, padding, padding);
            rootLayout.addView(tipView);
            int halfPadding = padding >> 1;
            LinearLayout buttonLayout = new LinearLayout(activity);
            buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
            TextView compatButton = (TextView) LayoutInflater.from(activity).inflate(R.layout.yoda_button_effective_other_confirm, null);
            compatButton.setTextColor(UIConfigEntrance.get().getTextColor());
            compatButton.setPadding(padding, halfPadding, padding, halfPadding);
            compatButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            compatButton.setText(Utils.getString(R.string.yoda_voice_user_tips3_inconvenient));
            compatButton.setOnClickListener(this::dismissTipDialog);
            buttonLayout.addView(compatButton);
            TextView compatButton1 = (TextView) LayoutInflater.from(activity).inflate(R.layout.yoda_button_effective_other_confirm, null);
            compatButton1.setTextColor(UIConfigEntrance.get().getTextColor());
            compatButton1.setPadding(padding, halfPadding, padding, halfPadding);
            compatButton1.setText(Utils.getString(R.string.yoda_voice_user_tips2_convenient));
            compatButton1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // The confirm button dismisses the dialog and then sends; the other button only
            // dismisses it.
            compatButton1.setOnClickListener(this::retrySendVoiceCode);
            buttonLayout.addView(compatButton1);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.RIGHT;
            params.bottomMargin = halfPadding;
            rootLayout.addView(buttonLayout, params);
            tipDialog = new AlertDialog.Builder(activity)
                    .setView(rootLayout)
                    .create();
            // Touches outside the dialog are ignored, so the user has to choose one of the two
            // buttons; the back key is still governed by AlertDialog's default cancelable setting.
            tipDialog.setCanceledOnTouchOutside(false);
        }
        tipDialog.show();
    }


    @Override
    public void onDestroyView() {
        // The dialog is dismissed before the view is torn down so that its window does not outlive
        // the view.
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
        super.onDestroyView();
    }

    private void dismissTipDialog(View v) {

        // tipDialog is non-null here because its buttons exist only after the dialog has been
        // built.
        tipDialog.dismiss();
    }

    private void retrySendVoiceCode(View v) {
        tipDialog.dismiss();
        sendVoiceCode();
    }

    private void showTipAfterSend() {

        // The hint becomes visible after the first successful send, and nothing shown here hides
        // it again.
        tipAfterSendView.setVisibility(View.VISIBLE);
    }


}
