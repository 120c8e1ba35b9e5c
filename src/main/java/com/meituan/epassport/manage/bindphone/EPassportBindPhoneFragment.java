/*
 * Screen for binding a new phone number: the user picks a country code, types a phone number,
 * requests an SMS code and submits it. Taps are passed to the presenter, which reports back
 * through the view callbacks below. A plugin hook gets the first chance to handle send failures,
 * bind success and bind failures. Otherwise the fragment shows a toast or dialog, or finishes its
 * activity. The old-phone callbacks and generic error callbacks are left empty, because this
 * screen only calls the new-phone requests.
 */
package com.meituan.epassport.manage.bindphone;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.constants.EPassportConstants;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.base.ui.ViewUtils;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.MobileDropModel;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.TipsDialog;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.plugins.EPassportManagerPlugins;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 绑定手机号码的fragment
 */
public class EPassportBindPhoneFragment extends BaseFragment implements IEPassportRebindPhoneView {

    /**
     * presenter 负责绑定手机号相关的逻辑
     */
    public EPassportRebindPhonePresenter presenter;

    /**
     * actionBar
     */
    public SimpleActionBar actionBar;

    /**
     * 手机号码输入框
     */
    public EPassportFormEditText phoneField;

    /**
     * sms验证码
     */
    public EPassportFormEditText smsCodeField;

    /**
     * 绑定button
     */
    public Button bindButton;

    /**
     * 国家选择dropdown
     */
    public EPassportDropDown countryCodeDropDown;

    /**
     * 倒计时button
     */
    public CountdownButton countdownButton;

