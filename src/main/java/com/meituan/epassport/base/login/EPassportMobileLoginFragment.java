/*
 * Runs a phone-number login screen. The fragment inflates its layout, puts a country-code dropdown
 * inside the phone field and a countdown "get code" button inside the code field, and ties the
 * login button's enabled state to the privacy view and both inputs. Sending an SMS code,
 * requesting a voice code and submitting a login each validate the inputs, remove spaces and pass
 * the values to an OnMobileLoginListener; the fragment makes no requests itself. The loginType
 * field is shared between these paths, and the countdown only starts when startCountdown is called
 * from outside.
 */
package com.meituan.epassport.base.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.R;
import com.meituan.epassport.base.constants.EPassportConstants;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.PrivacyView;
import com.meituan.epassport.base.ui.ViewUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.MobileDropModel;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class EPassportMobileLoginFragment extends BaseFragment {

    public EPassportFormEditText mobileInput;
    public EPassportFormEditText smsCodeInput;
    public Button loginButton;
    public TextView voiceLoginView;
    public EPassportDropDown interCodeDropDown;
    /**
     * Country calling code sent with every code request and login. setupInterCodeDropDown sets it
     * to 86, and picking a dropdown item replaces it with that item's code.
     */
    public int interCode;

    public CountdownButton countdownButton;
    public PrivacyView privacyView;

    public OnMobileLoginListener listener;
    /**
     * Starts as "SMS". requestVoiceCode switches it to "VOICE", and sendSmsCaptcha switches it back
     * to "SMS", so logins report the type of the last code requested.
     */
    public String loginType;

    public EPassportMobileLoginFragment() {
        loginType = "SMS";
    }

    public void setListener(OnMobileLoginListener listener) {
        this.listener = listener;
    }

    public static EPassportMobileLoginFragment newInstance() {
        return new EPassportMobileLoginFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.epassport_fragment_mobile_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs here, after inflation, so that its findViewById lookups find the views of
        // the inflated layout.
        initViews(view);
    }

    public void initViews(View rootView) {
        mobileInput = (EPassportFormEditText) rootView.findViewById(R.id.ep_input_mobile);
        smsCodeInput = (EPassportFormEditText) rootView.findViewById(R.id.ep_input_smscode);
        loginButton = (Button) rootView.findViewById(R.id.mobile_login_btn);
        voiceLoginView = (TextView) rootView.findViewById(R.id.tv_voice_login);

        loginButton.setBackgroundResource(BizThemeManager.INSTANCE.getButtonBackground());

        privacyView = (PrivacyView) rootView.findViewById(R.id.privacy_view);

        // Both setup calls must come after the field lookups above, because each one returns early
        // when its input field is null.
        setupInterCodeDropDown();
        setupCountdownButton();

        // throttleFirst lets the first click through and drops any further clicks for one second,
        // so a quick double tap submits only once.
        RxView.clicks(loginButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onMobileLoginClicked(aVoid);
                    }
                });
        RxView.clicks(voiceLoginView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onVoiceLoginClicked(aVoid);
                    }
                });
        // Ties the privacy state and both inputs to the login button's enabled state
        StateObservable.create()
                .addSource(privacyView)
                .addEditText(mobileInput.getEditText())
                .addEditText(smsCodeInput.getEditText())
                .bindTarget(loginButton);
    }

    private void onMobileLoginClicked(Void aVoid) {
        submitSmsLogin();
    }

    private void onVoiceLoginClicked(Void aVoid) {
        requestVoiceCode();
    }

    private void setupInterCodeDropDown() {
        if (mobileInput == null) {
            return;
        }
        // The default is set before the dropdown is built, so it still applies when no item is
        // ever picked.
        interCode = 86;
        interCodeDropDown = ViewUtils.createDropDown(getActivity(),
                EPassportConstants.mobileDropModels,
                getString(R.string.epassport_phone_inter_code_default), new ViewUtils.OnDropDownItemClickListener() {
                    @Override
                    public void onItemClick(Object item) {
                        onInterCodeSelected(item);
                    }
                });
        // If createDropDown returns null, nothing is attached to the phone field and interCode
        // stays at 86.
        if (interCodeDropDown != null) {
            mobileInput.addLeftView(interCodeDropDown);
        }
    }

    private void onInterCodeSelected(Object item) {
        // Any item that is not a MobileDropModel is ignored, so both the label and interCode stay
        // as they were.
        if (item instanceof MobileDropModel) {
            MobileDropModel model = (MobileDropModel) item;
            interCodeDropDown.setText(model.getName());
            interCode = model.getInterCode();
        }
    }

    private void setupCountdownButton() {
        if (smsCodeInput == null) {
            return;
        }
        countdownButton = new CountdownButton(getContext());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        countdownButton.setLayoutParams(params);
        countdownButton.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.epassport_sign_up_color_get_captcha));
        countdownButton.setTextSize(14f);
        countdownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.epassport_color_transparent));
        countdownButton.setText(getString(R.string.epassport_retrieve_code));
        countdownButton.setNeedThemeColor(true);
        countdownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSmsCaptcha(v);
            }
        });
        // When the countdown finishes, the button is enabled again so the user can ask for another
        // code.
        countdownButton.setCompletionListener(new CountdownButton.OnCompletionListener() {
            @Override
            public void onCompleted() {
                enableCountdownButton();
            }
        });
        smsCodeInput.addRightView(countdownButton);
    }

    private void sendSmsCaptcha(View view) {
        // This check comes before validation, so with no listener set a tap does nothing and shows
        // no error. requestVoiceCode checks the listener only after validating.
        if (listener == null) {
            return;
        }
        if (!validateField(mobileInput, true)) {
            showToast(R.string.epassport_mobile_can_not_be_null);
            return;
        }
        // All spaces are removed, so a number typed as "138 0000 0000" is sent as "13800000000".
        String mobile = mobileInput.getText().replace(" ", "");
        // Resetting the type here means a login after a voice request followed by an SMS request
        // reports "SMS".
        loginType = "SMS";
        listener.onSendSmsCode(interCode, mobile);
    }

    private void enableCountdownButton() {
        countdownButton.setButtonEnabled();
    }

    public void submitSmsLogin() {

        // When validation fails, the field error and a toast are already shown, and nothing
        // reaches the listener.
        if (!validateLoginInput()) {
            return;
        }
        String loginName = mobileInput.getText().replace(" ", "");
        String passwd = smsCodeInput.getText().replace(" ", "");

        if (listener != null) {
            // The type sent is set by the last code request. If no code was requested, it is still
            // the constructor's "SMS".
            listener.onMobileLogin(interCode, loginName, passwd, loginType);
        }
    }

    private boolean validateLoginInput() {
        // The phone number is checked first and the method returns at once, so when both fields
        // are empty only the phone field shows an error.
        if (!validateField(mobileInput, true)) {
            showToast(R.string.epassport_login_phone_number_hint);
            return false;
        }
        if (!validateField(smsCodeInput, false)) {
            showToast(R.string.epassport_retrieve_code_hint);
            return false;
        }
        return true;
    }

    private void requestVoiceCode() {
        if (!validateField(mobileInput, true)) {
            showToast(R.string.epassport_mobile_can_not_be_null);
            return;
        }
        String mobile = mobileInput.getText().replace(" ", "");
        // The type changes before the listener check, so it becomes "VOICE" even when no listener
        // is set.
        loginType = "VOICE";
        if (listener != null) {
            listener.onSendVoiceCode(interCode, mobile);
        }
    }

    /**
     * A field counts as empty after its spaces are removed, so "   " fails. A null field returns
     * false with no message. isMobile only picks the phone or code error text, and any content
     * that is not empty passes without a format check.
     */
    private boolean validateField(EPassportFormEditText field, boolean isMobile) {
        if (field != null) {
            final String content = field.getText().replace(" ", "");
            if (StringUtils.isEmpty(content)) {
                if (isMobile) {
                    field.setErrorMsg(field.getContext().getString(R.string.epassport_register_error_need_phone));
                } else {
                    field.setErrorMsg(field.getContext().getString(R.string.epassport_register_error_need_captcha));
                }
                field.setErrorViewState();
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Does nothing when countdownButton was never created, for example before the view exists or
     * when the code field was missing.
     */
    public void startCountdown() {
        if (countdownButton != null) {
            countdownButton.start();
        }
    }
}
