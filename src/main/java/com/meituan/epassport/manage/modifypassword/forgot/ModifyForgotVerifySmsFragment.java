/*
 * Runs the phone-verification step of a forgot-password flow. It shows the account's masked phone,
 * sends an SMS code through the countdown button, and submits the typed code through
 * ModifyForgotVerifySmsPresenter. The presenter is built in onCreate with this fragment as its
 * view. Its results come back through the view callbacks here. bizInfo is the shared state those
 * callbacks fill in, and sending, submitting and the success step all read it. After a successful
 * check, the phone data and code are stored on the host activity and the step callback moves the
 * flow on. A separate "phone inactive" path searches by login and hands every result to
 * findAccountView.
 */
package com.meituan.epassport.manage.modifypassword.forgot;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.OnStepCallBack;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.StepView;
import com.meituan.epassport.manage.customer.WorkType;
import com.meituan.epassport.manage.customer.find.byaccount.FindCustomerAcctByAcctViewDelegate;
import com.meituan.epassport.manage.customer.find.byaccount.IFindCustomerAcctByAcctView;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.forgot.model.BizInfoResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * 忘记密码 获取短信验证码 View
 */
public class ModifyForgotVerifySmsFragment extends BaseFragment
        implements EPassportFormEditText.EditTextChange, IModifyForgotVerifySmsView {
    /**
     * Read by PatchProxy at the top of each method that begins with isSupport. When support is
     * reported, the call goes to accessDispatch and the method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Button commitButton;
    public TextView phoneText;
    public EPassportFormEditText smsCodeInput;
    public CountdownButton countdownButton;
    /**
     * Null until showBizInfo stores a result. sendSmsCode checks it for null, but submitSmsCode,
     * onSmsSent and onVerifySuccess read it directly.
     */
    public BizInfoResult bizInfo;
    public ModifyForgotVerifySmsPresenter presenter;
    /**
     * Set only when the host context implements OnStepCallBack. If it stays null, onVerifySuccess
     * still stores its values but does not advance the flow.
     */
    public OnStepCallBack stepCallBack;
    /**
     * Stays 0 until onViewCreated reads it from the current SDK account. onStart runs after
     * onViewCreated, so the page-start tracking already sees the real id.
     */
    public int accountId;
    /**
     * Receives all the account-lookup callbacks from the skip-phone path, so this fragment only
     * forwards them.
     */
    public IFindCustomerAcctByAcctView findAccountView;

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 5128020)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 5128020);
            return;
        }
        super.onAttach(context);
        if (context instanceof OnStepCallBack) {
            // Any other host leaves stepCallBack null rather than failing the attach.
            this.stepCallBack = (OnStepCallBack) context;
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10666874)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10666874);
            return;
        }
        super.onResume();
        // Runs on every resume, not only the first, so account info is requested again each time
        // the fragment returns to the foreground.
        this.presenter.loadAccountInfo();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 3728220)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 3728220);
            return;
        }
        super.onCreate(savedInstanceState);
        // The presenter has to exist before the next line, because the delegate is given the same
        // instance. onResume and onDestroy also depend on it.
        this.presenter = new ModifyForgotVerifySmsPresenter(this);
        this.findAccountView = new FindCustomerAcctByAcctViewDelegate(this, this.presenter, WorkType.REBIND, getChildFragmentManager());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 1348924)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 1348924);
        }
        return inflater.inflate(R.layout.epassport_forgot_verify_phone_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 12945998)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 12945998);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // getAccount() is dereferenced directly, so an account must already be present in the SDK
        // when this view is built.
        this.accountId = EPassportSdkManager.getAccount().getBizAcctId();
        this.smsCodeInput = (EPassportFormEditText) view.findViewById(R.id.ep_input_smscode);
        this.smsCodeInput.setTextChangeListener(this);
        this.phoneText = (TextView) view.findViewById(R.id.phone_number);
        // showBizInfo may have run before the view existed, so the phone text is filled here too.
        // For example, inter code 86 and masked mobile 138****1234 give "+86 138****1234".
        if (this.bizInfo != null) {
            this.phoneText.setText("+" + this.bizInfo.getLoginPhoneInterCode() + " " + this.bizInfo.getMaskMobile());
        }
        initStepView((StepView) view.findViewById(R.id.step_view));
        // Must come after smsCodeInput is assigned, because the countdown button is attached as
        // the right-hand view of that input.
        initCountdownButton();
        this.commitButton = (Button) view.findViewById(R.id.commit_btn);
        this.commitButton.setBackgroundResource(BizThemeManager.INSTANCE.getButtonBackgroundRes());
        this.commitButton.setOnClickListener(l -> submitSmsCode(l));
        // Starts disabled, and the StateObservable binding below is what enables it later.
        this.commitButton.setEnabled(false);
        ((SimpleActionBar) view.findViewById(R.id.action_bar)).init();
        // Binds commitButton to the phone label and the code field together, so the button's state
        // follows both watched views rather than the code field alone.
        StateObservable.create()
                .observe(phoneText)
                .observe(smsCodeInput.getEditText())
                .bind(commitButton);

        TextView phoneInactiveTextView = (TextView) view.findViewById(R.id.btn_phone_inactive);
        phoneInactiveTextView.setOnClickListener(v -> skipPhoneVerify(v));
        // Whether the skip-phone entry is offered at all is decided by the theme manager, not by
        // this fragment.
        phoneInactiveTextView.setVisibility(BizThemeManager.INSTANCE.isPhoneInactiveVisible() ? View.VISIBLE : View.GONE);
    }

    private void submitSmsCode(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 8093174)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 8093174);
            return;
        }
        // An empty code stops here with a toast, and no request or click tracking is sent.
        if (TextUtils.isEmpty(smsCodeInput.getText())) {
            showToast("请输入验证码");
            return;
        }
        // Sends the inter code and the full login phone, not the masked form shown on screen. The
        // outcome comes back through onVerifySuccess or showVerifyError.
        this.presenter.verifySmsCode(bizInfo.getLoginPhoneInterCode(), bizInfo.getLoginPhone(), smsCodeInput.getText());
        // The tracking payload nests the id one level deep as {"custom": {"accountId": id}}. It is
        // sent right after the verify call, whatever the result.
        HashMap<String, Object> custom = new HashMap<>();
        HashMap<String, Object> customInner = new HashMap<>();
        customInner.put("accountId", accountId);
        custom.put("custom", customInner);
        StatUtil.trackClick(
                "42229325",
                "c_merchant_6opqtz8l",
                "b_merchant_asfh307c_mc",
                custom
        );
    }


    private void skipPhoneVerify(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 5617349)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 5617349);
            return;
        }
        // Looks up accounts by the SDK's current login. The results arrive in showAccountInfos,
        // showError and the related callbacks, which forward to findAccountView.
        this.presenter.searchByAccount(EPassportSdkManager.getLogin());
        HashMap<String, Object> custom = new HashMap<>();
        HashMap<String, Object> customInner = new HashMap<>();
        customInner.put("accountId", accountId);
        custom.put("custom", customInner);
        // Uses the same ids as the submit click except the third, which tells the skip action
        // apart.
        StatUtil.trackClick(
                "42229325",
                "c_merchant_6opqtz8l",
                "b_merchant_ve91k4a3_mc",
                custom
        );
    }


    private void initStepView(StepView stepView) {
        if (PatchProxy.isSupport(new Object[]{stepView}, this, changeQuickRedirect, 2201163)) {
            PatchProxy.accessDispatch(new Object[]{stepView}, this, changeQuickRedirect, 2201163);
            return;
        }
        stepView.setAdapter(new StepView.StepAdapter() {

            // Holds one title per step, and this screen is the first of the two.
            public String[] titles = new String[]{"验证手机号", "修改密码"};

            @Override
            public String getTitle(int position) {
                // Positions past the array give null instead of throwing.
                if (position < titles.length) {
                    return titles[position];
                }
                return null;
            }

            @Override
            public int getCount() {
                // Fixed at 2, matching the titles array length.
                return 2;
            }
        });
    }

    private void initCountdownButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15467345)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15467345);
            return;
        }
        // The button is built in code, not in the layout, and placed inside the code input's row
        // by addRightView at the end.
        countdownButton = new CountdownButton(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        countdownButton.setLayoutParams(layoutParams);
        countdownButton.setTextColor(BizThemeManager.INSTANCE.getThemeColor());
        countdownButton.setTextSize(14);
        // The background is transparent and the text uses the theme color, so only the label shows
        // inside the input row.
        countdownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.epassport_color_transparent));
        countdownButton.setText(getString(R.string.epassport_retrieve_code));
        countdownButton.setNeedThemeColor(true);
        // A click only sends the request. The countdown starts later in onSmsSent, so a failed
        // send does not lock the button.
        countdownButton.setOnClickListener(l -> sendSmsCode(l));
        // When the countdown finishes, the button is enabled again so the user can ask for another
        // code.
        countdownButton.setCompletionListener(() -> enableCountdownButton());
        smsCodeInput.addRightView(countdownButton);
    }

    private void sendSmsCode(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 3020307)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 3020307);
            return;
        }
        // Covers both cases where no code can be sent: no account info loaded yet, or info with an
        // empty login phone.
        if (this.bizInfo == null || TextUtils.isEmpty(this.bizInfo.getLoginPhone())) {
            showToast("该账号未绑定手机号");
            return;
        }
        this.presenter.sendFindPasswordSms(bizInfo.getLoginPhoneInterCode(), bizInfo.getLoginPhone());
    }

    @Override
    public void onTextChange(Editable s) {

    }

    private void enableCountdownButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15283851)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15283851);
            return;
        }
        countdownButton.setButtonEnabled();
    }


    @Override
    public void showBizInfo(BizInfoResult info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, 6148631)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, 6148631);
            return;
        }
        // Replaces any earlier result. The label is refreshed only if the view already exists;
        // otherwise onViewCreated fills it in.
        this.bizInfo = info;
        if (this.phoneText != null) {
            this.phoneText.setText("+" + this.bizInfo.getLoginPhoneInterCode() + " " + this.bizInfo.getMaskMobile());
        }
    }

    @Override
    public void showQueryError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 973251)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 973251);
            return;
        }
        // Only ServerException shows a message. Any other throwable gives the user no feedback.
        if (throwable instanceof ServerException) {
            showToast(((ServerException) throwable).getErrorMsg());
        }
    }

    @Override
    public void onSmsSent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6548738)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6548738);
            return;
        }
        // The countdown starts only after a confirmed send. The toast names the full login phone,
        // not the masked one.
        this.countdownButton.startCountdown();
        showToast(getString(R.string.epassport_phone_captcha, bizInfo.getLoginPhone()));
    }

    @Override
    public void showSendSmsError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 3047369)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 3047369);
            return;
        }
        // As with the query error, only a ServerException message is shown.
        if (throwable instanceof ServerException) {
            showToast(((ServerException) throwable).getErrorMsg());
        }
    }

    @Override
    public void onVerifySuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3544717)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3544717);
            return;
        }
        // Writes the inter code, the login phone and the verified code onto the host activity, in
        // that order, before the step callback runs.
        EPassportModifyForgotPasswordActivity.setStep(getActivity(), bizInfo.getLoginPhoneInterCode());
        EPassportModifyForgotPasswordActivity.setFirstTips(getActivity(), bizInfo.getLoginPhone());
        EPassportModifyForgotPasswordActivity.setSecondTips(getActivity(), smsCodeInput.getText());
        // Without a step callback, the values are stored but the screen does not change.
        if (this.stepCallBack != null) {
            this.stepCallBack.nextStep();
        }
    }

    @Override
    public void showVerifyError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 6539270)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 6539270);
            return;
        }
        if (throwable instanceof ServerException) {
            showToast(((ServerException) throwable).getErrorMsg());
        }
    }

    @Override
    public FragmentActivity getHostActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 166871)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 166871);
        }
        // Returns null when the fragment is not attached to an activity.
        return getActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2787592)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2787592);
            return;
        }
        // Both loading methods map to showProgress, true here and false in hideLoading.
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1576738)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1576738);
        } else {
            showProgress(false);
        }
    }


    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 443890)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 443890);
            return;
        }
        super.onStart();
        HashMap<String, Object> custom = new HashMap<>();
        HashMap<String, Object> customInner = new HashMap<>();
        customInner.put("accountId", accountId);
        custom.put("custom", customInner);
        // Page-start tracking runs on every onStart, so it repeats each time the fragment becomes
        // visible again.
        StatUtil.trackPageStart("42229325", "c_merchant_6opqtz8l", custom);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 198601)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 198601);
            return;
        }
        super.onDestroy();
        // Runs after super.onDestroy and ends the presenter's work tied to this fragment.
        this.presenter.unsubscribe();
    }

    @Override
    public void showAccountInfos(CustomerAccountInfo accountInfos) {
        if (PatchProxy.isSupport(new Object[]{accountInfos}, this, changeQuickRedirect, 14678744)) {
            PatchProxy.accessDispatch(new Object[]{accountInfos}, this, changeQuickRedirect, 14678744);
        } else {
            // This and the forwarding methods below belong to the account-lookup path started by
            // skipPhoneVerify. Each passes its argument unchanged to findAccountView.
            this.findAccountView.showAccountInfos(accountInfos);
        }
    }

    @Override
    public void showError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 6432162)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 6432162);
        } else {
            // Lookup errors go to the delegate's own handling, not to the toast handling used by
            // the SMS callbacks above.
            this.findAccountView.showError(throwable);
        }
    }

    @Override
    public void showRequestCode(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 9931065)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 9931065);
        } else {
            this.findAccountView.showRequestCode(message);
        }
    }

    @Override
    public void onRequestError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 2482789)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 2482789);
        } else {
            this.findAccountView.onRequestError(throwable);
        }
    }

    @Override
    public void onYodaResult(String prompt) {
        if (PatchProxy.isSupport(new Object[]{prompt}, this, changeQuickRedirect, 13250790)) {
            PatchProxy.accessDispatch(new Object[]{prompt}, this, changeQuickRedirect, 13250790);
        } else {
            // Passes the prompt unchanged to the delegate, like the other forwarding methods.
            this.findAccountView.onYodaResult(prompt);
        }
    }

    @Override
    public void onYodaError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1388088)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1388088);
        } else {
            // The last forwarding callback; it takes no argument and has nothing else to do here.
            this.findAccountView.onYodaError();
        }
    }


}
