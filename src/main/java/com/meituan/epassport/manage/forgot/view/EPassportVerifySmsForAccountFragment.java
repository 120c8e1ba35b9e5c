/*
 * Runs the SMS-code check for the account being recovered. Once the layout is built, the fragment
 * asks the presenter for the mobile number through findMaskMobile, then sends codes when the user
 * asks and verifies the code they type. The presenter reports back through the contract methods
 * below. Every request reads the account from the host activity through
 * EPassportFindPasswordActivity.getAccount rather than keeping a copy here. Send and verify
 * failures go to the base class's handleError, while the account-lookup callbacks are forwarded
 * unchanged to a FindCustomerAcctByAcctViewDelegate. Both the presenter and that delegate are
 * built in onCreate, because onViewCreated and the delegate both need the presenter.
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
import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.InputClearText;
import com.meituan.epassport.base.utils.AppUtils;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customer.WorkType;
import com.meituan.epassport.manage.customer.find.byaccount.FindCustomerAcctByAcctViewDelegate;
import com.meituan.epassport.manage.customer.find.byaccount.IFindCustomerAcctByAcctView;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.forgot.FindPasswordConst;
import com.meituan.epassport.manage.forgot.contract.VerifySmsCodeForAccountContract;
import com.meituan.epassport.manage.forgot.presenter.EPassportVerifySmsCodeForAccountPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * Step-one screen of password recovery: sends and checks an SMS code for the account held by
 * EPassportFindPasswordActivity. On success, showVerifySuccess moves the host on to the next step.
 */
public class EPassportVerifySmsForAccountFragment extends BaseFragment implements VerifySmsCodeForAccountContract.View {
    // Robust hot-patch hook: when a patch is loaded, each method dispatches to it instead
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the phone hint text, which stays empty until showSmsCode fills it with the number
     * returned by the presenter.
     */
    public TextView hintView;
    public InputClearText smsCodeInput;
    public CountdownButton sendCodeButton;
    public Button commitButton;
    public TextView callServiceView;
    /**
     * Created in onCreate and released in onDestroy; it is null until onCreate has run its own
     * body, which is why onDestroy checks it.
     */
    public EPassportVerifySmsCodeForAccountPresenter presenter;
    /**
     * Set in onAttach only when the host activity implements OnStepCallBack, otherwise left null.
     */
    public OnStepCallBack stepCallBack;
    /**
     * Handles the account-lookup UI opened from the phone-out-of-service entry; the lookup
     * callbacks at the end of the class pass their results to it.
     */
    public IFindCustomerAcctByAcctView findAcctView;
    /**
     * Selects the tracking scene passed to FindPasswordConst; it is 1 unless the "launch_type"
     * argument supplies another value.
     */
    public int launchType;


