/*
 * Drives an SMS verification page in which the user enters a phone number or gets one filled in,
 * asks for a code, waits out a 60-second resend countdown and then submits the code. onViewCreated
 * binds the views and then fills them from the page data. Clicks from the send button lead to
 * sendCode, which may pass through requestSmsCode and come back to sendCode, and the verify button
 * leads to verifyCode. Results go to the shared switchListener. Choosing a country jumps to
 * another page, and the chosen region comes back through setCountryCode once this fragment has
 * registered as a messenger. The fields mobile, codeSent and countDownTimer are shared by the text
 * watchers and the button handlers, and together they decide which buttons are enabled.
 */
package com.meituan.android.yoda.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.callbacks.CompatPageDataCallback;
import com.meituan.android.yoda.callbacks.IActivityLifecycleController;
import com.meituan.android.yoda.config.ui.UIConfigEntrance;
import com.meituan.android.yoda.data.Global;
import com.meituan.android.yoda.interfaces.IActivityMessenger;
import com.meituan.android.yoda.interfaces.IFragmentSwitchListener;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.model.behavior.Recorder;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.util.ViewUtil;
import com.meituan.android.yoda.util.YodaCountDownTimer;
import com.meituan.android.yoda.widget.drawable.ArrowDrawable;
import com.meituan.android.yoda.widget.tool.AdapterDialogBuilder;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.BaseEditText;
import com.meituan.android.yoda.widget.view.BaseImageView;
import com.meituan.android.yoda.widget.view.BaseTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Its views are built fresh each time, but the instance may be retained, so mobile, switchText,
 * codeSent and countDownTimer can outlive a view.
 */
public class SmsFragment extends BaseFragment implements IActivityMessenger {

    private BaseEditText phoneEditText;
    private BaseImageView clearPhoneView;
    private BaseButton sendCodeButton;

    private BaseEditText codeEditText;
    private BaseImageView clearCodeView;
    private BaseButton verifyButton;

    private BaseTextView chooseCountryCodeView;
    private TextView countryCodeText;

    private BaseTextView cannotGetCodeTipView;
    /**
     * Tip shown after a code is sent, and only for the +86 region. initFromArguments clears it
     * when a filled-in number has some other region.
     */
    private String switchText;

    /**
     * Non-null while a countdown exists. The phone watcher reads it so that typing does not
     * re-enable sending while it is running.
     */
    private YodaCountDownTimer countDownTimer;

    /**
     * Becomes true on the first sendCode and is not reset here. showSwitchTip stays silent until
     * then.
     */
    private boolean codeSent = false;

    /**
     * A single listener for every clickable view, which onViewClick dispatches by view id.
     */
    private View.OnClickListener clickListener = this::onViewClick;

    private AlertDialog helpDialog;

    /**
     * Number filled in from the page data. When it is non-empty, the phone watcher skips its
     * send-button logic, the verify check skips phone validation, and sendCode sends an empty
     * mobile.
     */
    private String mobile;

    @Override
    public int getPageFlag() {
        return 1;
    }

    public SmsFragment() {

    }

    @Override
    public int getVerifyType() {
        return 4;
    }

    @Override
    public String getCid() {
        return "c_iw8mjqjd";
    }

