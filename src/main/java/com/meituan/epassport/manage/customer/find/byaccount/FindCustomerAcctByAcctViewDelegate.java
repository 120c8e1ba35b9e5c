/*
 * Turns the accounts returned by an account lookup into a path to the manager-finding screen.
 * showAccountInfos uses a remote feature switch to pick one of two flows. The newer flow builds a
 * model for the chosen account and starts CustomerFindManagerActivity at once. The older flow
 * stores the chosen account in the shared viewModel field, asks the presenter for a request code
 * and then for a Yoda check, and starts the activity only when onYodaResult arrives. With several
 * accounts a chooser dialog is shown under a tag for each flow, so the constructor can reattach
 * the matching callback.
 */
package com.meituan.epassport.manage.customer.find.byaccount;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.epassport.base.horn.EpassportCommonHorn;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.customer.WorkType;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customer.phoneinactive.chooseaccount.ChooseAccCallback;
import com.meituan.epassport.manage.customer.phoneinactive.chooseaccount.ChooseAccDialogFragment;
import com.meituan.epassport.manage.customerv2.CustomerFindManagerActivity;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModel;

public class FindCustomerAcctByAcctViewDelegate implements IFindCustomerAcctByAcctView {
    public IFindCustomerAcctByAcctPresenter presenter;

    public IFindCustomerAcctByAcctView view;

    /**
     * Written only by fillViewModel for the older flow, then read by showRequestCode and
     * onYodaResult, which use it without a null check and so depend on confirmAccount having
     * filled it first.
     */
    public FindAccountViewModel viewModel;

    public WorkType workType;

    /**
     * fragmentManager is kept for the chooser dialogs shown later by showAccountInfos.
     */
    public FindCustomerAcctByAcctViewDelegate(
		 IFindCustomerAcctByAcctView v, 
		IFindCustomerAcctByAcctPresenter p, 
		WorkType workType, 
		
		FragmentManager fragmentManager) {
        this.view = v;
        this.presenter = p;
        this.workType = workType;
        this.fragmentManager = fragmentManager;
        // A chooser that the fragment manager recreated has lost its callback; it gets it back here.
        ChooseAccDialogFragment chooser = (ChooseAccDialogFragment) fragmentManager.findFragmentByTag("customers");
        if (chooser != null) {
            chooser.setChooseAccCallback(this::confirmAccount);
        }
        // Each tag belongs to one flow: a chooser tagged "customers" resumes the verify flow,
        // while "customersV2" opens the manager screen directly.
        chooser = (ChooseAccDialogFragment) fragmentManager.findFragmentByTag("customersV2");
        if (chooser != null) {
            chooser.setChooseAccCallback(this::openFindManager);
        }
    }

    /**
     * Builds the model used by the verify flow. showRequestCode and onYodaResult later
     * write into it. A null account leaves any previous model in place.
     */
    private void fillViewModel(
		CustomerAccountInfo.AccountInfo acc) {
        if (acc == null) {
            return;
        }
        this.viewModel = new FindAccountViewModel();
        try {
            this.viewModel.setAccountId(acc.getAcctId());
            // customerType arrives as a string. If it is not numeric, parsing throws and the
            // model is discarded.
            this.viewModel.setCheckType(Integer.parseInt(acc.getCustomerType()));
            this.viewModel.setCustomerId(acc.getCustomerId());
            this.viewModel.setCustomerName(acc.getCustomerName());
            this.viewModel.setLogin(acc.getLogin());
            this.viewModel.setWorkType(this.workType);
        } catch (Throwable throwable) {
            this.viewModel = null;
        }
    }

