/*
 * Runs the SMS check step of password recovery: the user picks a dialing code, enters a phone
 * number, requests a code and submits it. Fields are bound in initViews and wired in setListeners
 * during onViewCreated. Clicks are validated here, stored in EPassportFindPasswordActivity, then
 * handed to EPassportVerifySmsPresenter, which reports back through the VerifySmsContract.View
 * callbacks. The presenter is created in onCreate and unsubscribed in onDestroy. A verify result
 * that has at least one account moves the host to the next step through OnStepCallBack.
 */
package com.meituan.epassport.manage.forgot.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.OnStepCallBack;
import com.meituan.epassport.base.constants.EPassportConstants;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.InputClearText;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.MobileDropModel;
import com.meituan.epassport.manage.EPassportAccountManager;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.forgot.FindPasswordConst;
import com.meituan.epassport.manage.forgot.contract.VerifySmsContract;
import com.meituan.epassport.manage.forgot.model.AccInfo;
import com.meituan.epassport.manage.forgot.presenter.EPassportVerifySmsPresenter;

/**
 * 快速找回密码fragment
 */
public class EPassportVerifySmsFragment extends BaseFragment implements VerifySmsContract.View {

    /**
     * These view fields stay null until initViews runs from onViewCreated, so the click handlers
     * and callbacks depend on the view having been created first.
     */
    public InputClearText phoneInput;
    public EPassportDropDown interCodeDropDown;
    public CountdownButton sendCodeButton;

    public InputClearText smsCodeInput;
    public Button commitButton;
    public TextView phoneInactiveText;

    public EPassportVerifySmsPresenter presenter;
    /**
     * The international dialing code sent with each request as a string. setListeners sets it to
     * 86 together with the default dropdown label, and a dropdown selection changes it.
     */
    public int areaCode;
    /**
     * Set only when the attached context implements OnStepCallBack. Otherwise it stays null and a
     * successful verification does not advance the flow.
     */
    public OnStepCallBack stepCallBack;
    /**
     * Selects the tracking scene through FindPasswordConst with step 0. It starts at 1 and is
     * replaced in onCreate by the "launch_type" argument.
     */
    public int launchType;

    /**
     * Stores the launch type under "launch_type", the same key that onCreate reads back.
     */
    public static EPassportVerifySmsFragment newInstance(int launchType) {
        EPassportVerifySmsFragment fragment = new EPassportVerifySmsFragment();
        Bundle args = new Bundle();
        args.putInt("launch_type", launchType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The default of 1 matches the fallback in onCreate, so a fragment built without arguments
     * tracks the same scene either way.
     */
    public EPassportVerifySmsFragment() {
        this.launchType = 1;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnStepCallBack) {
            stepCallBack = (OnStepCallBack) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            launchType = getArguments().getInt("launch_type", 1);
        }
        // The presenter exists before any view does. Its callbacks reach this fragment only after
        // the user acts on the views bound later.
        presenter = new EPassportVerifySmsPresenter(this);
        StatUtil.trackEvent(FindPasswordConst.getSceneId(launchType, 0));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epassport_fragment_verfiy_sms, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Page start and end use the same scene id and key, so onStart and onStop stay paired for
        // each visible period.
        StatUtil.trackPageStart(FindPasswordConst.getSceneId(launchType, 0),
                FindPasswordConst.getSceneKey(launchType, 0));
    }

    @Override
    public void onStop() {
        super.onStop();
        StatUtil.trackPageEnd(FindPasswordConst.getSceneId(launchType, 0),
                FindPasswordConst.getSceneKey(launchType, 0));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Releases the presenter's subscriptions when the fragment is destroyed. The null
            // check covers the case where onCreate never ran.
            presenter.unsubscribe();
        }
    }

    private void setListeners() {
        // setListeners runs on every view creation, so a recreated view returns to the default
        // label and to area code 86 even if another code was picked before.
        interCodeDropDown.setData(EPassportConstants.mobileDropModels);
        interCodeDropDown.setText(getString(R.string.epassport_phone_inter_code_default));
        areaCode = 86;

        // Clicking a dropdown that is already selected only clears its selected state; otherwise
        // the click opens the list.
        interCodeDropDown.setOnClickListener(this::toggleDropDown);
        interCodeDropDown.setOnItemClickListener(this::onDropDownItemSelected);
        sendCodeButton.setOnClickListener(this::sendVerifyCode);
        phoneInactiveText.setOnClickListener(this::onPhoneInactiveClick);
        commitButton.setOnClickListener(this::onNextClick);
    }

