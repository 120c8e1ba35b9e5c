/*
 * Lets the user look up their accounts either as a person (name plus ID card) or as an enterprise
 * (a single number field), then pick one account and move on. A tab click goes through switchType,
 * and the next button goes through submit to the presenter. The presenter answers through
 * showAccounts or showAccountError; picking an account saves its fields and asks the presenter for
 * the category, whose answer arrives in showCategory and is passed to the host callback. The
 * checkType field is shared: submit reads it to choose the lookup, and saveAccountInfo stores it.
 * The presenter lives from onCreate to onDestroy.
 */
package com.meituan.epassport.manage.customerv2.findaccount;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customer.view.CustomerFormEditText;
import com.meituan.epassport.manage.customerv2.CustomerPointUtils;
import com.meituan.epassport.manage.customerv2.CustomerSelectAccountDialog;
import com.meituan.epassport.manage.customerv2.OnCustomerFindStepCallBack;
import com.meituan.epassport.manage.customerv2.model.CategoryInfo;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelManager;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FindAccountManagerFragment extends BaseFragment implements IFindAccountManagerView {

    TextView enterpriseTab;
    TextView personageTab;
    CustomerFormEditText personNameInput;
    CustomerFormEditText idCardInput;
    CustomerFormEditText enterpriseNumInput;
    TextView nextButton;

    /**
     * Created in onCreate, so it already exists before any view callback that uses it.
     */
    IFindAccountManagerPresenter presenter;

    // 1 = personage, 2 = enterprise
    private int checkType;

    /**
     * Set from the host context in onAttach; showCategory checks it for null before use.
     */
    private OnCustomerFindStepCallBack callback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter receives this fragment as its view and reports back through the
        // IFindAccountManagerView methods below.
        presenter = new FindAccountManagerPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.customer_find_account_manager_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because bindListeners subscribes to the views it looks up.
        initViews(view);
        bindListeners();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnCustomerFindStepCallBack, otherwise this cast throws
        // ClassCastException when the fragment attaches.
        callback = (OnCustomerFindStepCallBack) context;
    }

    private void initViews(View v){
        // The screen starts in enterprise mode, so the tab selection and the hidden person fields
        // below must agree with checkType 2.
        checkType = 2;

        enterpriseTab = (TextView) v.findViewById(R.id.customer_type_enterprise);
        enterpriseTab.setSelected(true);
        personageTab = (TextView) v.findViewById(R.id.customer_type_personage);
        personageTab.setSelected(false);
        personNameInput = (CustomerFormEditText) v.findViewById(R.id.find_account_person_name);
        idCardInput = (CustomerFormEditText) v.findViewById(R.id.find_account_person_id_card);
        enterpriseNumInput = (CustomerFormEditText) v.findViewById(R.id.find_account_enterprise_num);
        nextButton = (TextView) v.findViewById(R.id.next_btn);
        setPersonFieldsVisibility(View.GONE);
    }

    private void bindListeners(){
        // With throttleFirst, only the first tap in each one-second window is handled. A double
        // tap on next sends one lookup, not two.
        RxView.clicks(enterpriseTab)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> onEnterpriseClick(aVoid));

        RxView.clicks(personageTab)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> onPersonageClick(aVoid));

        RxView.clicks(nextButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> onNextClick(aVoid));

        // Registers the enterprise number field with the next button for the initial enterprise
        // mode, the same pairing switchType rebuilds when the user returns to that tab.
        StateObservable.create().addEditText(enterpriseNumInput.getEditText()).addView(nextButton);
    }

    private void onEnterpriseClick(Void aVoid){
        switchType(2);
    }

    private void onPersonageClick(Void aVoid){
        switchType(1);
    }

    private void onNextClick(Void aVoid){
        submit();
    }


    /**
     * Updates checkType first, so a later submit uses the mode now shown. Any value other than 1
     * falls into the enterprise branch.
     */
    private void switchType(int checkType){
        this.checkType = checkType;
        if(checkType == 1){
            enterpriseTab.setSelected(false);
            personageTab.setSelected(true);
            setPersonFieldsVisibility(View.VISIBLE);
            setEnterpriseFieldVisibility(View.GONE);
            // In person mode, both the name and ID card fields are registered with the next button
            // through a new StateObservable.
            StateObservable.create().addEditText(personNameInput.getEditText())
                    .addEditText(idCardInput.getEditText()).addView(nextButton);
        } else {
            enterpriseTab.setSelected(true);
            personageTab.setSelected(false);
            setPersonFieldsVisibility(View.GONE);
            setEnterpriseFieldVisibility(View.VISIBLE);
            StateObservable.create().addEditText(enterpriseNumInput.getEditText()).addView(nextButton);
        }
    }

    private void setPersonFieldsVisibility(int visibility){
        personNameInput.setVisibility(visibility);
        idCardInput.setVisibility(visibility);
    }

    private void setEnterpriseFieldVisibility(int visibility){
        enterpriseNumInput.setVisibility(visibility);
    }

    /**
     * Person mode needs both fields filled and calls findAccount with the ID card before the name.
     * Enterprise mode needs only its number and calls findAccountByName. An empty field shows a
     * toast and sends no request.
     */
    private void submit(){
        if(checkType == 1){
            String personName = personNameInput.getText();
            String idCard = idCardInput.getText();
            if(TextUtils.isEmpty(personName) || TextUtils.isEmpty(idCard)){
                ToastUtil.showToast(getContext(), "请完善个人信息");
                return;
            }
            presenter.findAccount(checkType, idCard, personName);
        } else if(checkType == 2) {
            String taxId = enterpriseNumInput.getText();
            if(TextUtils.isEmpty(taxId)){
                ToastUtil.showToast(getContext(), "请完善身份信息");
                return;
            }
            presenter.findAccountByName(checkType, taxId);
        }
    }

    @Override
    public void showAccounts(final List<CustomerAccountInfo.AccountInfo> accountInfos) {
        CustomerSelectAccountDialog dialog = new CustomerSelectAccountDialog(getFragmentActivity(), R.style.BottomDialogs);
        // A single result is preselected at index 0. Two or more results, or an empty list, go to
        // refreshAccounts for the user to choose.
        if(accountInfos.size() == 1){
            dialog.selectAccount(accountInfos, 0);
        } else {
            dialog.refreshAccounts(accountInfos);
        }
        dialog.setOnActionClickListener(new CustomerSelectAccountDialog.OnActionClickListener() {
            @Override
            public void onAccountSelected(CustomerAccountInfo.AccountInfo account) {
                // Closes the dialog, saves the chosen account, and then loads its category by
                // account id. The answer comes back in showCategory or showCategoryError.
                dialog.dismissDialog();
                saveAccountInfo(account);
                presenter.loadCategory(account.getAcctId());

                CustomerPointUtils.trackEventWithResult(getFragmentActivity(),
                        "42252049",
                        "c_merchant_uxisyvvf",
                        "b_merchant_q69zd2v1_mc", 0);
            }
        });

        dialog.showDialog();
        // Records a result of 0 for a lookup that succeeded; the error paths record the server
        // code under the same id.
        trackResult("b_merchant_duzyuibv_mc", 0);
    }

    @Override
    public void showAccountError(Throwable throwable) {
        // Only a ServerException shows its message and records its code. Any other throwable is
        // dropped without feedback.
        if(throwable instanceof ServerException){
            ToastUtil.showToast(getContext(), ((ServerException) throwable).getErrorMessage());
            int errorCode = ((ServerException) throwable).code;
            trackResult("b_merchant_duzyuibv_mc", errorCode);
        }
    }

    @Override
    public void showCategory(CategoryInfo categoryInfo) {
        // Once the category has loaded, control goes to the host through onPreviousStep. The
        // categoryInfo argument is not read here.
        if(callback != null){
            callback.onPreviousStep();
        }
    }

    @Override
    public void showCategoryError(Throwable throwable) {
        if(throwable instanceof ServerException){
            ToastUtil.showToast(getContext(), ((ServerException) throwable).getErrorMessage());
            int errorCode = ((ServerException) throwable).code;
            trackResult("b_merchant_duzyuibv_mc", errorCode);
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    @Override
    public void showLoading() {
        setLoadingVisible(true);
    }

    @Override
    public void hideLoading() {
        setLoadingVisible(false);
    }

    /**
     * Stores the chosen account's fields in FindAccountViewModelManager, scoped to the host
     * activity, for later steps to read. The checkType stored is the mode active when the account
     * was picked.
     */
    private void saveAccountInfo(CustomerAccountInfo.AccountInfo accountInfo){
        FindAccountViewModelManager.setAccountId(getActivity(), accountInfo.getAcctId());
        FindAccountViewModelManager.setCheckType(getActivity(), checkType);
        FindAccountViewModelManager.setLogin(getActivity(), accountInfo.getLogin());
        FindAccountViewModelManager.setCustomerId(getActivity(), accountInfo.getCustomerId());
        FindAccountViewModelManager.setCustomerName(getActivity(), accountInfo.getCustomerName());
        FindAccountViewModelManager.setPhone(getActivity(), accountInfo.getPhone());
    }

    @Override
    public void onStart() {
        super.onStart();
        StatUtil.trackPageStart("42252049", "c_merchant_uxisyvvf");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its work when the fragment is destroyed.
        presenter.onDestroy();
    }

    /**
     * Builds a nested map of the form {"custom": {"result": result}}. For example, trackResult(id,
     * 0) sends custom.result = 0 with that click id.
     */
    private void trackResult(String bidName, int result){
        HashMap<String, Object> valMap = new HashMap<>();
        HashMap<String, Object> customMap = new HashMap<>();
        customMap.put("result", result);
        valMap.put("custom", customMap);
        StatUtil.trackClick("42252049", "c_merchant_uxisyvvf", bidName, valMap);
    }
}
