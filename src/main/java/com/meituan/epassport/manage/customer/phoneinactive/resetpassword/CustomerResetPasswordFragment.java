/*
 * Collects a new password twice, checks it locally, and hands it with the account id from the host
 * activity to the presenter; the presenter reports back through the view methods at the end. The
 * password is captured in a field at submit time so the success callback stores exactly what was
 * sent. The host activity must implement OnStepCallBack, because success advances the host to its
 * next step. The presenter is built in onCreate, before the views exist, and is released in
 * onDestroy.
 */
package com.meituan.epassport.manage.customer.phoneinactive.resetpassword;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.OnStepCallBack;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.base.ui.ViewUtils;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customer.view.StepStatusView;
import com.meituan.epassport.manage.customer.viewModel.CustomerViewModelManager;

import java.util.concurrent.TimeUnit;

import rx.subscriptions.CompositeSubscription;

public class CustomerResetPasswordFragment extends BaseFragment implements
        ICustomerResetPasswordView {

    public TextView newPasswordView;
    public TextView confirmPasswordView;
    public Button nextButton;

    /**
     * Built in onCreate with this fragment as its view, so it exists before any click can reach
     * submitPassword.
     */
    public ICustomerResetPasswordPresenter presenter;

    /**
     * Assigned from the host context in onAttach and used only to move the flow forward after a
     * successful reset.
     */
    public OnStepCallBack stepCallBack;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Holds the password that was sent, so later edits to the field do not change what
     * onResetSuccess stores.
     */
    private String submittedPassword;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CustomerResetPasswordPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.customer_reset_password_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.customer_set_password);
        initViews(view);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement OnStepCallBack, so
        // only such hosts can hold this fragment.
        stepCallBack = ((OnStepCallBack) context);
    }

    private void initViews(View rootView) {
        setupStepView(rootView);
        nextButton = rootView.findViewById(R.id.next_btn);
        newPasswordView = rootView.findViewById(R.id.new_pwd);
        confirmPasswordView = rootView.findViewById(R.id.confirm_pwd);
        // ignore repeated taps within one second
        RxView.clicks(nextButton).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onNextClick);
    }

    /**
     * RxView click events carry no value, so the parameter is ignored.
     */
    private void onNextClick(Void aVoid) {
        submitPassword();
    }

    private void setupStepView(View rootView) {
        StepStatusView stepStatusView = rootView.findViewById(R.id.step_view);
        stepStatusView.setFirstStepText(R.string.customer_set_password);
    }

    /**
     * Nothing is sent unless every local check passes; the text is read again after validation and
     * kept in submittedPassword for the success path.
     */
    private void submitPassword() {
        if (validateInputs()) {
            submittedPassword = ViewUtils.getTextOrEmpty(newPasswordView);
            presenter.verifyPassword2(CustomerViewModelManager.getAccountId(getActivity()), submittedPassword);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows its own toast. For
     * example, with "abc" and "abd" both fields are non-empty, so the mismatch toast appears and
     * the password rule is never checked.
     */
    private boolean validateInputs() {
        if (TextUtils.isEmpty(ViewUtils.getTextOrEmpty(newPasswordView))) {
            showToast("请输入新密码");
            return false;
        }
        if (TextUtils.isEmpty(ViewUtils.getTextOrEmpty(confirmPasswordView))) {
            showToast("请确认密码");
            return false;
        }
        if (!TextUtils.equals(ViewUtils.getTextOrEmpty(newPasswordView), ViewUtils.getTextOrEmpty(confirmPasswordView))) {
            showToast("两次输入密码不同，请重新输入");
            return false;
        }

        if (!RegularUtils.isValidPassword(ViewUtils.getTextOrEmpty(newPasswordView))) {
            showToast(R.string.epassport_password_rule);
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the composite and asks the presenter to unsubscribe.
        subscriptions.clear();
        presenter.unsubscribe();
    }


    @Override
    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    @Override
    public void showLoading() {
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        showProgress(false);
    }

    @Override
    public void onResetSuccess() {
        // The stored password is the one that was submitted, not what the field holds when the
        // server replies.
        CustomerViewModelManager.setPassword(getActivity(), submittedPassword);
        // Guards the step call so a missing host callback skips navigation instead of crashing.
        if (stepCallBack != null) {
            stepCallBack.nextStep();
        }

    }

    @Override
    public void showError(Throwable throwable) {
        // Only a ServerException supplies the server's message; any other throwable, including
        // null, gets the fixed failure text.
        ServerException exception = null;
        if (throwable instanceof ServerException) {
            exception = (ServerException) throwable;
        }
        ToastUtil.show(getContext(), exception == null ? "密码设置失败" : exception.getErrorMessage());
    }
}