    private void toggleDropDown(View view) {
        if (view.isSelected()) {
            view.setSelected(false);
        } else {
            interCodeDropDown.show();
        }
    }

    /**
     * Items that are not MobileDropModel are ignored. A chosen model updates both the label and
     * areaCode; for example, a model whose inter code is 852 makes later requests send "852".
     */
    private void onDropDownItemSelected(Object item) {
        if (item instanceof MobileDropModel) {
            MobileDropModel model = (MobileDropModel) item;
            interCodeDropDown.setText(model.getName());
            areaCode = model.getInterCode();
        }
    }

    /**
     * Checks run in order: empty first, then mobile format. The first check that fails shows a
     * toast and returns, so no SMS request is made.
     */
    private void sendVerifyCode(View v) {
        String phoneNumberStr = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phoneNumberStr)) {
            ToastUtil.show(getContext(),
                    EpassportTextUtils.translate("ep_sdk_input_phone_number_v2", getString(R.string.epassport_login_phone_hint)));//请输入手机号
            return;
        }
        if (!RegularUtils.isMobileNumber(phoneNumberStr)) {
            ToastUtil.show(getContext(),
                    EpassportTextUtils.translate("ep_sdk_input_correct_phone_number",
                            StringUtils.getString(R.string.epassport_validate_phone_input_effective)));//输入正确的手机号
            return;
        }

        // 记录手机号
        EPassportFindPasswordActivity.savePhoneNumber(getActivity(), phoneNumberStr);
        // areaCode is passed as text, for example 86 becomes "86". The phone number is already
        // saved in the activity at this point, even if sending fails.
        presenter.sendSmsCode(String.valueOf(areaCode), phoneNumberStr);
    }

    /**
     * Opens customer service from the host activity and records the click with fixed tracking
     * identifiers.
     */
    private void onPhoneInactiveClick(View view) {
        EPassportAccountManager.openCustomerService(getHostActivity());
        StatUtil.trackClick(
                "40629587",
                "c_zcfttpbk", "b_eco_9tffu3pf_mc");
    }

    /**
     * The phone checks are repeated because the number may have changed after a code was sent. The
     * format is checked even though StateObservable enables the button only when both fields have
     * content. The SMS code is checked last.
     */
    private void onNextClick(View view) {
        String smsCodeStr = smsCodeInput.getText().toString();
        String phoneNumberStr = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phoneNumberStr)) {
            ToastUtil.show(getContext(),
                    EpassportTextUtils.translate("ep_sdk_input_phone_number_v2", getString(R.string.epassport_login_phone_hint)));//请输入手机号
            return;
        }
        if (!RegularUtils.isMobileNumber(phoneNumberStr)) {
            ToastUtil.show(getContext(),
                    EpassportTextUtils.translate("ep_sdk_input_correct_phone_number",
                    StringUtils.getString(R.string.epassport_validate_phone_input_effective)));//输入正确的手机号
            return;
        }
        if (TextUtils.isEmpty(smsCodeStr)) {
            ToastUtil.show(getContext(),
                    EpassportTextUtils.translate("ep_sdk_please_enter_verification_code",
                    getString(R.string.epassport_dialog_captcha_is_null)));//请输入验证码
            return;
        }
        // The code is saved in the activity before verification. On success only the account info
        // is added in showAccInfo.
        EPassportFindPasswordActivity.saveSmsCode(getActivity(), smsCodeStr);
        presenter.verifySmsCode(String.valueOf(areaCode), phoneNumberStr, smsCodeStr);
    }

    /**
     * Each label takes a translated string keyed by an "ep_sdk_" name, with a string resource
     * passed as the fallback.
     */
    private void initViews(View view) {
        ((TextView) view.findViewById(R.id.mobile_area_code)).setText(
                EpassportTextUtils.translate("ep_sdk_area_code",
                StringUtils.getString(R.string.epassport_pw_mark_text)));
        ((TextView) view.findViewById(R.id.tv_mobile)).setText(
                EpassportTextUtils.translate("ep_sdk_phone_number",
                StringUtils.getString(R.string.epassport_phone_bind_phone)));
        ((TextView) view.findViewById(R.id.tv_mobile_verfiy_code)).setText(
                EpassportTextUtils.translate("ep_sdk_verification_code",
                StringUtils.getString(R.string.epassport_captcha_number)));
        phoneInput = (InputClearText) view.findViewById(R.id.phone_number_ict);
        phoneInput.setHint(EpassportTextUtils.translate("ep_sdk_input_phone_number_v2",
                StringUtils.getString(R.string.epassport_phone_number)));
        sendCodeButton = (CountdownButton) view.findViewById(R.id.send_verify_code_btn);
        sendCodeButton.setText(EpassportTextUtils.translate("ep_sdk_get_verification_code",
                StringUtils.getString(R.string.epassport_retrieve_code)));
        smsCodeInput = (InputClearText) view.findViewById(R.id.sms_code_ict);
        smsCodeInput.setHint(EpassportTextUtils.translate("ep_sdk_please_enter_verification_code",
                StringUtils.getString(R.string.epassport_sms_captcha)));
        phoneInactiveText = (TextView) view.findViewById(R.id.btn_phone_inactive_first);
        phoneInactiveText.setText(EpassportTextUtils.translate("ep_sdk_phone_number_disabled_v2",
                StringUtils.getString(R.string.whether_phone_out_of_service)));
        commitButton = (Button) view.findViewById(R.id.commit_btn);
        commitButton.setText(EpassportTextUtils.translate("ep_sdk_next_step",
                StringUtils.getString(R.string.epassport_next_step)));
        interCodeDropDown = (EPassportDropDown) view.findViewById(R.id.inter_code_tv);
        // When the countdown finishes, the send button is enabled again so another code can be
        // requested.
        sendCodeButton.setCompletionListener(() -> {
            enableSendButton();
        });
        // Whether the phone-inactive link shows, and the commit button's background, come from the
        // shared BizThemeManager settings.
        phoneInactiveText.setVisibility(
                BizThemeManager.INSTANCE.isPhoneInactiveVisible() ? View.VISIBLE : View.GONE);
        commitButton.setBackgroundResource(BizThemeManager.INSTANCE.getButtonBackground());
        // the commit button is enabled only while both inputs have content
        StateObservable.create().addObservable(phoneInput).addObservable(smsCodeInput).addView(commitButton);
    }

    private void enableSendButton() {
        sendCodeButton.setButtonEnabled();
    }

    @Override
    public void showError(Throwable error) {
        // Skips error handling when the activity is no longer valid, because the presenter's
        // result can arrive after the user has left the screen.
        if (LifecycleUtils.isActivityInvalid(getActivity())) {
            return;
        }

        handleError(error);
    }

    @Override
    public void showSendSuccess() {
        // The countdown starts only on a successful send, so a failed send leaves the button
        // available. The null check covers a callback that arrives before initViews.
        if (sendCodeButton != null) {
            sendCodeButton.startCountdown();
        }
    }

    @Override
    public void showAccInfo(AccInfo accInfo) {
        if (LifecycleUtils.isActivityInvalid(getActivity())) {
            return;
        }

        // A null account list or an empty one returns with no message and no navigation, so the
        // user stays on this step.
        if (accInfo == null || accInfo.getList() == null || accInfo.getList().size() == 0) {
            return;
        }
        // The account info is saved before nextStep so the next step can read it from the
        // activity.
        EPassportFindPasswordActivity.saveAccInfo(getActivity(), accInfo);
        if (stepCallBack != null) {
            stepCallBack.nextStep();
        }
    }

    /**
     * A send failure goes through the same activity check and handleError path as a verify
     * failure.
     */
    @Override
    public void showSendError(Throwable error) {
        if (LifecycleUtils.isActivityInvalid(getActivity())) {
            return;
        }

        handleError(error);
    }

    /**
     * Returns null when the fragment is not attached. onPhoneInactiveClick passes this value to
     * openCustomerService.
     */
    @Override
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    /**
     * Loading state is shown through BaseFragment's showProgress; hideLoading reverses it with
     * false.
     */
    @Override
    public void showLoading() {
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        showProgress(false);
    }

}
