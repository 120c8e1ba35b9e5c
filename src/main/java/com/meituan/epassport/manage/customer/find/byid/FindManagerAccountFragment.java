/*
 * Drives a screen where the user finds a main account, either by a person's name and ID card or by
 * an enterprise number, and then confirms it through a risk check. When an input field loses
 * focus, the fragment asks the presenter for matching accounts, and its callbacks fill a list the
 * user can tap to record acctId and customerId. The next button requests a code for that account;
 * the returned mobile goes to presenter.verifyWithYoda, and the resulting risk code and the
 * selection are saved in CustomerViewModelManager before submitInfo. Enterprise lookups first need
 * a certificate type chosen from a bottom dialog, and a successful submit hands control to the
 * host through OnCustomerStepCallBack.
 */
package com.meituan.epassport.manage.customer.find.byid;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customer.CustomerBottomDialog;
import com.meituan.epassport.manage.customer.OnCustomerStepCallBack;
import com.meituan.epassport.manage.customer.WorkType;
import com.meituan.epassport.manage.customer.find.AccountListAdapter;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customer.model.CustomerBottomInfo;
import com.meituan.epassport.manage.customer.view.CustomerFormEditText;
import com.meituan.epassport.manage.customer.viewModel.CustomerViewModelManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the view for the presenter built in onCreate; each presenter callback below updates
 * widgets or fields and may start the next request in the chain.
 */
public class FindManagerAccountFragment extends BaseFragment implements IFindCustomerAcctByIdView {

    /**
     * Taken from the host context in onAttach; the submit callbacks check it for null before use.
     */
    public OnCustomerStepCallBack stepCallBack;
    public RadioGroup typeRadioGroup;
    public LinearLayout personalLayout;
    public CustomerFormEditText personNameEdit;
    public CustomerFormEditText personIdCardEdit;
    public CustomerFormEditText enterpriseNumEdit;
    public ConstraintLayout enterpriseCardTypeLayout;

    public LinearLayout accountListLayout;

    /**
     * Stays empty until an account is tapped; queryMainAccount and onYodaResult both stop while it
     * is empty.
     */
    public String acctId;

    public String customerId;
    public String riskCode;
    public String mobile;
    public int accountType; // 1-个人，2-企业
    /**
     * Holds the name when accountType is 1 and the enterprise number when it is 2; the focus
     * handlers store it with spaces removed, while onPause stores the raw text.
     */
    public String nameOrEnterpriseNum;

    public String idCardNumber;
    public IFindCustomerAcctByIdPresenter presenter;
    /**
     * The adapter receives this same list instance when it is first built, and later results are
     * written into it in place.
     */
    public List<CustomerAccountInfo.AccountInfo> accountInfoList;

    public RecyclerView accountList;
    public AccountListAdapter accountListAdapter;
    public TextView nextBtn;
    public TextView enterpriseCardTypeText;
    /**
     * Id of the certificate type picked in the bottom dialog; queryAccounts refuses enterprise
     * lookups while it is empty.
     */
    public String cardType;
    /**
     * Set together with acctId in selectAccount; saveAccountState reads its login.
     */
    public CustomerAccountInfo.AccountInfo selectedAccount;
    public String pendingValue;

    public FindManagerAccountFragment() {
        accountInfoList = new ArrayList<>();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it exists before any listener bound in onViewCreated can call it; it is
        // released in onDestroy.
        presenter = new FindCustomerAcctByIdPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.customer_find_manager_account_layout, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle("选择主账号");
        // initViews must run first, because bindListeners uses the widgets it looks up.
        initViews(view);
        bindListeners();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnCustomerStepCallBack, or this cast throws
        // ClassCastException.
        stepCallBack = (OnCustomerStepCallBack) context;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tracks the page view with fixed ids; trackNextClick reuses the same ids for the click
        // event.
        StatUtil.trackPageStart("42229656", "c_merchant_j97e6vks");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Writes back the texts that onPause saved, so typed input survives a pause and resume.
        restoreInputs();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The title is set again when the fragment is shown after being hidden, since another
            // step may have changed it.
            getActivity().setTitle("选择主账号");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves only the fields of the current type; for an enterprise the ID card value is
        // cleared, as handleEnterpriseFocus also does.
        if (accountType == 1) {
            if (personNameEdit != null) {
                nameOrEnterpriseNum = personNameEdit.getText();
            }

            if (personIdCardEdit != null) {
                idCardNumber = personIdCardEdit.getText();
            }
        } else {
            if (enterpriseNumEdit != null) {
                nameOrEnterpriseNum = enterpriseNumEdit.getText();
            }
            idCardNumber = "";
        }

    }

