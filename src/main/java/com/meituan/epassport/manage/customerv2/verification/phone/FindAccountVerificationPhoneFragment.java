/*
 * Drives one step of account recovery in which the user proves who they are: in mode 1 by the
 * responsible person's name and ID number alone, and in any other mode by name, ID number, phone
 * number with country code and an SMS code. onViewCreated first binds views and reads the check
 * type from FindAccountViewModelManager. That type decides which inputs are shown and whether the
 * country-code drop-down and the countdown button are built, and bindActions then wires clicks and
 * input groups for the same mode. Sending a code and submitting both go through the presenter,
 * which reports back through the view-interface methods here. The host activity supplies account
 * data and receives step changes through OnCustomerFindStepCallBack.
 */
package com.meituan.epassport.manage.customerv2.verification.phone;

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
import com.meituan.epassport.manage.customer.view.CustomerFormEditText;
import com.meituan.epassport.manage.customerv2.CustomerPointUtils;
import com.meituan.epassport.manage.customerv2.OnCustomerFindStepCallBack;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelManager;
import com.meituan.epassport.manage.customerv2.weight.LegalPersonNameView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.utils.DensityUtil;

import java.util.concurrent.TimeUnit;

public class FindAccountVerificationPhoneFragment extends BaseFragment implements IFindAccountVerficationPhoneView{
    /**
     * Checked at the start of every method: when PatchProxy reports support for that method, the
     * call is handed to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in onCreate, so it exists before any view callback can reach it; results come back
     * through onSendCodeSuccess, onSendCodeError, showSubmitError and the loading methods.
     */
    public IFindAccountVerficationPhonePresenter presenter;
    /**
     * Built only in the phone mode, so it stays null in mode 1, which is why onDestroy checks it
     * before use.
     */
    public EPassportDropDown interCodeDropDown;
    public int interCode; //国家区号

    // 1: identity check of the person in charge only; otherwise phone check with SMS code
    public int verificationMode;

    /**
     * Set in onAttach from the host context and used to move between recovery steps; the back and
     * error paths check it for null before calling.
     */
    public OnCustomerFindStepCallBack callback;

    public TextView titleText;
    public TextView subheadText;
    public CustomerFormEditText phoneEdit;
    public LegalPersonNameView nameView;
    public CustomerFormEditText authCodeEdit;
    public CustomerFormEditText idCardEdit;
    public TextView nameTipText;
    /**
     * Created in code by initCountdownButton rather than looked up in the layout, and only in the
     * phone mode; in mode 1 it stays null.
     */
    public CountdownButton countdownButton;
    public TextView tipsText;