    @Override
    public void setBackground(int i) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining is only requested for a top-level fragment, because a fragment nested in a
        // parent fragment cannot be retained.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_sms_voice, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because initFromArguments writes into the views it looks up.
        initViews(view);
        initFromArguments();
        bindChooseOtherTypeView(view, R.id.yoda_sms_voice_choose_other_type, "b_eidl1in8", () -> {
            if (phoneEditText != null) {
                phoneEditText.clearFocus();
            }
            if (codeEditText != null) {
                codeEditText.clearFocus();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The help dialog belongs to the current activity, so it is dropped with the view.
        if (helpDialog != null) {
            helpDialog.dismiss();
            helpDialog = null;
        }
    }

    private void initViews(View view) {
        view.findViewById(R.id.yoda_sms_voice_choose_country_code_parent).setVisibility(View.VISIBLE);
        view.findViewById(R.id.yoda_sms_voice_cuttingLine).setVisibility(View.VISIBLE);
        // The arrow beside the region row is drawn in code, pointing right, in the configured icon
        // colour.
        view.findViewById(R.id.yoda_sms_voice_right_arrow_view)
                .setBackground(new ArrowDrawable().pointRight().setStrokeWidth(1.5f).setColor(UIConfigEntrance.getInstance().getIconColor()));

        chooseCountryCodeView = view.findViewById(R.id.yoda_sms_voice_choose_country_code);
        chooseCountryCodeView.setOnClickListener(clickListener);
        countryCodeText = view.findViewById(R.id.yoda_sms_voice_country_code);

        clearPhoneView = view.findViewById(R.id.yoda_sms_voice_clear_phone);
        phoneEditText = view.findViewById(R.id.yoda_sms_voice_editText_phone);
        setBid(phoneEditText, "b_41qfrkzg");
        phoneEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A filled-in number is handled by initFromArguments, so this branch only manages
                // the clear icon and send button for a number the user typed.
                if (TextUtils.isEmpty(getMobile(SmsFragment.this))) {
                    if (getPhoneEditText(SmsFragment.this).getText().length() > 0) {
                        if (getClearPhoneView(SmsFragment.this).getVisibility() == View.GONE) {
                            getClearPhoneView(SmsFragment.this).setVisibility(View.VISIBLE);
                        }
                        // The first character of the region text is dropped before validating, so
                        // "+86" is checked as "86" together with the typed number.
                        if (Utils.isValidPhone(getCountryCodeText(SmsFragment.this).getText().subSequence(1, getCountryCodeText(SmsFragment.this).getText().length()).toString()
                                , getPhoneEditText(SmsFragment.this).getText().toString())) {
                            // A valid number enables sending only when no countdown is running, so
                            // the countdown keeps control of the button until onCountDownFinished.
                            if (getCountDownTimer(SmsFragment.this) == null || !getCountDownTimer(SmsFragment.this).isRunning()) {
                                setSendButtonEnabled(SmsFragment.this, true);
                            }
                        } else if (getSendCodeButton(SmsFragment.this).isEnabled()) {
                            setSendButtonEnabled(SmsFragment.this, false);
                        }
                    } else {
                        getClearPhoneView(SmsFragment.this).setVisibility(View.GONE);
                        if (getSendCodeButton(SmsFragment.this).isEnabled()) {
                            setSendButtonEnabled(SmsFragment.this, false);
                        }
                    }
                }
                // Runs on every edit, even with a filled-in number, because the verify button
                // depends on the phone field as well as the code field.
                refreshVerifyButton(SmsFragment.this);
            }
        });
        sendCodeButton = view.findViewById(R.id.yoda_sms_voice_btn_send_code);
        // The countdown later overwrites this label with its tick values, and onCountDownFinished
        // puts it back.
        sendCodeButton.setText(R.string.yoda_sms_get_confirm_code);
        setBid(sendCodeButton, "b_6c42l7x0");