    private void restoreInputs() {
        if (accountType == 1) {
            personNameEdit.setText(nameOrEnterpriseNum);
            personIdCardEdit.setText(idCardNumber);
        } else {
            enterpriseNumEdit.setText(nameOrEnterpriseNum);
        }
    }

    private void initViews(View view) {
        typeRadioGroup = view.findViewById(R.id.type_radio_group);
        RadioButton personalTypeBtn = view.findViewById(R.id.personal_type);
        // Personal is the default: it is checked here, accountType is set to 1 below, and the
        // enterprise widgets are hidden to match.
        typeRadioGroup.check(personalTypeBtn.getId());
        tintRadioButton(personalTypeBtn);

        accountType = 1;
        RadioButton enterpriseTypeBtn = view.findViewById(R.id.enterprise_type);
        tintRadioButton(enterpriseTypeBtn);

        personalLayout = view.findViewById(R.id.personal_layout);
        personNameEdit = view.findViewById(R.id.person_name_edit);
        personIdCardEdit = view.findViewById(R.id.person_id_card_edit);
        enterpriseNumEdit = view.findViewById(R.id.enterprise_num_edit);
        enterpriseNumEdit.setVisibility(View.GONE);
        enterpriseCardTypeLayout = view.findViewById(R.id.enterprise_crad_type_cl);
        enterpriseCardTypeLayout.setVisibility(View.GONE);

        enterpriseCardTypeText = view.findViewById(R.id.enterprise_crad_type_tv);

        accountListLayout = view.findViewById(R.id.account_list_layout);
        // Stays hidden until showAccounts receives the first result.
        accountListLayout.setVisibility(View.GONE);
        accountList = view.findViewById(R.id.account_list);

        nextBtn = view.findViewById(R.id.next_btn);
        // SRC_IN recolors the button background with the theme color and keeps its shape.
        nextBtn.getBackground().setColorFilter(BizThemeManager.THEME.getThemeColor(), PorterDuff.Mode.SRC_IN);
    }

    private void bindListeners() {
        // Each listener goes through a static forwarder at the end of the class, which calls the
        // matching private handler.
        typeRadioGroup.setOnCheckedChangeListener((group, checkedId) ->
                onTypeChanged(this, group, checkedId));
        personNameEdit.setOnEditTextFocusChangeListener(hasFocus -> onNameFocusChanged(this, hasFocus));
        personIdCardEdit.setOnEditTextFocusChangeListener(hasFocus -> onIdCardFocusChanged(this, hasFocus));
        enterpriseNumEdit.setOnEditTextFocusChangeListener(hasFocus -> onEnterpriseFocusChanged(this, hasFocus));
        enterpriseCardTypeLayout.setOnClickListener(view -> onCheckClick(this, view));
        nextBtn.setOnClickListener(view -> onNextClick(this, view));
    }

    private void applyTypeChange(RadioGroup group, int checkedId) {
        // Switching type drops earlier results and the selection, so an account found for the
        // other type cannot be submitted.
        resetAccountSelection();
        if (checkedId == R.id.personal_type) {
            personalLayout.setVisibility(View.VISIBLE);
            enterpriseNumEdit.setVisibility(View.GONE);
            enterpriseCardTypeLayout.setVisibility(View.GONE);
            accountType = 1;
        } else {
            personalLayout.setVisibility(View.GONE);
            enterpriseNumEdit.setVisibility(View.VISIBLE);
            enterpriseCardTypeLayout.setVisibility(View.VISIBLE);
            accountType = 2;
        }

    }