    /**
     * Setting launchType to 1 here means a fragment built without newInstance has the same value
     * that onCreate uses as its fallback.
     */
    public EPassportVerifySmsForAccountFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3675540)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3675540);
        } else {
            launchType = 1;
        }
    }

    public static EPassportVerifySmsForAccountFragment newInstance(int launchType) {
        if (PatchProxy.isSupport(new Object[]{launchType}, null, changeQuickRedirect, 8682780)) {
            return (EPassportVerifySmsForAccountFragment) PatchProxy.accessDispatch(new Object[]{launchType}, null, changeQuickRedirect, 8682780);
        } else {
            // The "launch_type" key must match the one onCreate reads; for example, newInstance(2)
            // leads onCreate to set launchType to 2.
            Bundle args = new Bundle();
            args.putInt("launch_type", launchType);
            EPassportVerifySmsForAccountFragment fragment = new EPassportVerifySmsForAccountFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 5444374)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 5444374);
        } else {
            super.onAttach(context);
            // A host that does not implement OnStepCallBack leaves stepCallBack null, so a
            // successful verification then has no step to advance.
            if (context instanceof OnStepCallBack) {
                stepCallBack = (OnStepCallBack) context;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 4936619)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 4936619);
        } else {
            super.onCreate(savedInstanceState);
            // With no arguments, launchType keeps the constructor's 1; with arguments that lack
            // the key, getInt also falls back to 1.
            if (getArguments() != null) {
                launchType = getArguments().getInt("launch_type", 1);
            }
            // The presenter is built first because the delegate below receives it and
            // onViewCreated calls it.
            presenter = new EPassportVerifySmsCodeForAccountPresenter(this);
            // Tracks entry with the launchType just read, so the arguments have to be applied
            // before this call.
            StatUtil.trackEvent(FindPasswordConst.getSceneId(launchType, 1));
            // The delegate is tied to WorkType.FORGET_PASSWORD and shares this fragment's
            // presenter and child fragment manager.
            findAcctView = new FindCustomerAcctByAcctViewDelegate(this, presenter, WorkType.FORGET_PASSWORD, getChildFragmentManager());
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 9539395)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 9539395);
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            return inflater.inflate(R.layout.epassport_fragment_verify_sms_for_account, container, false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 4410505)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 4410505);
        } else {
            super.onViewCreated(view, savedInstanceState);
            this.hintView = (TextView) view.findViewById(R.id.hint_tv);
            TextView tvVerifyCode = (TextView) view.findViewById(R.id.tv_verfiy_code);
            // Each label passes a translation key to EpassportTextUtils.translate together with a
            // fallback string taken from resources.
            tvVerifyCode.setText(EpassportTextUtils.translate("ep_sdk_verification_code", StringUtils.getString(R.string.epassport_captcha_number)));
            this.smsCodeInput = (InputClearText) view.findViewById(R.id.sms_code_ict);
            this.smsCodeInput.setHint(EpassportTextUtils.translate("ep_sdk_please_enter_verification_code", StringUtils.getString(R.string.epassport_sms_captcha)));
            this.sendCodeButton = (CountdownButton) view.findViewById(R.id.send_verify_code_btn);
            this.sendCodeButton.setText(EpassportTextUtils.translate("ep_sdk_get_verification_code", StringUtils.getString(R.string.epassport_retrieve_code)));
            this.callServiceView = (TextView) view.findViewById(R.id.call_service);
            // Unlike the other labels, this one uses a literal fallback instead of a string
            // resource, and it takes the theme colour.
            this.callServiceView.setText(EpassportTextUtils.translate("ep_sdk_encountering_problems_call_business_service", "遇到问题?致电商服"));
            this.callServiceView.setTextColor(BizThemeManager.THEME.getThemeColor());
            // The countdown starts as soon as the view is built, before any tap; when it finishes,
            // the completion listener calls enableSendButton so the button can be used again.
            this.sendCodeButton.startCountdown();
            this.sendCodeButton.setCompletionListener(this::enableSendButton);
            this.sendCodeButton.setOnClickListener(EPassportVerifySmsForAccountFragment.this::sendSmsCode);
            this.callServiceView.setOnClickListener(EPassportVerifySmsForAccountFragment.this::callService);
            this.commitButton = (Button) view.findViewById(R.id.commit_btn);
            this.commitButton.setText(EpassportTextUtils.translate("ep_sdk_next_step", StringUtils.getString(R.string.epassport_next_step)));
            this.commitButton.setBackgroundResource(BizThemeManager.THEME.getButtonBackground());
            this.commitButton.setOnClickListener(EPassportVerifySmsForAccountFragment.this::submitCode);
            // Asks for the account's mobile number; the result arrives in showSmsCode, which
            // writes it into hintView.
            this.presenter.findMaskMobile(EPassportFindPasswordActivity.getAccount(getActivity()));
            TextView btnPhoneInactive = (TextView) view.findViewById(R.id.btn_phone_inactive);
            btnPhoneInactive.setText(EpassportTextUtils.translate("ep_sdk_phone_number_disabled_v2", StringUtils.getString(R.string.whether_phone_out_of_service)));
            btnPhoneInactive.setOnClickListener(EPassportVerifySmsForAccountFragment.this::checkPhoneInactive);
            // The phone-inactive entry is visible only when the theme enables it; when it is
            // hidden, checkPhoneInactive cannot be reached from this view.
            btnPhoneInactive.setVisibility(BizThemeManager.THEME.isPhoneInactiveEnabled() ? View.VISIBLE : View.GONE);
            // the commit button follows the state of the code input
            StateObservable.create().addObservable(this.smsCodeInput).addView(this.commitButton);

        }
    }

    /**
     * Completion callback for the send-code countdown.
     */
    private void enableSendButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4041634)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4041634);
        } else {
            this.sendCodeButton.setButtonEnabled();
        }
    }

    private void sendSmsCode(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 10939238)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 10939238);
        } else {
            // Each tap requests a new code for the current account; showSendSuccess restarts the
            // countdown, and showSendError reports a failure.
            this.presenter.sendSmsCode(EPassportFindPasswordActivity.getAccount(getActivity()));
        }
    }

    private void callService(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 502238)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 502238);
        } else {
            // Dials the service number from the global params first, then records the click.
            AppUtils.dialPhone(this.getActivity(), ParamsManager.INSTANCE.getParams().getServicePhone());
            StatUtil.trackClick("40629565", "c_fas57u0t", "b_eco_e5cdrrmb_mc");
        }
    }

    private void submitCode(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 15726947)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 15726947);
        } else {
            String smsCode = this.smsCodeInput.getText().toString();
            // An empty code shows a toast and sends nothing: "" stops here, while "123456" is
            // saved on the host and sent for verification.
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtil.show(this.getContext(), EpassportTextUtils.translate("ep_sdk_please_enter_verification_code", getString(R.string.epassport_sms_captcha)));
            } else {
                // The code is stored on the host activity before the request goes out, so it is
                // kept whether or not verification then succeeds.
                EPassportFindPasswordActivity.saveSmsCode(getActivity(), smsCode);
                this.presenter.verifySmsCode(EPassportFindPasswordActivity.getAccount(getActivity()), smsCode);
            }
        }
    }

    private void checkPhoneInactive(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 15651416)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 15651416);
        } else {
            // Starts the account lookup; its responses reach findAcctView through the forwarding
            // methods at the end of the class.
            this.presenter.searchByAccount(EPassportFindPasswordActivity.getAccount(getActivity()));
        }
    }

    @Override
    public void showSendSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15417038)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15417038);
        } else {
            // Restarting the countdown here gives the same wait after each successful resend as
            // after the first one started in onViewCreated.
            this.sendCodeButton.startCountdown();
        }
    }

    @Override
    public void showError3(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 13128760)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 13128760);
        } else {
            // showError3, showSendError and showVerifyError all pass the throwable to the base
            // class's handleError without further handling.
            this.handleError(throwable);
        }
    }

    @Override
    public void showSmsCode(String mobilePhone) {
        if (PatchProxy.isSupport(new Object[]{mobilePhone}, this, changeQuickRedirect, 3786778)) {
            PatchProxy.accessDispatch(new Object[]{mobilePhone}, this, changeQuickRedirect, 3786778);
        } else {
            // The "phoneNumber" key fills the placeholder in the translated text; the resource
            // string formatted with mobilePhone is used as the fallback.
            HashMap<String, Object> args = new HashMap<>();
            args.put("phoneNumber", mobilePhone);
            this.hintView.setText(EpassportTextUtils.translateWithParams("ep_sdk_to_ensure_the_security_of_your_account", args, getString(R.string.epassport_phone_captcha, mobilePhone)));
        }
    }

    @Override
    public void showSendError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 6680303)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 6680303);
        } else {
            this.handleError(throwable);
        }
    }

    /**
     * Advances the flow through stepCallBack; does nothing when the host is not an OnStepCallBack.
     */
    @Override
    public void showVerifySuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1053029)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1053029);
        } else if (this.stepCallBack != null) {
            this.stepCallBack.nextStep();
        }
    }

    @Override
    public void showVerifyError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 6981695)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 6981695);
        } else {
            this.handleError(throwable);
        }
    }

    @Override
    public FragmentActivity getHostActivity() {
        // Returns whatever getActivity gives, which is null once the fragment is detached.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12025126) ? (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12025126) : this.getActivity();
    }

    /**
     * Paired with hideLoading, which turns the progress indicator off.
     */
    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6134789)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6134789);
        } else {
            this.showProgress(true);
        }
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4006662)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4006662);
        } else {
            this.showProgress(false);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 367590)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 367590);
            return;
        }
        super.onStart();
        // Page start and page end both use the scene built from (launchType, 1), so the two events
        // match each other.
        StatUtil.trackPageStart(FindPasswordConst.getSceneId(launchType, 1), FindPasswordConst.getSceneKey(launchType, 1));
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13460896)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13460896);
            return;
        }
        super.onStop();
        StatUtil.trackPageEnd(FindPasswordConst.getSceneId(launchType, 1), FindPasswordConst.getSceneKey(launchType, 1));
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2256417)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2256417);
        } else {
            // The presenter is null-checked because it is only assigned when onCreate runs its own
            // body.
            super.onDestroy();
            if (this.presenter != null) {
                this.presenter.onDestroy();
            }
        }
    }

    @Override
    public void showAccountInfos(CustomerAccountInfo accountInfos) {
        if (PatchProxy.isSupport(new Object[]{accountInfos}, this, changeQuickRedirect, 16196031)) {
            PatchProxy.accessDispatch(new Object[]{accountInfos}, this, changeQuickRedirect, 16196031);
        } else {
            // From here on, the account-lookup callbacks are passed straight to findAcctView and
            // never touch this fragment's own views.
            this.findAcctView.showAccountInfos(accountInfos);
        }

    }

    @Override
    public void showError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 4419572)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 4419572);
        } else {
            // Unlike send and verify errors, this error goes to the delegate rather than to
            // handleError.
            this.findAcctView.showError(throwable);
        }

    }

    @Override
    public void showRequestCode(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 7633018)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 7633018);
        } else {
            this.findAcctView.showRequestCode(msg);
        }

    }

    @Override
    public void onRequestError(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, 14491236)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, 14491236);
        } else {
            this.findAcctView.onRequestError(error);
        }

    }

    @Override
    public void onYodaResult(String account) {
        if (PatchProxy.isSupport(new Object[]{account}, this, changeQuickRedirect, 2065781)) {
            PatchProxy.accessDispatch(new Object[]{account}, this, changeQuickRedirect, 2065781);
        } else {
            // The account returned here goes to the delegate as it is; this fragment does not use
            // it for its own SMS requests.
            this.findAcctView.onYodaResult(account);
        }

    }

    @Override
    public void onYodaError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2459088)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2459088);
        } else {
            this.findAcctView.onYodaError();
        }

    }
}