        codeEditText = view.findViewById(R.id.yoda_sms_voice_editText_code);
        setBid(codeEditText, "b_hxmpuuck");
        codeEditText.setCursorVisible(true);
        codeEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible exactly when the code field has text.
                if (!TextUtils.isEmpty(s.toString())) {
                    getClearCodeView(SmsFragment.this).setVisibility(View.VISIBLE);
                } else {
                    getClearCodeView(SmsFragment.this).setVisibility(View.GONE);
                }
                refreshVerifyButton(SmsFragment.this);
            }
        });
        clearCodeView = view.findViewById(R.id.yoda_sms_voice_clear_confirm_code);

        verifyButton = view.findViewById(R.id.yoda_sms_voice_btn_verify);
        setBid(verifyButton, "b_2zo66yoa");
        cannotGetCodeTipView = (BaseTextView) view.findViewById(R.id.yoda_sms_voice_cannot_get_code_tip_textView);

        clearPhoneView.setOnClickListener(clickListener);
        sendCodeButton.setOnClickListener(clickListener);
        verifyButton.setOnClickListener(clickListener);
        clearCodeView.setOnClickListener(clickListener);
        cannotGetCodeTipView.setOnClickListener(clickListener);
    }


    private void initFromArguments() {
        // The arguments must be present with a request code. Without page data the rest is skipped
        // and the views keep their layout defaults.
        requestCode = getArguments().getString("request_code");
        if (pageData == null) {
            return;
        }

        Map<String, Object> data = pageData.result.data;

        boolean autoSend = false;
        Object value = data.get("mobile");
        if (value != null) {
            mobile = value.toString();
        }

        value = data.get("autoSend");
        if (value != null) {
            // Boolean.parseBoolean gives true only for "true" in any letter case after trimming.
            // Any other value keeps autoSend false.
            autoSend = Boolean.parseBoolean(value.toString().trim());
        }

        Object countryCode = data.get("mobileInterCode");
        if (countryCode != null) {
            // Stored with a leading "+", which getCountryCodeDigits and the phone watcher strip
            // again, so 852 is shown as "+852" and sent as "852".
            countryCodeText.setText("+"+countryCode.toString());
        }


        Object country = data.get("country");
        if (country != null) {
            chooseCountryCodeView.setText(country.toString());
        }

        Object switchTextObject = data.get("switchText");
        if (switchTextObject != null) {
            switchText = switchTextObject.toString();
        }


        // set the phone editText
        if (!TextUtils.isEmpty(mobile)) {
            // The watcher fires here, but because mobile is already set it only refreshes the
            // verify button. The region chooser is then locked so the filled-in number keeps its
            // region.
            phoneEditText.setText(mobile);
            updateSendButton(true);
            chooseCountryCodeView.setEnabled(false);
            // the switch tip is only kept for the +86 country code
            if (countryCode != null && !"86".equals(countryCode.toString())) {
                switchText = null;
            }
        } else {
            if (countryCode != null) {
                // Without a filled-in number, the phone field is limited to the region's length,
                // it is enabled, and after 300 ms it takes focus with the keyboard open.
                setPhoneMaxLength(countryCode.toString());
            }
            updateVerifyButtonState();
           updateSendButton(false);
            phoneEditText.setEnabled(true);
            phoneEditText.postDelayed(() -> {
                focusTextField();
            }, 300);
        }

        // sendCode runs before showSwitchTip because the tip requires codeSent to be true, which
        // sendCode sets.
        if (autoSend) {
            sendCode();
            showSwitchTip();
        } else if (!TextUtils.isEmpty(mobile)) {
            updateSendButton(true);
        }
    }

    private void focusTextField() {
        phoneEditText.requestFocus();
        ViewUtil.showKeyboard(phoneEditText);
    }

    /**
     * Widget click event listener
     */
    private void onViewClick(View v) {

        int id = v.getId();
        if (id == R.id.yoda_sms_voice_clear_phone) {
            // Clearing fires the phone watcher, which hides this icon and disables the send
            // button.
            phoneEditText.setText("");

        } else if (id == R.id.yoda_sms_voice_btn_send_code) {
            // Same order as autoSend: the send sets codeSent before the tip is checked.
            sendCode();
            showSwitchTip();
        } else if (id == R.id.yoda_sms_voice_clear_confirm_code) {
            codeEditText.setText("");

        } else if (id == R.id.yoda_sms_voice_btn_verify) {
            ViewUtil.hideKeyboard(verifyButton);
            verifyCode();

        } else if (id == R.id.yoda_sms_voice_choose_country_code) {
            // Without a switch listener the jump is impossible, so nothing is registered.
            if (switchListener == null) return;
            // Registering lets the activity deliver the chosen region to setCountryCode. release
            // unregisters it.
            registerMessenger();

            Bundle args = new Bundle();
            args.putString("wenview_url", "https://static.example/sms/regionalChoice.html");
            switchListener.onPageJump(requestCode, 2147483644, args);
        } else if (id == R.id.yoda_sms_voice_cannot_get_code_tip_textView) {
            showHelpDialog();
        }
    }

    private void sendCode() {
        codeSent = true;
        releaseResources();
        // The send button is disabled before the request, so repeated taps cannot start parallel
        // sends. Each failure path below enables it again.
        updateSendButton(false);

        Map<String, String> requestParams = new HashMap<>();
        // A typed number is sent only when none was filled in. With a filled-in number the value
        // is an empty string.
        requestParams.put("mobile", TextUtils.isEmpty(mobile)? phoneEditText.getText().toString() : "");
        requestParams.put("mobileInterCode", getCountryCodeDigits());

        requestInfo(requestParams, new IRequestListener<YodaResult>() {
            @Override
            public void onSuccess(String requestCode, @NonNull YodaResult t) {
                // Every callback reports the request finished first, whether the fragment is still
                // active or not.
                onRequestFinished();
                if (!isInactive()) {
                    Utils.showToast(getActivity(), R.string.yoda_sms_send_confirm_complete_tip);
                    // Only a successful send starts the countdown. The code field is focused at
                    // once, and the keyboard opens 200 ms later.
                    triggerCountDown(SmsFragment.this);
                    codeEditText.requestFocus();

                    runDelayed(() -> focusCodeInput(), 200);
                } else {
                    Utils.showToast(getActivity(), Utils.getDefaultError().message);
                }
            }

            private void focusCodeInput() {
                ViewUtil.showKeyboard(getCodeEditText(SmsFragment.this));
            }

            @Override
            public void onError(String requestCode, @NonNull com.meituan.android.yoda.retrofit.Error error) {
                onRequestFinished();
                // If the shared handler consumed the error, the button stays as it is.
                if(handleError(requestCode, error, true)){
                    return;
                }
                if (!isInactive()) {
                    // An error carrying its own request code starts a further step through
                    // requestSmsCode, which resends on success. Otherwise sending is simply
                    // allowed again.
                    if (!TextUtils.isEmpty(error.requestCode)) {
                        requestSmsCode(error.requestCode);
                    } else {
                        setSendButtonEnabled(SmsFragment.this, true);
                    }
                }
            }
        });
    }

    private void requestSmsCode(String reqCode) {
        if (isInactive()) {
            return;
        }
        // Each of the three outcomes finishes the request and then removes the entry for its
        // request code from Global.
        CompatPageDataCallback compatCallback = new CompatPageDataCallback(getActivity(), new YodaResponseListener() {
            @Override
            public void onYodaResponse(String requestCode, String responseMsg) {
                onRequestFinished();
                if (!isInactive()) {
                    // Success of the extra step sends the code again through sendCode, which sets
                    // the button states anew and may loop back here on a further coded error.
                    triggerSendCode(SmsFragment.this);
                }
                Global.remove(requestCode);
            }

            @Override
            public void onCancel(String requestCode) {
                onRequestFinished();
                if (!isInactive()) {
                    setSendButtonEnabled(SmsFragment.this, true);
                }
                Global.remove(requestCode);
            }

            @Override
            public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                onRequestFinished();
                if (!handleError(requestCode, error, true) && !isInactive()) {
                    setSendButtonEnabled(SmsFragment.this, true);
                }
                Global.remove(requestCode);
            }
        });
        compatCallback.handle(reqCode);
    }


    private void showSwitchTip() {
        // The tip needs a completed send and some text. It is not reshown if already visible.
        if (!codeSent || TextUtils.isEmpty(switchText)) {
            return ;
        }
        if (cannotGetCodeTipView.getVisibility() == View.VISIBLE) {
            return;
        }
        // Only the exact text "+86" qualifies. The text is copied and coloured once, the first
        // time the tip view is still empty.
        if ("+86".equals(countryCodeText.getText())) {
            if (cannotGetCodeTipView.getText().length() == 0) {
                cannotGetCodeTipView.setText(switchText);
                if(!UIConfigEntrance.getInstance().isDefaultStyle()){
                    cannotGetCodeTipView.setTextColor(UIConfigEntrance.getInstance().getTipTextColor());
                }
            }
            cannotGetCodeTipView.setVisibility(View.VISIBLE);
        }
    }

    private void hideSwitchTip() {
        // Only hides the tip when a tip text exists, so a view that was never given text is left
        // alone.
        if (!TextUtils.isEmpty(switchText) && cannotGetCodeTipView.getVisibility() == View.VISIBLE) {
            cannotGetCodeTipView.setVisibility(View.GONE);
        }
    }

    private void setSendButtonText(String text) {
        sendCodeButton.setText(text);
    }

    private void verifyCode() {
        releaseResources();
        // The verify button stays disabled until one of the callbacks below re-enables it or the
        // page moves on.
        setButtonEnabled(verifyButton, false);

        Map<String, String> requestParams = new HashMap<>();
        // The code goes with the region digits but no phone number.
        requestParams.put("smscode", codeEditText.getText().toString());
        requestParams.put("mobileInterCode", getCountryCodeDigits());

        requestVerify(requestParams, new IFragmentSwitchListener() {

            @Override
            public void onYodaResponse(String verifyToken, String requestCode) {
                onRequestFinished();
                if (switchListener != null) {
                    switchListener.onYodaResponse(verifyToken, requestCode);
                }
            }

            @Override
            public void onCancel(String requestCode) {
                onRequestFinished();
                setButtonEnabled(getVerifyButton(SmsFragment.this), true);
            }

            @Override
            public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                onRequestFinished();
                // For an unhandled error the button is enabled and then the code is cleared.
                // Clearing fires the code watcher, which finds the code empty and disables verify
                // again until a new code is typed.
                if (!handleError(requestCode, error, true)) {
                    setButtonEnabled(getVerifyButton(SmsFragment.this), true);
                    getCodeEditText(SmsFragment.this).setText("");
                }
            }

            @Override
            public void onPageJump(String requestCode, int targetIndex, Bundle targetData) {
                onRequestFinished();
                if (switchListener != null) {
                    switchListener.onPageJump(requestCode, targetIndex, targetData);
                }
                // After a page jump or type switch the button is re-enabled, so returning to this
                // page finds it usable.
                setButtonEnabled(getVerifyButton(SmsFragment.this), true);
            }

            @Override
            public void onTypeSwitch(String requestCode, int targetIndex, Bundle targetData) {
                onRequestFinished();
                if (switchListener != null) {
                    switchListener.onTypeSwitch(requestCode, targetIndex, targetData);
                }
                setButtonEnabled(getVerifyButton(SmsFragment.this), true);
            }
        });
    }

    private void startCountDown() {
        // The send button stays disabled for the whole countdown. Any earlier timer is cancelled
        // so two never tick into the same label.
        updateSendButton(false);

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // 60 000 ms in 1 000 ms steps, so about 60 ticks. Each tick value is shown as the send
        // button's text.
        countDownTimer = YodaCountDownTimer.create(60 * 1000, 1000, value -> setSendButtonText(value), this::onCountDownFinished);
        // Ticks call setSendButtonText and the end calls onCountDownFinished.
        countDownTimer.start();
    }

    private void onCountDownFinished() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // The label is only restored while the fragment is active. Sending is re-enabled without
        // rechecking the phone number.
        if (!isInactive()) {
            sendCodeButton.setText(Utils.getString(R.string.yoda_sms_get_confirm_code));
        }
        updateSendButton(true);
        // Nulling the timer lets the phone watcher enable sending again on later edits.
        countDownTimer = null;
    }

    /**
     * Built once per view and reused on later clicks.
     */
    private void showHelpDialog() {
        // show the helpDialog dialog
        if (helpDialog == null) {
            // Built with two items, a title and a dismiss button. Items go to onHelpDialogClick.
            helpDialog = AdapterDialogBuilder.create(getActivity())
                    .setItems(new String[]{
                                    Utils.getString(R.string.yoda_sms_phone_num_is_in_use),
                                    getResources().getString(R.string.yoda_sms_phone_num_is_deprecated)
                            },
                            this::onHelpDialogClick
                    )
                    .setTitle(Utils.getString(R.string.yoda_sms_cant_receive_code))
                    .addButton(getResources().getString(R.string.yoda_sms_dialog_negative_button), this::dismissDialog)
                    .build();
        }

        helpDialog.show();
        // Each showing is passed to Recorder.
        Recorder.track(helpDialog);
    }

    private void onHelpDialogClick(DialogInterface dialog, int which) {
        // Item 0 switches to another verification type and item 1 opens the help page. Any other
        // index is ignored and leaves the dialog open.
        switch (which) {
            case 0:
                helpDialog.dismiss();
                switchToSecondaryType();
                break;
            case 1:
                helpDialog.dismiss();
                openSmsHelp();
                break;
        }
    }

    private void dismissDialog(View view) {
        helpDialog.dismiss();
    }

    private void switchToSecondaryType() {
        if (switchListener != null) {
            ArrayList<Integer> aim = new ArrayList<Integer>(1);
            aim.add(40);
            // The type is looked up in the page's type list. A negative index means it is not
            // offered, so nothing happens. This assumes pageData is set.
            int index = pageData.typeList.findIndex(aim);
            if (index < 0) {
                return;
            }
            switchListener.onTypeSwitch(requestCode, index, null);
        }
    }

    private void openSmsHelp() {
        if (switchListener != null) {
            Bundle args = new Bundle();
            args.putString("wenview_url", "https://static.example/sms/smsHelp.html");
            // Same jump target as the region chooser, with a different page address.
            switchListener.onPageJump(requestCode, 2147483644, args);
        }
    }

    /**
     * Enabled and disabled states also differ in text colour: dark grey when enabled, light grey
     * when disabled.
     */
    private void updateSendButton(boolean state) {
        if (state) {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setTextColor(Color.parseColor("#666666"));
        } else {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setTextColor(Color.parseColor("#B6B6B6"));
        }
    }

    private void updateVerifyButtonState() {
        // Verify is enabled when the number is either filled in or valid for the region shown, and
        // a code has been typed. For example, a typed valid +86 number with an empty code leaves
        // it disabled.
        if ((!TextUtils.isEmpty(mobile) || Utils.isValidPhone(countryCodeText.getText().subSequence(1, countryCodeText.getText().length()).toString(), phoneEditText.getText().toString()))
                && !TextUtils.isEmpty(codeEditText.getText())) {
            setButtonEnabled(verifyButton, true);
        } else {
            setButtonEnabled(verifyButton, false);
        }
    }


    private void registerMessenger() {
        if (getActivity() instanceof IActivityLifecycleController) {
            ((IActivityLifecycleController) getActivity()).addMessenger(this);
        }
    }

    private void unregisterMessenger() {
        if (getActivity() instanceof IActivityLifecycleController) {
            ((IActivityLifecycleController) getActivity()).removeMessenger(this);
        }
    }

    private String getCountryCodeDigits() {
        String text = countryCodeText.getText().toString();
        // "+852" gives "852". Text without a plus is returned unchanged.
        if (text.startsWith("+")) {
            return text.substring(1);
        } else {
            return text;
        }
    }

    /**
     * After get the country code data, just set the data
     *
     * @param countryCodeJsonObject
     */
    @Override
    public void setCountryCode(JSONObject countryCodeJsonObject) {
        // Both keys are read before any view changes, so a missing key throws, is caught and
        // printed, and leaves both views as they were.
        if (countryCodeJsonObject != null) {
            try {
                String name = countryCodeJsonObject.getString("name");
                String digits = countryCodeJsonObject.getString("code");
                chooseCountryCodeView.setText(name);
                countryCodeText.setText(digits);

                // The tip is toggled only when the phone field is editable, which is when no
                // number was filled in. Unlike initFromArguments, the code text here is compared
                // with its "+".
                if (this.phoneEditText.isEnabled()) {
                    if ("+86".equals(digits)) {
                        showSwitchTip();
                    } else {
                        hideSwitchTip();
                    }
                }
                // Region changes also reset the phone length limit.
                setPhoneMaxLength(digits);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setPhoneMaxLength(String digits) {
        if (digits == null) {
            return;
        }
        // Accepts the code with or without "+". "86" allows 11 digits, and any other region gets
        // Integer.MAX_VALUE, which is effectively no limit.
        if (digits.startsWith("+")) {
            digits = digits.substring(1);
        }
        int maxLength;
        if ("86".equals(digits)) {
            maxLength = 11;
        } else {
            maxLength = Integer.MAX_VALUE;
        }
        InputFilter lengthFilter = new InputFilter.LengthFilter(maxLength);
        // Replaces every filter on the phone field with this one length filter.
        phoneEditText.setFilters(new InputFilter[] {lengthFilter});
    }

    @Override
    public void resetInput(boolean clear) {
        if (clear) {
            // A filled-in number sits in a disabled field and survives the reset. The code field
            // is always cleared, which disables verify through its watcher.
            if (phoneEditText.isEnabled()) {
                phoneEditText.setText("");
            }
            codeEditText.setText("");
        }
    }

    @Override
    public void release() {
        // Only a running timer is cancelled here. A finished one was already nulled by
        // onCountDownFinished.
        if (countDownTimer != null && countDownTimer.isRunning()) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        unregisterMessenger();

        if (sendCodeButton != null) {
            // Detaching the click listeners stops later taps from starting requests. The text
            // watchers stay attached.
            sendCodeButton.setOnClickListener(null);
        }

        if (verifyButton != null) {
            verifyButton.setOnClickListener(null);
        }
    }


    // Static accessors used by the anonymous listeners

    private static BaseEditText getPhoneEditText(SmsFragment fragment) {
        return fragment.phoneEditText;
    }

    private static BaseImageView getClearPhoneView(SmsFragment fragment) {
        return fragment.clearPhoneView;
    }

    private static TextView getCountryCodeText(SmsFragment fragment) {
        return fragment.countryCodeText;
    }

    private static YodaCountDownTimer getCountDownTimer(SmsFragment fragment) {
        return fragment.countDownTimer;
    }

    private static BaseButton getSendCodeButton(SmsFragment fragment) {
        return fragment.sendCodeButton;
    }

    private static void setSendButtonEnabled(SmsFragment fragment, boolean enabled) {
        // Applies the same enabled state and text colour as updateSendButton, for use from the
        // listeners.
        fragment.updateSendButton(enabled);
    }

    private static void refreshVerifyButton(SmsFragment fragment) {
        fragment.updateVerifyButtonState();
    }

    private static BaseImageView getClearCodeView(SmsFragment fragment) {
        return fragment.clearCodeView;
    }

    private static BaseButton getVerifyButton(SmsFragment fragment) {
        return fragment.verifyButton;
    }

    private static BaseEditText getCodeEditText(SmsFragment fragment) {
        return fragment.codeEditText;
    }

    private static String getMobile(SmsFragment fragment) {
        return fragment.mobile;
    }

    private static void triggerSendCode(SmsFragment fragment) {
        // Re-enters sendCode, which sets codeSent, disables the button and issues a new request.
        fragment.sendCode();
    }

    private static void triggerCountDown(SmsFragment fragment) {
        // Restarts the 60-second countdown, cancelling any timer already running.
        fragment.startCountDown();
    }

}