    private void handleNameFocus(boolean focus) {
        // Acts only when the field loses focus.
        if (focus) {
            return;
        }

        // Removes spaces from both values, so "1101 0119" becomes "11010119"; both fields are
        // re-read, so the query uses whatever was typed last in either one.
        nameOrEnterpriseNum = personNameEdit.getText().replaceAll(" ", "");
        idCardNumber = personIdCardEdit.getText().replace(" ", "");

        // Both fields must be filled; leaving the name while the ID field is empty shows a prompt
        // instead of querying.
        if (TextUtils.isEmpty(nameOrEnterpriseNum) || TextUtils.isEmpty(idCardNumber)) {
            ToastUtil.show(getContext(), "请完善个人信息");
            return;
        }

        queryAccounts();
    }

    private void handleIdCardFocus(boolean focus) {
        if (focus) {
            return;
        }
        // Repeats handleNameFocus, so leaving either personal field runs the query once both are
        // filled.
        nameOrEnterpriseNum = personNameEdit.getText().replaceAll(" ", "");
        idCardNumber = personIdCardEdit.getText().replace(" ", "");
        if (TextUtils.isEmpty(nameOrEnterpriseNum) || TextUtils.isEmpty(idCardNumber)) {
            ToastUtil.show(getContext(), "请完善个人信息");
            return;
        }
        queryAccounts();
    }

    private void handleEnterpriseFocus(boolean focus) {
        if (focus) {
            return;
        }
        nameOrEnterpriseNum = enterpriseNumEdit.getText().replaceAll(" ", "");
        idCardNumber = "";
        // An empty enterprise number returns without a prompt, unlike the personal fields.
        if (TextUtils.isEmpty(nameOrEnterpriseNum)) {
            return;
        }
        queryAccounts();
    }

    private void checkRisk(View view) {
        // Loads the certificate types; the result arrives in showSubmitResult, which opens the
        // picker.
        presenter.loadQualificationTypes();
    }

    private void trackNextClick(View view) {
        // Starts the confirm chain, which queryMainAccount stops with a prompt when no account is
        // picked; the click is tracked in either case.
        queryMainAccount(acctId);
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, Object> customId = new HashMap<>();
        // customerId is an empty string here if no account has been picked.
        customId.put("customer_ID", customerId);
        map.put("type", accountType);
        map.put("custom", customId);
        StatUtil.trackClick("42229656", "c_merchant_j97e6vks",
                "b_merchant_ak1tkx7y_mc", map);
    }