    public TextView preButton;
    public TextView nextButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 9095261)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 9095261);
        }else {
            super.onCreate(savedInstanceState);
            presenter = new FindAccountVerficationPhonePresenter(this);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 16508346)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 16508346);
        }
        // Inflated without attaching to the container; the child views are looked up afterwards in
        // bindViews.
        return inflater.inflate(R.layout.customer_find_account_verification_phone_layout, container, false);
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 4212018)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 4212018);
        }else {
            super.onAttach(context);
            // The host must implement OnCustomerFindStepCallBack, otherwise this cast throws
            // ClassCastException when the fragment is attached.
            callback = (OnCustomerFindStepCallBack) context;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 8546433)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 8546433);
        }else {
            super.onViewCreated(view, savedInstanceState);
            // bindViews must run before bindActions: it sets verificationMode and, in the phone
            // mode, creates countdownButton, and bindActions reads both.
            bindViews(view);
            bindActions();
        }
    }

    private void bindViews(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, 14491914)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, 14491914);
            return;
        }

        titleText = rootView.findViewById(R.id.verification_account_title);
        subheadText = rootView.findViewById(R.id.verification_account_subhead);
        phoneEdit = rootView.findViewById(R.id.person_phone_edit);
        nameView = rootView.findViewById(R.id.person_name);
        authCodeEdit = rootView.findViewById(R.id.auth_code_edit);
        idCardEdit = rootView.findViewById(R.id.person_id_card_edit);
        nameTipText = rootView.findViewById(R.id.person_name_tip);
        tipsText = rootView.findViewById(R.id.find_account_tips_content);
        preButton = rootView.findViewById(R.id.pre_btn);
        nextButton = rootView.findViewById(R.id.next_btn);
        // The name is prefilled from the host activity's shared recovery data rather than left for
        // the user to type.
        nameView.setName(FindAccountViewModelManager.getLegalPersonName(getHostActivity()));

        updateModeViews();
    }

    private void updateModeViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1231012)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1231012);
            return;
        }
        // Only the value 1 selects the identity-only layout; 0 or any other value falls into the
        // phone layout below.
        verificationMode = FindAccountViewModelManager.getCheckType(getHostActivity());
        if (verificationMode == 1) {
            authCodeEdit.setVisibility(View.GONE);
            phoneEdit.setVisibility(View.GONE);
            tipsText.setVisibility(View.GONE);
            titleText.setText("身份信息验证");
            subheadText.setText("若您店铺的负责人已变更，请联系销售或客服处理");
            nameTipText.setText("负责人姓名");
            idCardEdit.setContentViewHint("请输入负责人的身份证号");
            nameView.setPadding(DensityUtil.dip2px(getContext(), 20.0F), 0, 0, 0);
        }else {
            authCodeEdit.setVisibility(View.VISIBLE);
            phoneEdit.setVisibility(View.VISIBLE);
            tipsText.setVisibility(View.VISIBLE);
            titleText.setText("手机号码验证");
            subheadText.setText("若您公司的营业执照信息已更换，请联系销售或客服处理");
            nameTipText.setText("姓名");
            idCardEdit.setContentViewHint("请输入法定代表人的身份证号");
            nameView.setPadding(DensityUtil.dip2px(getContext(), 60.0F), 0, 0, 0);
            // Only this branch builds the drop-down and the countdown button, so both stay null in
            // mode 1.
            initInterCodeDropDown();
            initCountdownButton();
        }
    }

    private void initInterCodeDropDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6221979)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6221979);
            return;
        }
        if (phoneEdit == null) {
            return;
        }
        // Starts at 86 before any selection while the drop-down shows the default label from
        // resources; onInterCodeSelected replaces both label and code when the user picks an
        // entry.
        interCode = 86;
        interCodeDropDown = ViewUtils.createDropDown(
                getActivity(),
                EPassportConstants.mobileDropModels,
                getString(R.string.epassport_phone_inter_code_default),
                item -> {
                    onInterCodeSelected(item);
                });

        // If no drop-down comes back, the phone field gets no country picker and interCode stays
        // at 86.
        if (interCodeDropDown != null) {
            phoneEdit.addLeftView(interCodeDropDown);
        }
    }

    private void onInterCodeSelected(Object item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, 2109678)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, 2109678);
        }else if (item instanceof MobileDropModel) {
            MobileDropModel model = (MobileDropModel) item;
            interCodeDropDown.setText(model.getLabel());
            interCode = model.getInterCode();
        }
    }

    private void initCountdownButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10677569)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10677569);
            return;
        }
        if (authCodeEdit == null) {
            return;
        }

        countdownButton = new CountdownButton(getContext());
        // Wrap-content size with vertical centring keeps the button aligned inside the auth-code
        // field's row, where addRightView places it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        countdownButton.setLayoutParams(params);
        countdownButton.setTextSize(14);
        countdownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_FFFFFF));
        countdownButton.setText(getString(R.string.epassport_retrieve_code));
        countdownButton.setNeedThemeColor(true);
        countdownButton.setTextEnableColor(ContextCompat.getColorStateList(getContext(), R.color.epassport_sign_up_color_get_captcha));
        // A click validates the phone number and asks the presenter for an SMS code; the countdown
        // itself starts only on success.
        countdownButton.setOnClickListener((v) -> {
            onSendCodeClick(v);
        });
        // When the countdown finishes, the button is made clickable again through
        // enableCountdownButton.
        countdownButton.setCompletionListener(() -> {
            enableCountdownButton();
        });
        authCodeEdit.addRightView(countdownButton);
    }

    private void onSendCodeClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 1813376)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 1813376);
        }else {
            // Spaces are stripped, so "138 0013 8000" is sent as "13800138000"; a field holding
            // only spaces becomes empty and gets the empty-phone toast.
            String phone = phoneEdit.getText().replace(" ", "");

            if (TextUtils.isEmpty(phone)) {
                showToast(R.string.epassport_mobile_can_not_be_null);
                return;
            }
            // Sends the account id and find category from the host's shared data plus the
            // currently selected interCode; the reply arrives in onSendCodeSuccess or
            // onSendCodeError.
            presenter.sendVerificationCode(
                    FindAccountViewModelManager.getAccountId(getHostActivity()),
                    FindAccountViewModelManager.getFindCategory(getHostActivity()),
                    interCode,
                    phone
                    );
        }
    }

    private void enableCountdownButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4436247)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4436247);
            return;
        }
        countdownButton.setButtonEnabled();
    }

    private void bindActions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5156688)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5156688);
            return;
        }
        // throttleFirst passes the first click and drops further clicks for one second, so a
        // double tap 0.3 s apart triggers only one action.
        RxView.clicks(preButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> onBackClick(o));

        RxView.clicks(nextButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> onSubmitClick(o));

        // verificationMode was just set by bindViews. In mode 1 the name and ID inputs are grouped
        // with the next button. Otherwise, the phone field alone is grouped with the countdown
        // button, and all four inputs are grouped with the next button.
        if (verificationMode == 1) {
            StateObservable.create()
                    .addEditText(nameView.getEditText())
                    .addEditText(idCardEdit.getEditText())
                    .addView(nextButton);
        }else {
            StateObservable.create()
                    .addEditText(phoneEdit.getEditText())
                    .addView(countdownButton);

            StateObservable.create()
                    .addEditText(nameView.getEditText())
                    .addEditText(idCardEdit.getEditText())
                    .addEditText(phoneEdit.getEditText())
                    .addEditText(authCodeEdit.getEditText())
                    .addView(nextButton);
        }
    }

    private void onBackClick(Void template) {
        if (PatchProxy.isSupport(new Object[]{template}, this, changeQuickRedirect, 14116644)) {
            PatchProxy.accessDispatch(new Object[]{template}, this, changeQuickRedirect, 14116644);
        }else {
            // Calls the callback's onNextStep when the previous button is pressed, and does
            // nothing if no callback is attached.
            if (callback != null) {
                callback.onNextStep();
            }
        }
    }

    private void onSubmitClick(Void template) {
        if (PatchProxy.isSupport(new Object[]{template}, this, changeQuickRedirect, 2654524)) {
            PatchProxy.accessDispatch(new Object[]{template}, this, changeQuickRedirect, 2654524);
        }else {
            submitVerification();
        }
    }

    private void submitVerification() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12305460)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12305460);
            return;
        }
        // Each mode checks only the fields it shows; if any is empty a mode-specific toast appears
        // and nothing is sent to the presenter.
        if (verificationMode == 1) {
            String idCard = idCardEdit.getText();
            String name = nameView.getName();

            if (TextUtils.isEmpty(idCard) || TextUtils.isEmpty(name)) {
                ToastUtil.show(getContext(), getString(R.string.find_account_person_error));
                return;
            }
            presenter.submitPersonalVerification(
                    FindAccountViewModelManager.getAccountId(getHostActivity()),
                    FindAccountViewModelManager.getFindCategory(getHostActivity()),
                    name,
                    idCard
            );
        }else {
            String authCode = authCodeEdit.getText();
            // The phone number is stripped of spaces as in onSendCodeClick, while the auth code
            // and ID card are passed as read.
            String phone = phoneEdit.getText().replace(" ", "");
            String idCard = idCardEdit.getText();
            String name = nameView.getName();

            if (TextUtils.isEmpty(authCode) || TextUtils.isEmpty(phone)
                    || TextUtils.isEmpty(idCard) || TextUtils.isEmpty(name)) {
                ToastUtil.show(getContext(), getString(R.string.find_account_legal_person_error));
                return;
            }
            // Uses the interCode current at submit time, which differs from the one used for
            // sending the code if the user changed the picker in between.
            presenter.submitLegalPersonVerification(
                    FindAccountViewModelManager.getAccountId(getHostActivity()),
                    FindAccountViewModelManager.getFindCategory(getHostActivity()),
                    authCode,
                    interCode,
                    phone,
                    name,
                    idCard
            );
        }

    }

    @Override
    public void onSendCodeSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4565362)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4565362);
            return;
        }
        // The toast appears only while a context is available; the countdown starts either way.
        if (getContext() != null) {
            ToastUtil.show(getContext(), getString(R.string.epassport_sms_send_success));
        }
        // Null in mode 1, where no code can be requested.
        if (countdownButton != null) {
            countdownButton.startCountdown();
        }
    }

    @Override
    public void onSendCodeError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 14957899)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 14957899);
        }else if (throwable instanceof ServerException) {
            ToastUtil.show(getContext(), ((ServerException) throwable).getErrorMsg());
        }
    }

    @Override
    public void showSubmitError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 7201636)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 7201636);
        }else if (throwable instanceof ServerException) {
            ServerException exception = (ServerException) throwable;
            // Code 2002 sends the user back a step: the callback is told and this fragment is
            // popped from the back stack, both only when a callback is attached. Any other code
            // shows the server's message.
            if (exception.getCode() == 2002) {
                if (callback != null) {
                    callback.onPreviousStep();
                    getFragmentManager().popBackStack();
                }
            }else {
                ToastUtil.show(getContext(), exception.getErrorMsg());
            }
            // Recorded for every ServerException after either branch, carrying the exception's
            // code; other throwables are not tracked.
            CustomerPointUtils.trackEventWithResult(getHostActivity(), "42252051", "c_merchant_040rjogi", "b_merchant_cvg2u7xx_mc", exception.code);
        }
    }


    @Override
    public FragmentActivity getHostActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5686227)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5686227);
        }
        // Returns getActivity(), which Android gives as null while the fragment is detached; every
        // FindAccountViewModelManager lookup here receives this value.
        return getActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16386142)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16386142);
        }else {
            // Loading visibility is delegated to BaseFragment, toggled by the presenter around its
            // requests.
            setLoadingVisible(true);
        }
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4786986)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4786986);
        }else {
            setLoadingVisible(false);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4227220)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4227220);
            return;
        }
        super.onStart();
        // Runs on each start, so returning to this fragment records the exposure event again.
        CustomerPointUtils.trackCustomEvent(getHostActivity(), "c_merchant_040rjogi", "c_merchant_040rjogi", "b_merchant_khx4xyjn_mv");
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10702461)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10702461);
            return;
        }
        super.onDestroy();
        // Dismisses the country-code drop-down when the fragment is destroyed; the null check
        // covers mode 1, where it is never built.
        if (interCodeDropDown != null) {
            interCodeDropDown.dismiss();
        }
    }
}
