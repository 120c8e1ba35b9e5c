/*
 * Runs one step of an account-recovery flow: the user enters a new phone number, asks for an SMS
 * code and submits both to rebind the account. The views are built in onViewCreated. Account id,
 * find category, check type, login and work type are read from FindAccountViewModelManager through
 * the host activity. Requests go to a FindAccountBindPhonePresenter made in onCreate, which
 * reports back through the IFindAccountBindPhoneView methods; these toast errors, start the
 * countdown, show result or conflict dialogs and record tracking events. Moving between steps goes
 * through the host activity, which onAttach casts to OnCustomerFindStepCallBack.
 */
package com.meituan.epassport.manage.customerv2.bindphone;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.constants.EPassportConstants;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.ViewUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.MobileDropModel;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.TipsDialog;
import com.meituan.epassport.manage.bindphone.EPassportAlreadyBindPhoneDialog;
import com.meituan.epassport.manage.customer.WorkType;
import com.meituan.epassport.manage.customer.view.CustomerFormEditText;
import com.meituan.epassport.manage.customerv2.CustomerPointUtils;
import com.meituan.epassport.manage.customerv2.OnCustomerFindStepCallBack;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FindAccountBindPhoneFragment extends BaseFragment implements IFindAccountBindPhoneView {
    /**
     * Static hook checked by the PatchProxy.isSupport guard at the top of each method of this
     * fragment. When the guard reports support for that method's id, the call goes to
     * PatchProxy.accessDispatch with the same arguments, and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public CustomerFormEditText phoneEdit;
    public CustomerFormEditText authCodeEdit;
    public EPassportDropDown interCodeDropDown;
    /**
     * Dialing code sent with the phone number for both the SMS request and the submit.
     * initDropDown sets it to 86, and onDropDownItemSelected replaces it with the picked model's
     * code.
     */
    public int interCode;
    public TextView tipsText;
    public CountdownButton countdownButton;
    /**
     * Holds the number read by the most recent send-code or next click, with spaces removed.
     * onSubmitSuccess prints this value in the success dialog rather than reading the field again.
     */
    public String phone;
    public FindAccountBindPhonePresenter presenter;
    public OnCustomerFindStepCallBack findStepCallBack;
    public TextView preButton;
    public TextView nextButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 4519400)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 4519400);
            return;
        }
        super.onCreate(savedInstanceState);
        // The presenter is created here, before onViewCreated attaches any listener that calls it.
        // So it already exists when the first click can reach sendSmsCode or submitBindPhone.
        presenter = new FindAccountBindPhonePresenter(this);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 8910303)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 8910303);
        }
        return inflater.inflate(R.layout.customer_find_account_change_phone_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 6777281)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 6777281);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // initViews has to run before bindListeners. bindListeners subscribes to preButton and
        // nextButton and passes countdownButton to StateObservable, and initViews is what assigns
        // or creates all three.
        initViews(view);
        bindListeners();
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 10390625)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 10390625);
            return;
        }
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // OnCustomerFindStepCallBack. Every later use of findStepCallBack is null-checked, but it
        // cannot be null after a successful attach.
        findStepCallBack = (OnCustomerFindStepCallBack) context;
    }

    private void initViews(View root) {
        if (PatchProxy.isSupport(new Object[]{root}, this, changeQuickRedirect, 15663065)) {
            PatchProxy.accessDispatch(new Object[]{root}, this, changeQuickRedirect, 15663065);
            return;
        }
        phoneEdit = root.findViewById(R.id.person_phone_edit);
        authCodeEdit = root.findViewById(R.id.auth_code_edit);
        tipsText = root.findViewById(R.id.find_account_tips_content);
        preButton = root.findViewById(R.id.pre_btn);
        nextButton = root.findViewById(R.id.next_btn);
        // The order after the lookups matters. updateHint writes to phoneEdit and tipsText, and
        // the two init calls attach views to phoneEdit and authCodeEdit, so each needs its field
        // assigned above.
        updateHint();
        initDropDown();
        initCountdownButton();
    }

    private void updateHint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12339747)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12339747);
            return;
        }
        // Resolved from the host activity on every call, so the hint follows whatever check type
        // the shared manager holds when the view is built.
        int checkType = FindAccountViewModelManager.getCheckType(getHostActivity());
        // check type 1 asks for the responsible person's new number and shows the tips
        if (checkType == 1) {
            phoneEdit.setContentViewHint("请输入负责人新手机号码");
            tipsText.setVisibility(View.VISIBLE);
        } else {
            phoneEdit.setContentViewHint("请输入新手机号码");
            tipsText.setVisibility(View.GONE);
        }
    }

    private void initCountdownButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5631576)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5631576);
            return;
        }
        // Without the code field there is nowhere to attach the button, so countdownButton is
        // never created. The later null checks on it cover this case.
        if (authCodeEdit == null) {
            return;
        }
        countdownButton = new CountdownButton(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        countdownButton.setLayoutParams(layoutParams);
        countdownButton.setTextSize(14.0F);
        countdownButton.setBackgroundColor(ContextCompat.getColor(
                getContext(), R.color.color_FFFFFF));
        countdownButton.setText(getString(R.string.epassport_retrieve_code));
        countdownButton.setNeedThemeColor(true);
        countdownButton.setTextEnableColor(ContextCompat.getColorStateList(
                getContext(), R.color.epassport_sign_up_color_get_captcha));
        // A click only validates and requests a code. The countdown itself starts in
        // onSendSmsCodeSuccess, so a failed send does not start it. When a countdown finishes, the
        // completion listener calls enableSendButton so the user can ask for another code.
        countdownButton.setOnClickListener(
                view -> this.onSendCodeClick(view));
        countdownButton.setCompletionListener(() -> {
            enableSendButton();
        });
        authCodeEdit.addRightView(countdownButton);
    }

    private void onSendCodeClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 14327169)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 14327169);
            return;
        }
        // Spaces are stripped before the check and before sending. For example, "138 0000 0000"
        // goes out as "13800000000", and input made only of spaces becomes "" and gets the
        // empty-mobile toast with no request.
        phone = phoneEdit.getText().replace(" ", "");
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.epassport_mobile_can_not_be_null);
        } else {
            presenter.sendSmsCode(FindAccountViewModelManager.getAccountId(getHostActivity()), FindAccountViewModelManager.getFindCategory(getHostActivity()), interCode, phone);
        }
    }

    /**
     * Called only from the countdown completion listener, so it assumes countdownButton was
     * created in initCountdownButton.
     */
    private void enableSendButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15229466)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15229466);
            return;
        }
        countdownButton.setButtonEnabled();
    }

    private void initDropDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2351444)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2351444);
            return;
        }
        if (phoneEdit == null) {
            return;
        }
        // interCode starts at 86 and changes only when an item is picked. If createDropDown
        // returns null, no selector is attached and every request uses 86.
        interCode = 86;
        interCodeDropDown = ViewUtils.createDropDown(getActivity(),
                EPassportConstants.mobileDropModels,
                getString(R.string.epassport_phone_inter_code_default),
                (Object item) -> this.onDropDownItemSelected(item));
        if (interCodeDropDown != null) {
            phoneEdit.addLeftView(interCodeDropDown);
        }
    }

    private void onDropDownItemSelected(Object item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, 10596488)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, 10596488);
            return;
        }
        // Items that are not a MobileDropModel are ignored, leaving both the label and interCode
        // as they were.
        if (item instanceof MobileDropModel) {
            MobileDropModel model = (MobileDropModel) item;
            interCodeDropDown.setText(model.getName());
            interCode = model.getInterCode();
        }
    }

    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12253232)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12253232);
            return;
        }
        // throttleFirst lets the first click through and drops further clicks for one second. A
        // quick double tap on next therefore sends one submit, not two.
        RxView.clicks(preButton).throttleFirst(1L, TimeUnit.SECONDS).subscribe((Void v) -> this.onPreClick(v));
        RxView.clicks(nextButton).throttleFirst(1L, TimeUnit.SECONDS).subscribe((Void v) -> this.onNextClick(v));
        // buttons are enabled only while their inputs are filled
        StateObservable.create().addEditText(phoneEdit.getEditText()).addView(countdownButton);
        // The next button has a separate state group that needs both the phone field and the code
        // field filled, while the countdown button above depends on the phone field alone.
        StateObservable.create().addEditText(phoneEdit.getEditText()).addEditText(authCodeEdit.getEditText()).addView(nextButton);

    }

    private void onPreClick(Void v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 2294830)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 2294830);
            return;
        }

        // Both the previous button and a successful submit advance through onNextStep. The null
        // check guards a click arriving before attach has set the callback.
        if (findStepCallBack != null) {
            findStepCallBack.onNextStep();
        }
    }

    private void onNextClick(Void v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 11214340)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 11214340);
            return;
        }
        // Only the phone has spaces removed; the SMS code is sent exactly as typed. If either one
        // is empty, a single legal-person error toast is shown and nothing is submitted.
        String smsCode = authCodeEdit.getText();
        phone = phoneEdit.getText().replace(" ", "");
        if (!TextUtils.isEmpty(smsCode) && !TextUtils.isEmpty(phone)) {
            // The boolean argument is true only when the work type is WorkType.FORGET_PASSWORD.
            // The final 0 is passed unchanged on every submit.
            presenter.submitBindPhone(FindAccountViewModelManager.getAccountId(getHostActivity()),
                    FindAccountViewModelManager.getFindCategory(getHostActivity()),
                    interCode,
                    phone,
                    smsCode,
                    FindAccountViewModelManager.getWorkType(getHostActivity()) == WorkType.FORGET_PASSWORD,
                    0);
        } else {
            ToastUtil.show(getContext(), getString(R.string.find_account_legal_person_error));
        }
    }

    @Override
    public FragmentActivity getHostActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14391917)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14391917);
        }
        // Every FindAccountViewModelManager lookup in this fragment goes through here. getActivity
        // returns null while the fragment is detached, so these lookups depend on the fragment
        // being attached.
        return getActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4693905)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4693905);
            return;
        }
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5253041)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5253041);
            return;
        }
        showProgress(false);
    }

    @Override
    public void onSendSmsCodeSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4246563)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4246563);
            return;
        }
        // The context is checked before toasting because the presenter's callback can arrive after
        // the fragment has lost its context. The countdown is started separately, guarded by its
        // own null check.
        if (getContext() != null) {
            ToastUtil.show(getContext(), getString(R.string.epassport_sms_send_success));
        }
        if (countdownButton != null) {
            countdownButton.startCountdown();
        }
    }

    @Override
    public void onSendSmsCodeFailed(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 9148891)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 9148891);
            return;
        }
        // Only a ServerException produces a message. Any other Throwable is dropped without
        // feedback, and the send button stays usable.
        if (e instanceof ServerException) {
            ToastUtil.show(getContext(), ((ServerException) e).getErrorMessage());
        }
    }

    @Override
    public void onSubmitSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 650991)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 650991);
            return;
        }
        // The flow advances before the dialog opens. Both dialogs are non-dismissible, so their
        // button is the only way out, and that button finishes the activity.
        if (findStepCallBack != null) {
            findStepCallBack.onNextStep();
        }
        // The COMPANY_AGENT_MOBILE category gets the failure icon and the rebind-fail texts. Every
        // other category gets the success dialog, which summarizes the login and number.
        if (FindAccountViewModelManager.getFindCategory(getHostActivity()).equals("COMPANY_AGENT_MOBILE")) {
            TipsDialog.create(getHostActivity())
                    .setIconResource(R.drawable.customer_find_account_failed)
                    .setTitleRes(R.string.find_account_phone_rebind_fail)
                    .setTipsRes(R.string.find_account_phone_rebind_fail_tips)
                    .setTipsGravity(Gravity.CENTER_HORIZONTAL)
                    .setDismissible(false)
                    .setButtonRes(R.string.epassport_i_know, (TipsDialog d) -> {
                        onFailDialogConfirm(d);
                    })
                    .show();
        } else {
            // Builds a two-line summary: the login from the manager, a newline, then the phone
            // field. For example, with phone "13800000000", the second line reads
            // "手机号码：13800000000".
            StringBuilder sb = new StringBuilder();
            sb.append("账号名：").append(FindAccountViewModelManager.getLogin(getHostActivity()))
                    .append("\n").append("手机号码：").append(phone);
            TipsDialog.create(getHostActivity())
                    .setIconResource(R.drawable.customer_find_account_success)
                    .setTitleRes(R.string.find_account_phone_rebind_success)
                    .setTipsSequence(sb)
                    .setTipsGravity(Gravity.CENTER_HORIZONTAL)
                    .setDismissible(false)
                    .setButtonRes(R.string.epassport_i_know, (TipsDialog d) -> {
                        onSuccessDialogConfirm(d);
                    })
                    .show();
        }
        // Reports a result of 0 for a successful submit. onSubmitFailed reports the server's
        // error code under the same ids instead.
        CustomerPointUtils.trackEventWithResult(getHostActivity(), "42252055",
                "c_merchant_o9w6arld", "b_merchant_qilkh5tr_mc", 0);
    }

    /**
     * Used by the COMPANY_AGENT_MOBILE branch. It dismisses the dialog first and then finishes the
     * host activity, ending the whole flow.
     */
    private void onFailDialogConfirm(TipsDialog d) {
        if (PatchProxy.isSupport(new Object[]{d}, this, changeQuickRedirect, 2293789)) {
            PatchProxy.accessDispatch(new Object[]{d}, this, changeQuickRedirect, 2293789);
            return;
        }
        d.dismiss();
        getActivity().finish();
    }

    /**
     * Behaves the same as onFailDialogConfirm, but is wired to the success dialog's button.
     */
    private void onSuccessDialogConfirm(TipsDialog d) {
        if (PatchProxy.isSupport(new Object[]{d}, this, changeQuickRedirect, 6495761)) {
            PatchProxy.accessDispatch(new Object[]{d}, this, changeQuickRedirect, 6495761);
            return;
        }
        d.dismiss();
        getActivity().finish();
    }

    @Override
    public void onSubmitFailed(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 4275331)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 4275331);
            return;
        }
        if (e instanceof ServerException) {
            ToastUtil.show(getContext(), ((ServerException) e).getErrorMessage());
            // Reports the server's error code under the same ids as the success event. Non-server
            // failures are neither toasted nor tracked.
            CustomerPointUtils.trackEventWithResult(getHostActivity(), "42252055",
                    "c_merchant_o9w6arld", "b_merchant_qilkh5tr_mc", ((ServerException) e).code);
        }
    }

    @Override
    public void onBindConflict(Map<String, Object> params, String mobile) {
        if (PatchProxy.isSupport(new Object[]{params, mobile}, this, changeQuickRedirect, 7196976)) {
            PatchProxy.accessDispatch(new Object[]{params, mobile}, this, changeQuickRedirect, 7196976);
            return;
        }
        // The conflicting number is passed to the dialog through its arguments under the key
        // "content".
        EPassportAlreadyBindPhoneDialog dialog = new EPassportAlreadyBindPhoneDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", mobile);
        dialog.setArguments(bundle);
        dialog.setOnDialogButtonClickListener(new EPassportAlreadyBindPhoneDialog.OnDialogButtonClickListener() {
            @Override
            public void onBindCurrentAccount() {
                // resubmit, forcing the number onto this account
                params.put("forceBind", String.valueOf(1));
                // params is the map handed over by the presenter; it is changed in place and sent
                // back through submitNewPhone2. dismissAllowingStateLoss closes the dialog without
                // throwing if the fragment state has already been saved.
                presenter.submitNewPhone2(params);
                dialog.dismissAllowingStateLoss();
            }

            @Override
            public void onCancel() {
            }
        });
        // The dialog is shown with the tag "dialog" in this fragment's manager.
        dialog.show(getFragmentManager(), "dialog");
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9817449)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9817449);
            return;
        }
        super.onStart();
        // onStart runs every time the fragment becomes visible. So this page event is recorded
        // again after returning from the background, not only on first display.
        CustomerPointUtils.trackEventBasic(getHostActivity(), "42252055", "c_merchant_o9w6arld");
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6398717)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6398717);
            return;
        }
        super.onDestroy();
        // Dismisses the selector created in initDropDown. The null check covers a missing
        // phoneEdit and a null result from createDropDown.
        if (interCodeDropDown != null) {
            interCodeDropDown.dismiss();
        }
    }
}