    /**
     * Builds a fresh local model and leaves the viewModel field untouched, so it does not disturb
     * a verify flow. Any failure, such as a non-numeric customerType, is swallowed and no screen
     * opens.
     */
    private void openFindManager(
		CustomerAccountInfo.AccountInfo acc) {
        if (acc == null) {
            return;
        }
        FindAccountViewModel vm = new FindAccountViewModel();
        try {
            vm.setAccountId(acc.getAcctId());
            vm.setCheckType(Integer.parseInt(acc.getCustomerType()));
            vm.setCustomerId(acc.getCustomerId());
            vm.setCustomerName(acc.getCustomerName());
            vm.setLogin(acc.getLogin());
            vm.setWorkType(this.workType);
             // The intent is built from the wrapped view's activity, so the view must still be
             // attached when an account is chosen.
             Intent intent = CustomerFindManagerActivity
			.newIntent(this.view.getFragmentActivity(), vm);
            HijackActivityApi.startActivity(this.view.getFragmentActivity(), intent);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Starts the older flow. The presenter's answer to requestCode comes back through
     * showRequestCode, which writes into viewModel, so the model must be filled before the request
     * is sent.
     */
    private void confirmAccount(CustomerAccountInfo.AccountInfo acc) {
        if (acc == null) {
            return;
        }
        fillViewModel(acc);
        if (this.viewModel == null) {
            return;
        }
        this.presenter.requestCode(acc.getAcctId());
    }

    public   FragmentManager fragmentManager;

    @Override
    public void showAccountInfos( CustomerAccountInfo info) {
        // A null or empty account list ends here without any message.
        if (info.getCustomerAcctInfos() == null || info.getCustomerAcctInfos().size() == 0) {
            return;
        }
        // The feature switch picks the flow. For example, with the switch on and one account the
        // manager screen opens at once; with it off and three accounts the "customers" chooser is
        // shown and each pick goes to confirmAccount.
        if (EpassportCommonHorn.isFeatureOpen(getFragmentActivity(), "ep_customer_find_account")) {
            if (info.getCustomerAcctInfos().size() == 1) {
                openFindManager(info.getCustomerAcctInfos().get(0));
                return;
            }
              ChooseAccDialogFragment fragment = ChooseAccDialogFragment
			    .newInstance(info);
            fragment.setChooseAccCallback(new ChooseAccCallback() {

                @Override
                public void onChoose(CustomerAccountInfo.AccountInfo accountInfo) {
                    openFindManager(accountInfo);
                }
            });
            // This tag lets the constructor give a recreated dialog the openFindManager callback
            // again.
            fragment.show(this.fragmentManager, "customersV2");
        } else if (info.getCustomerAcctInfos().size() == 1) {
            confirmAccount(info.getCustomerAcctInfos().get(0));
        } else {
              ChooseAccDialogFragment fragment = ChooseAccDialogFragment.newInstance(info);
            fragment.setChooseAccCallback(new ChooseAccCallback() {

                @Override
                public void onChoose(CustomerAccountInfo.AccountInfo accountInfo) {
                    confirmAccount(accountInfo);
                }
            });
            // This tag lets the constructor give a recreated dialog the confirmAccount callback
            // again.
            fragment.show(this.fragmentManager, "customers");
        }
    }

    /**
     * The loading hooks intentionally show nothing.
     */
    @Override // com.meituan.epassport.manage.customer.find.IVerifyView
    public void showLoading() {
    }

    @Override // com.meituan.epassport.manage.customer.find.IVerifyView
    public void hideLoading() {
    }

    /**
     * Only a ServerException produces a toast with its server message; any other throwable is
     * dropped without feedback.
     */
    @Override
    public void showError(Throwable throwable) {
        if (throwable instanceof ServerException) {
            ToastUtil.showToast(this.view.getFragmentActivity(), ((ServerException) throwable).getErrorMsg());
        }
    }

    @Override // com.meituan.epassport.manage.customer.find.IVerifyView
    public void showRequestCode(String account) {
        this.viewModel.setRequestCode(account);
        this.presenter.verifyWithYoda(account);
    }

    @Override // com.meituan.epassport.manage.customer.find.IVerifyView
    public void onRequestError(Throwable error) {
        if (error instanceof ServerException) {
            ToastUtil.showToast(this.view.getFragmentActivity(), ((ServerException) error).getErrorMsg());
        }
    }

    @Override // com.meituan.epassport.manage.customer.find.IVerifyView
    public void onYodaResult(String customerId) {
        // This is the final step: the Yoda result is stored as the response code, and the whole
        // accumulated model is handed to the manager screen.
        this.viewModel.setResponseCode(customerId);
        HijackActivityApi.startActivity(this.view.getFragmentActivity(), CustomerFindManagerActivity
		.newIntent(this.view.getFragmentActivity(), this.viewModel));
    }

    @Override // com.meituan.epassport.manage.customer.find.IVerifyView
    public void onYodaError() {
        // Shows a fixed local message instead of server text, because this callback receives no
        // error details.
        ToastUtil.showToast(this.view.getFragmentActivity(), "风控校验失败");
    }

	 @Override
	 public FragmentActivity getFragmentActivity() {
        // Forwards to the wrapped view, so the Horn switch and the toasts all use that view's
        // activity.
        return this.view.getFragmentActivity();
    }
}