    /**
     * 选中的国家code
     */
    public int countryCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built here, before onCreateView, so every listener wired in initViews
        // can reach it. onDestroy clears its subscriptions, which pairs with this creation.
        presenter = new EPassportRebindPhonePresenter(this);
    }

    /**
     * 创建bindPhone的Fragment对象
     */
    public static EPassportBindPhoneFragment newInstance() {
        return new EPassportBindPhoneFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.epassport_fragment_bind_phone, container, false);
        initViews(view);
        return view;
    }

    /**
     * 初始化控件
     */
    private void initViews(View view) {
        actionBar = (SimpleActionBar) view.findViewById(R.id.action_bar);
        // Every visible text is looked up by key through EpassportTextUtils.translate, with a
        // built-in text passed alongside each key.
        actionBar.setTitle(EpassportTextUtils.translate("ep_sdk_bind_phone_number", StringUtils.getString(R.string.epassport_bind_phone)));
        phoneField = (EPassportFormEditText) view.findViewById(R.id.phoneEt);
        phoneField.setLabelViewText(EpassportTextUtils.translate("ep_sdk_phone_number", "手机号"));
        phoneField.setContentViewHint(EpassportTextUtils.translate("ep_sdk_input_phone_number", "输入手机号"));

        smsCodeField = (EPassportFormEditText) view.findViewById(R.id.smsCodeEt);
        smsCodeField.setLabelViewText(EpassportTextUtils.translate("ep_sdk_verification_code", "验证码"));
        smsCodeField.setContentViewHint(EpassportTextUtils.translate("ep_sdk_input_sms_verification_code", "输入短信验证码"));

        bindButton = (Button) view.findViewById(R.id.bindBut);
        bindButton.setText(EpassportTextUtils.translate("ep_sdk_complete", StringUtils.getString(R.string.epassport_complete)));
        bindButton.setBackgroundResource(BizThemeManager.INSTANCE.getButtonBackgroundRes());
        // Order matters here. The dropdown and countdown button are attached to phoneField and
        // smsCodeField, so those must be found first. bindListeners must run last, because its
        // text-change subscription touches countdownButton at once.
        initCountryCodeDropDown();
        initCountdownButton();
        bindListeners();
    }

    /**
     * 初始化countdown 更新sms button
     */
    private void initCountdownButton() {
        // If the SMS field is missing, no countdown button is created. Later callbacks such as
        // onNewSmsCodeSent check for null because of this.
        if (smsCodeField == null) {
            return;
        }
        countdownButton = new CountdownButton(getContext());
        // The button is a fixed 110dp wide, converted to pixels for the current screen density.
        // Its height wraps its text.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtils.dpToPx(getContext(), 110.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        countdownButton.setLayoutParams(params);
        countdownButton.setTextColor(BizThemeManager.INSTANCE.getThemeColor());
        countdownButton.setTextSize(14f);
        countdownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.epassport_color_transparent));
        countdownButton.setText(EpassportTextUtils.translate("ep_sdk_get_verification_code", StringUtils.getString(R.string.epassport_retrieve_code)));
        // throttleFirst lets the first tap through and drops further taps for one second, so a
        // double tap sends only one SMS request.
        RxView.clicks(countdownButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                sendSmsCode(aVoid);
            }
        });
        // When the countdown runs out, the button is re-enabled so the user can request another
        // code.
        countdownButton.setCompletionListener(new CountdownButton.OnCompletionListener() {
            @Override
            public void onCompleted() {
                enableCountdownButton();
            }
        });
        smsCodeField.addRightView(countdownButton);
    }

    /**
     * 发送验证码
     *
     * @param aVoid aVoid
     */
    private void sendSmsCode(Void aVoid) {
        // Uses the selected country code and the trimmed phone text. The only check before this is
        // the enabled state set in onPhoneTextChanged.
        presenter.requestNewSmsCode(countryCode, getPhone());
    }

    /**
     * smsCode 倒计时完成之后的修改button状态
     */
    private void enableCountdownButton() {
        countdownButton.setButtonEnabled();
    }

    /**
     * 初始化国家code
     */
    private void initCountryCodeDropDown() {
        if (phoneField == null) {
            return;
        }
        // Defaults to 86 until the user picks an entry from the dropdown. Both send and bind
        // requests read this field.
        countryCode = 86;
        countryCodeDropDown = com.meituan.epassport.base.ui.ViewUtils.createDropDown(getActivity(), EPassportConstants.mobileDropModels, getString(R.string.epassport_phone_inter_code_default), new com.meituan.epassport.base.ui.ViewUtils.OnDropDownItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                onCountryCodeSelected(item);
            }
        });
        phoneField.addLeftView(countryCodeDropDown);
    }

    /**
     * 选中国家的code
     *
     * @param item 当前item
     */
    private void onCountryCodeSelected(Object item) {
        // Only MobileDropModel items are handled. Any other item leaves both the label and
        // countryCode unchanged.
        if (item instanceof MobileDropModel) {
            MobileDropModel mobileDropModel = (MobileDropModel) item;
            countryCodeDropDown.setText(mobileDropModel.getName());
            // The dropdown label shows the entry name, while the numeric inter code is what gets
            // sent. For example, picking an entry with inter code 852 makes the next request send
            // 852.
            countryCode = mobileDropModel.getInterCode();
        }
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        actionBar.showBackButton();
        // RxTextView.textChanges emits the current text as soon as it is subscribed. As a result,
        // the countdown button starts disabled while the phone field is empty.
        RxTextView.textChanges(phoneField.getEditText()).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                onPhoneTextChanged(charSequence);
            }
        });

        // 点击事件
        RxView.clicks(bindButton).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onBindButtonClick(aVoid);
            }
        });

        // 输入框都有内容时才可点击绑定按钮
        StateObservable.create().addObservable(phoneField.getEditText()).addObservable(smsCodeField.getEditText()).addView(bindButton);
    }

    /**
     * 手机号变化
     *
     * @param charSequence 字符变化
     */
    private void onPhoneTextChanged(CharSequence charSequence) {
        // The SMS button is enabled only when RegularUtils accepts the whole current text as a
        // phone number. This is re-evaluated on every edit.
        countdownButton.setEnabled(RegularUtils.isValidPhone(charSequence.toString()));
    }

    /**
     * 绑定按钮点击
     *
     * @param aVoid aVoid
     */
    private void onBindButtonClick(Void aVoid) {
        presenter.verifyNewPhone(countryCode, getPhone(), getSmsCode(), 0);
    }

    /**
     * Empty because this screen never starts the old-phone flow.
     */
    @Override
    public void onOldSmsCodeSent() {
    }

    @Override
    public void showNewSmsError(Throwable e) {
        // If the hook returns true, it has taken care of the failure, and no toast is shown.
        if (EPassportManagerPlugins.getBindPhoneHook().handleSendCodeFailure(getHostActivity(), e)) {
            return;
        }
        // Only ServerException carries a message to show. Any other error type passes silently.
        if (e instanceof ServerException) {
            showToast(((ServerException) e).getErrorMsg());
        }
    }

    @Override
    public void showVerifyOldError(Throwable e) {
    }

    @Override
    public void onOldPhoneVerified() {
    }

    @Override
    public void onNewSmsCodeSent() {
        // The countdown starts only after the presenter reports the code was sent, not when the
        // button is tapped.
        if (countdownButton != null) {
            countdownButton.startCountdown();
        }
    }

    @Override
    public void onNewPhoneVerified(String name, String phone) {
        // A hook that returns true takes over completely. Otherwise the user sees a success toast
        // and the host activity is closed.
        if (EPassportManagerPlugins.getBindPhoneHook().handleBindPhone(getHostActivity(), name, phone)) {
            return;
        }
        ToastUtil.show(getHostActivity(), EpassportTextUtils.translate("ep_sdk_bind_success", StringUtils.getString(R.string.epassport_bind_success)));
        getHostActivity().finish();
    }

    @Override
    public void showVerifyNewError(Throwable e) {
        // Same hook-first pattern as showNewSmsError, using the bind-failure hook instead.
        if (EPassportManagerPlugins.getBindPhoneHook().handleBindPhoneFailure(getHostActivity(), e)) {
            return;
        }
        if (e instanceof ServerException) {
            showToast(((ServerException) e).getErrorMsg());
        }
    }

    @Override
    public void showPhoneConflict(final Map<String, String> params, String content) {
        // Shown when the number is already bound elsewhere. The server text is passed to the
        // dialog under the "content" key.
        EPassportAlreadyBindPhoneDialog dialog = new EPassportAlreadyBindPhoneDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        dialog.setArguments(bundle);
        dialog.setOnDialogButtonClickListener(new EPassportAlreadyBindPhoneDialog.OnDialogButtonClickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onBindCurrentAccount() {
                // Binding here anyway resends the same request with forcebind set to 1. The map
                // from the presenter is changed in place, so anyone else holding it also sees the
                // flag.
                params.put("forcebind", String.valueOf(1));
                presenter.verifyNewMobileSmsCode(params);
            }
        });
        // Shown through the fragment's own FragmentManager under the tag "dialog".
        dialog.show(getFragmentManager(), "dialog");
    }

    /**
     * Generic and Yoda errors are ignored on this screen. The hooks and toasts above cover the
     * errors it reports.
     */
    @Override
    public void showError(Throwable e) {
        //do nothing
    }

    @Override
    public void showError2(Throwable e) {
        //do nothing
    }

    @Override
    public void onYodaError() {
        //do nothing
    }

    @Override
    public void onRequestError(Throwable e) {
        //do nothing
    }

    @Override
    public void showAccountLimitError(Throwable e) {
        // The single button dismisses the dialog and finishes the activity, so after this result
        // the user leaves the screen.
        TipsDialog.create(getHostActivity())
                .setTitleText(EpassportTextUtils.translate("ep_sdk_bind_failed", StringUtils.getString(R.string.epassport_phone_bind_fail)))
                .setTipsText(EpassportTextUtils.translate("ep_sdk_change_request_submitted", "您的变更申请已提交，我们已将相关信息发送至商家法人、签约人预留手机进行认证，待其完成确认后即可完成变更流程，请耐心等候！"))
                .setButtonText(EpassportTextUtils.translate("ep_sdk_i_know", StringUtils.getString(R.string.epassport_i_know)), new TipsDialog.OnClickListener() {
                    @Override
                    public void onClick(TipsDialog dialog) {
                        closeTipsDialog(dialog);
                    }
                }).show();
    }

    /**
     * 关闭提示弹窗
     *
     * @param dialog 提示弹窗
     */
    private void closeTipsDialog(TipsDialog dialog) {
        dialog.dismiss();
        // Finishes the host activity in the same way the success path does, reaching it through
        // getActivity directly.
        getActivity().finish();
    }

    @Override
    public FragmentActivity getHostActivity() {
        // Each hook call, toast and finish above goes through this, so it returns whatever
        // activity the fragment is currently attached to.
        return getActivity();
    }

    @Override
    public void showLoading() {
        // Loading visibility is delegated to BaseFragment's setLoadingVisible. showLoading and
        // hideLoading differ only in the flag.
        setLoadingVisible(true);
    }

    @Override
    public void hideLoading() {

        setLoadingVisible(false);
    }

    @Override
    public void showRequestCode(String message) {
        // do nothing now
    }

    @Override
    public void onYodaResult(String hint) {
        // do nothing now
    }

    @Override
    public void showAccountInfos(CustomerAccountInfo customerAccountInfo) {
        //do nothing
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. It releases the presenter's subscriptions created since
        // onCreate.
        presenter.clearSubscriptions();
    }

    /**
     * 获取手机号
     *
     * @return 手机号
     */
    private String getPhone() {
        // Leading and trailing spaces are removed before sending, so " 123 " is sent as "123".
        return phoneField.getText().trim();
    }

    /**
     * 获取sms验证码
     *
     * @return 短信验证码
     */
    private String getSmsCode() {
        // Trimmed the same way as the phone, so stray spaces around a pasted code are not sent.
        return smsCodeField.getText().trim();
    }
}
