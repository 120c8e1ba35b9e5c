/*
 * Shows a screen that asks the signed-in account to bind a mobile number, with a dialing-code
 * drop-down, an SMS code field with a countdown timer, and bind and skip buttons. The presenter is
 * created in onCreate because the views built in onCreateView register their Rx streams in the
 * presenter's subscription list. After the views exist, the host activity's intent is handed to
 * the presenter, which answers through the view methods below. The callback decides what happens
 * after a bind success or a close; when it returns false, the fragment finishes the host activity
 * itself.
 */
package com.meituan.epassport.manage.loginbind;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.constants.EPassportConstants;
import com.meituan.epassport.base.login.model.AccountInfoNew;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.ui.ViewUtils;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.base.widgets.TimerTextView;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.MobileDropModel;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.TipsDialog;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class EPassportLoginBindPhoneFragment extends BaseFragment implements IEPassportLoginBindPhoneView {

    public SimpleActionBar actionBar;
    public TextView accountTipsView;
    /**
     * Created in onCreate, before onCreateView, so initListeners can add subscriptions to it.
     */
    public EPassportLoginBindPhonePresenter presenter;

    public EditText phoneInput;
    public TimerTextView smsCodeTimer;
    public EditText codeInput;
    public Button bindButton;
    public TextView skipButton;

    public FrameLayout interCodeLayout;
    public EPassportDropDown interCodeDropDown;
    /**
     * Dialing code sent with both the SMS request and the bind request. It starts at 86 and is
     * replaced when the user picks an entry from the drop-down.
     */
    public int interCode;

    /**
     * The constructor supplies a default instance, and setCallback can replace it. Its
     * onBindSuccess and onClose results decide whether this fragment finishes the host activity.
     */
    public EPassportLoginBindPhoneCallback callback;

    public static EPassportLoginBindPhoneFragment newInstance() {
        return new EPassportLoginBindPhoneFragment();
    }

    public EPassportLoginBindPhoneFragment() {
        callback = new EPassportLoginBindPhoneCallback();
    }

    public void setCallback(EPassportLoginBindPhoneCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, since initViews calls initListeners, which uses
        // presenter.getSubscriptions().
        presenter = new EPassportLoginBindPhonePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epassport_fragment_login_bind_phone, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // By this point initViews has bound every view, so presenter callbacks such as
        // onAccountInfo can write to them.
        presenter.onIntentReceived(getHostActivity().getIntent());
    }

    @Override
    public void onAccountInfo(AccountInfoNew accountInfo, String token) {
        // Skips the update if the presenter reports account info without an account, or if the
        // view is not bound yet.
        if (accountTipsView == null || accountInfo == null){
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("account", accountInfo.getLogin());
        // The translated text gets the login through the "account" parameter. If no translation
        // exists, the fallback sentence has the login formatted into the same place.
        accountTipsView.setText(EpassportTextUtils.translateWithParams("ep_sdk_account_not_bind_phone_number",
                params,
                String.format("您的账号 %s 未绑定手机号，存在风险，绑定后可使用手机号登录", accountInfo.getLogin())));
    }

    /**
     * Each label goes through translate with a key and a resource-string fallback. Listeners and
     * the drop-down are set up last because they need every view found above, including
     * interCodeLayout.
     */
    private void initViews(View view) {
        accountTipsView = (TextView) view.findViewById(R.id.account_name_tips);
        actionBar = (SimpleActionBar) view.findViewById(R.id.title_bar);
        ((TextView) view.findViewById(R.id.tv_title))
                .setText(EpassportTextUtils.translate("ep_sdk_bind_phone_number",
                        StringUtils.getString(R.string.epassport_bind_phone)));
        ((TextView) view.findViewById(R.id.tv_mobile))
                .setText(EpassportTextUtils.translate("ep_sdk_phone_number",
                        StringUtils.getString(R.string.epassport_phone_bind_phone)));
        phoneInput = ((EditText) view.findViewById(R.id.phoneEt));
        phoneInput.setHint(EpassportTextUtils.translate("ep_sdk_input_phone_number",
                StringUtils.getString(R.string.epassport_phone_bind_input_phone_tips)));
        ((TextView) view.findViewById(R.id.tv_code))
                .setText(EpassportTextUtils.translate("ep_sdk_verification_code",
                        StringUtils.getString(R.string.epassport_phone_bind_code)));
        smsCodeTimer = ((TimerTextView) view.findViewById(R.id.smsCodeTtv));
        smsCodeTimer.setText(EpassportTextUtils.translate("ep_sdk_get_verification_code",
                StringUtils.getString(R.string.epassport_retrieve_code)));
        codeInput = ((EditText) view.findViewById(R.id.codeEt));
        codeInput.setHint(EpassportTextUtils.translate("ep_sdk_input_sms_verification_code",
                StringUtils.getString(R.string.epassport_phone_bind_input_code_tips)));
        bindButton = ((Button) view.findViewById(R.id.bindBut));
        bindButton.setText(EpassportTextUtils.translate("ep_sdk_bind",
                StringUtils.getString(R.string.epassport_phone_bind_btn_tips)));
        skipButton = ((TextView) view.findViewById(R.id.skipBtn));
        skipButton.setText(EpassportTextUtils.translate("ep_sdk_not_bind_temporarily",
                StringUtils.getString(R.string.epassport_phone_bind_skip)));
        interCodeLayout = (FrameLayout)view.findViewById(R.id.inter_code_layout);
        initListeners();
        initInterCodeDropDown();
    }

    private void initListeners() {
        actionBar.showBackButton();
        // Back does the same thing as skip: it asks the presenter for the next step instead of
        // just popping the screen.
        actionBar.setOnBackClickListener(this::onBackClick);
        // textChanges emits the current text as soon as it subscribes, so the timer's enabled
        // state is right from the start, not only after the first edit.
        presenter.getSubscriptions().add(RxTextView.textChanges(phoneInput).subscribe(this::onPhoneChanged));

        // throttleFirst drops any further taps within one second of a tap, so a double tap sends a
        // single bind request.
        presenter.getSubscriptions().add(RxView.clicks(bindButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBindClick));
        presenter.getSubscriptions().add(RxView.clicks(smsCodeTimer)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onSendCodeClick));

        // Both text streams emit right away, so combineLatest produces a value at once and again
        // on every keystroke in either field, keeping the bind button's state current.
        presenter.getSubscriptions().add(Observable.combineLatest(
                RxTextView.textChanges(phoneInput),
                RxTextView.textChanges(codeInput),
                EPassportLoginBindPhoneFragment::isInputReady)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setBindEnabled));
        presenter.getSubscriptions().add(RxView.clicks(skipButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSkipClick));
    }

    private void onBackClick(View view) {
        if (presenter != null) {
            presenter.onNextStep();
        }
    }

    private void onPhoneChanged(CharSequence phone) {
        // The code can only be requested once the typed number passes RegularUtils.isValidPhone.
        smsCodeTimer.setEnabled(RegularUtils.isValidPhone(phone.toString()));
    }

    private void onBindClick(Void v) {
        // Sends the SDK's current token with the selected dialing code and the trimmed phone and
        // code.
        presenter.bindMobile(EPassportSdkManager.getToken(), getInterCode(), getPhone(), getCode());
    }

    private void onSendCodeClick(Void v) {
        presenter.sendSmsCode(getInterCode(), getPhone());
    }

    /**
     * Takes CharSequence so it works both with the Rx text streams and with getText() in
     * hideLoading.
     */
    private static Boolean isInputReady(CharSequence phone, CharSequence code) {
        return !StringUtils.isEmpty(phone, code);
    }

    private void setBindEnabled(Boolean enabled) {
        bindButton.setEnabled(enabled);
    }

    private void onSkipClick(Void v) {
        presenter.onNextStep();
    }

    private int getInterCode() {
        return interCode;
    }

    private String getPhone() {
        // Trimming keeps stray spaces from being sent as part of the number.
        return phoneInput.getText().toString().trim();
    }

    private String getCode() {
        return codeInput.getText().toString().trim();
    }

    private void initInterCodeDropDown() {
        // Without the input views there is no form to attach a dialing code to, so nothing is
        // created.
        if (phoneInput == null) {
            return;
        }
        // default international dialing code
        interCode = 86;
        // The drop-down starts with the default label resource, which matches the interCode of 86
        // set just before. That way a user who never opens it still sends a defined code.
        interCodeDropDown = ViewUtils.createDropDown(getActivity(), EPassportConstants.mobileDropModels,
                getString(R.string.epassport_phone_inter_code_default),
                this::onInterCodeSelected);
        interCodeLayout.addView(interCodeDropDown);
    }

    private void onInterCodeSelected(Object model) {
        // Selections that are not a MobileDropModel are ignored, so both the label and interCode
        // stay unchanged.
        if (model instanceof MobileDropModel) {
            MobileDropModel code = (MobileDropModel) model;
            interCodeDropDown.setText(code.getName());
            interCode = code.getInterCode();
        }
    }

    private void finishActivity() {
        getHostActivity().finish();
    }

    @Override
    public void onSmsCodeSent() {
        ToastUtil.show(getHostActivity(), EpassportTextUtils.translate("ep_sdk_verification_code_sent_successfully",
                StringUtils.getString(R.string.epassport_phone_bind_send_sms_success)));
        // The countdown starts only after the presenter reports a successful send, so a failed
        // request leaves the button ready to retry.
        smsCodeTimer.startCountdown();
    }

    @Override
    public void onSendSmsCodeError(Throwable throwable) {
        // Server errors other than 1044 show the server's own message. Anything that is not a
        // ServerException, such as a network failure, gets a generic send-failed toast.
        if (throwable instanceof ServerException) {
            ServerException exception = (ServerException) throwable;
            // 1044: the phone number is already bound to another account
            if (exception.code == 1044) {
                // A dialog rather than a toast, since the user must pick a different number; its
                // single button only dismisses it.
                TipsDialog.create(getHostActivity())
                        .setTitleText(EpassportTextUtils.translate("ep_sdk_bind_failed",
                                StringUtils.getString(R.string.epassport_phone_bind_fail)))
                        .setTipsText(EpassportTextUtils.translate("ep_sdk_phone_number_already_bind_account",
                                StringUtils.getString(R.string.epassport_phone_bind_fail_tips)))
                        .setButtonText(EpassportTextUtils.translate("ep_sdk_i_know",
                                StringUtils.getString(R.string.epassport_i_know)), TipsDialog::dismiss).show();
            } else {
                ToastUtil.show(getHostActivity(), exception.errorMessage);
            }
        } else {
            ToastUtil.show(getHostActivity(), EpassportTextUtils.translate("ep_sdk_verification_code_send_failed",
                    StringUtils.getString(R.string.epassport_phone_bind_send_sms_fail)));
        }
    }

    @Override
    public void onVerifyRequired(String userId, String token) {
        // Used as the bind-success path. If the callback returns true, the caller handles the
        // outcome; if it returns false, the fragment shows a success toast and closes the host
        // activity.
        if (!callback.onBindSuccess()) {
            ToastUtil.show(getHostActivity(), EpassportTextUtils.translate("ep_sdk_bind_success",
                    StringUtils.getString(R.string.epassport_phone_bind_success)));
            finishActivity();
        }
    }

    @Override
    public void onBindMobileError(Throwable throwable) {
        // Server failures show the server's message; other failures show a generic bind-failed
        // text.
        if (throwable instanceof ServerException) {
            ServerException exception = (ServerException) throwable;
            ToastUtil.show(getHostActivity(), exception.errorMessage);
        } else {
            ToastUtil.show(getHostActivity(), EpassportTextUtils.translate("ep_sdk_bind_failed",
                    StringUtils.getString(R.string.epassport_phone_bind_fail)));
        }
    }

    @Override
    public void showNextStep() {
        // Reached through onNextStep from both back and skip. The activity is finished unless the
        // callback reports that it handled the close.
        if (!callback.onClose()) {
            finishActivity();
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    @Override
    public void showLoading() {
        // Disabling bind while a request is in flight stops a second submission, in addition to
        // the one-second throttle.
        setBindEnabled(false);
    }

    @Override
    public void hideLoading() {
        // Recomputes from the current fields instead of simply enabling, so if a field was cleared
        // during the request the button stays disabled.
        setBindEnabled(isInputReady(phoneInput.getText(), codeInput.getText()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The Rx streams from initListeners were added to the presenter's subscriptions, so the
        // presenter is the place where they are released.
        presenter.unsubscribe();
    }
}