    private void tintRadioButton(RadioButton btn) {
        // RadioButton.getButtonDrawable exists only from API 23, so older devices keep the default
        // tint.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        if (btn.getButtonDrawable() == null) {
            return;
        }
        btn.getButtonDrawable().setColorFilter(BizThemeManager.THEME.getThemeColor(),
                PorterDuff.Mode.SRC_IN);
    }

    private void queryAccounts() {
        // Clears old results before validating, so even a rejected enterprise query leaves no
        // stale choice behind.
        resetAccountSelection();
        if (accountType == 2 && TextUtils.isEmpty(cardType)) {
            ToastUtil.show(getContext(), "请先选择证件类型");
            return;
        }
        // The answer comes back through showAccounts or showAccountError.
        presenter.queryCustomerAccounts(accountType, idCardNumber, nameOrEnterpriseNum, cardType);
    }

    /**
     * Emptying acctId makes queryMainAccount and onYodaResult refuse to continue until the user
     * picks an account from the new result.
     */
    private void resetAccountSelection() {
        accountInfoList.clear();
        if (accountListAdapter != null) {
            accountListAdapter.clearSelection();
        }
        acctId = "";
        customerId = "";
    }

    private void initAccountList() {
        // The adapter and layout manager are built once; later result sets only clear the previous
        // selection.
        if (accountListAdapter != null) {
            accountListAdapter.clearSelection();
            return;
        }

        accountListAdapter = new AccountListAdapter((Activity) getContext(), accountInfoList);
        // A tap goes through onAccountSelected to selectAccount, which records the ids needed by
        // the next button.
        accountListAdapter.setItemOnClickListener(accountInfo -> onAccountSelected(this, accountInfo));

        accountList.setLayoutManager(new LinearLayoutManager(getContext()));
        accountList.setAdapter(accountListAdapter);

    }

    private void selectAccount(CustomerAccountInfo.AccountInfo select) {
        // A null item is ignored and keeps any earlier selection.
        if (select == null) {
            return;
        }
        this.selectedAccount = select;
        acctId = select.getAcctId();
        customerId = select.getCustomerId();
    }

    private void queryMainAccount(String acctId) {
        if (TextUtils.isEmpty(acctId)) {
            ToastUtil.show(getContext(), "请先选择主账号");
            return;
        }
        // The presenter answers with showRequestCode or onRequestError.
        presenter.requestCode(acctId);
    }


    @Override
    public void showAccounts(List<CustomerAccountInfo.AccountInfo> accounts) {
        accountListLayout.setVisibility(View.VISIBLE);
        // The contents are replaced in place rather than swapping the list, which keeps the
        // instance the adapter was given.
        accountInfoList.clear();
        accountInfoList.addAll(accounts);
        initAccountList();

        ToastUtil.show(getContext(), "获取账号信息成功");
        // Clears the error marks only on the fields of the type that was queried.
        switch (accountType) {
            case 1:
                personNameEdit.setErrorViewState(false);
                personIdCardEdit.setErrorViewState(false);
                break;
            case 2:
                enterpriseNumEdit.setErrorViewState(false);
                break;
        }

    }

    @Override
    public void showAccountError(Throwable e) {
        // Marks the fields of the current type as wrong.
        switch (accountType) {
            case 1:
                personNameEdit.setErrorViewState(true);
                personIdCardEdit.setErrorViewState(true);
                break;
            case 2:
                enterpriseNumEdit.setErrorViewState(true);
                break;
        }

        ServerException exception = null;
        if (e instanceof ServerException) {
            exception = (ServerException) e;
        }

        // Shows the server's message when there is one, otherwise a generic failure text.
        ToastUtil.show(getContext(),
                exception == null ? "获取账号信息失败" : exception.getErrorMessage());
    }

    @Override
    public void showSubmitResult(Map<String, String> result) {
        // Receives the certificate types loaded through checkRisk and offers them in a bottom
        // dialog.
        CustomerBottomDialog dialog = new CustomerBottomDialog(getContext(), R.style.BottomDialogs);
        dialog.setOnActionClickListener(new CustomerBottomDialog.OnActionClickListener() {
            @Override
            public void onActionClick(CustomerBottomInfo actionItem) {
                // Picking a type stores its id, shows its title, closes the dialog and runs the
                // lookup again with the new type.
                cardType = actionItem.getId();
                enterpriseCardTypeText.setText(actionItem.getTitle());

                dialog.dismissIfShowing();

                queryAccounts();
            }

        });
        dialog.setInfosFromMap(result);
        dialog.showIfNeeded();
    }

    @Override
    public void showQualificationError(Throwable throwable) {
        // Only server errors show a message; any other failure is silent.
        if (throwable instanceof ServerException) {
            ToastUtil.show(getContext(), ((ServerException) throwable).getErrorMessage());
        }
    }


    /**
     * mobile is stored even when empty, so a cleared number also fails the check in onYodaResult.
     */
    @Override
    public void showRequestCode(String mobile) {
        this.mobile = mobile;
        // An empty mobile ends the chain here without a message.
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        presenter.verifyWithYoda(mobile);
    }

    @Override
    public void onRequestError(Throwable throwable) {
        if (throwable instanceof ServerException) {
            ServerException exception = (ServerException) throwable;
            // Uses a fixed text when the server sends an empty message.
            String error = TextUtils.isEmpty(exception.message) ? "获取风控校验码失败" : exception.message;
            ToastUtil.show(getContext(), error);
        }
    }

    @Override
    public void onYodaResult(String riskCode) {
        this.riskCode = riskCode;
        // All three values must be present; a type switch or a new query clears acctId, so it also
        // blocks a submit after verification.
        if (TextUtils.isEmpty(acctId) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(riskCode)) {
            ToastUtil.show(getContext(), "请先选择账号");
            return;
        }
        // Saved before submitting so later steps can read the selection; in this class, acctId
        // becomes non-empty only in selectAccount, which also sets selectedAccount for this call.
        saveAccountState();
        // The last argument is true only when the flow's work type is FORGET_PASSWORD.
        presenter.submitInfo(acctId, mobile, riskCode, accountType,
                CustomerViewModelManager.getWorkType(getActivity()) == WorkType.FORGET_PASSWORD);
    }

    /**
     * Clears the code so a failed one cannot be sent again by onYodaResult.
     */
    @Override
    public void onYodaError() {
        riskCode = null;
        ToastUtil.show(getContext(), "风控校验失败");
    }

    @Override
    public void onSubmitSuccess() {
        if (stepCallBack != null) {
            // Asks the host to move to the step named CheckingFragment.
            stepCallBack.switchToFragment("CheckingFragment");
        }
    }

    /**
     * Only ServerException failures go to the host; others show a generic failure text.
     */
    @Override
    public void onSubmitFailed(Throwable throwable) {
        if (!(throwable instanceof ServerException)) {
            ToastUtil.show(getContext(), "提交失败");
            return;
        }

        if (stepCallBack != null) {
            stepCallBack.onStepError(throwable);
        }
    }


    @Override
    public FragmentActivity getHostActivity() {
        // Gives the presenter the host activity; getActivity returns null while the fragment is
        // detached.
        return getActivity();
    }

    @Override
    public void showLoading() {
        // Uses the progress display provided by BaseFragment.
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        showProgress(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its work once the fragment is destroyed.
        presenter.onDestroy();
    }

    private void saveAccountState() {
        // Values are stored per host activity, so later steps of the same flow can read them.
        CustomerViewModelManager.setAcctId(getActivity(), acctId);
        CustomerViewModelManager.setMobile(getActivity(), mobile);
        CustomerViewModelManager.setRiskCode(getActivity(), riskCode);
        CustomerViewModelManager.setAccountType(getActivity(), accountType);
        CustomerViewModelManager.setLogin(getActivity(), selectedAccount.getLogin());
        CustomerViewModelManager.setCustomerId(getActivity(), customerId);
        CustomerViewModelManager.setNameOrEnterpriseNum(getActivity(), nameOrEnterpriseNum);
        CustomerViewModelManager.setPendingValue(getActivity(), pendingValue);
    }

    /**
     * These static forwarders take the fragment explicitly and call its private handlers, so the
     * listener lambdas in bindListeners stay one call deep.
     */
    public static void onCheckClick(FindManagerAccountFragment lp, View view) {
        lp.checkRisk(view);
    }

    public static void onTypeChanged(FindManagerAccountFragment lp, RadioGroup rg, int checkedId) {
        lp.applyTypeChange(rg, checkedId);
    }

    public static void onAccountSelected(FindManagerAccountFragment lp, CustomerAccountInfo.AccountInfo accountInfo) {
        lp.selectAccount(accountInfo);
    }

    public static void onNameFocusChanged(FindManagerAccountFragment lp, boolean focus) {
        lp.handleNameFocus(focus);
    }

    public static void onNextClick(FindManagerAccountFragment lp, View view) {
        lp.trackNextClick(view);
    }

    public static void onIdCardFocusChanged(FindManagerAccountFragment lp, boolean focus) {
        lp.handleIdCardFocus(focus);
    }

    public static void onEnterpriseFocusChanged(FindManagerAccountFragment lp, boolean focus) {
        lp.handleEnterpriseFocus(focus);
    }
}
