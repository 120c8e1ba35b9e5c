/*
 * Collects a legal person's name and ID card number and hands a filled-in pair to
 * FindAccountVerficationFaceManage for verification. The fragment is the presenter's view: the
 * presenter is created in onCreate and calls back through showLoading, hideLoading,
 * getFragmentActivity and popStep. The host activity must implement OnCustomerFindStepCallBack,
 * because onAttach casts the context to it and step navigation goes through that callback.
 * StateObservable ties the next button's state to the contents of both text fields.
 */
package com.meituan.epassport.manage.customerv2.verification.face;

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
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customer.view.CustomerFormEditText;
import com.meituan.epassport.manage.customerv2.CustomerPointUtils;
import com.meituan.epassport.manage.customerv2.OnCustomerFindStepCallBack;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelManager;
import com.meituan.epassport.manage.customerv2.weight.LegalPersonNameView;

import java.util.concurrent.TimeUnit;

public class FindAccountVerificationFaceFragment extends BaseFragment implements IFindAccountVerficationFaceManageView {

    private OnCustomerFindStepCallBack stepCallBack;
    private FindAccountVerficationFaceManage presenter;

    private CustomerFormEditText idCardEdit;
    private LegalPersonNameView legalPersonNameView;
    private TextView preButton;
    private TextView nextButton;
    private String idCardNumber;
    private String legalPersonName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before any view exists, so the presenter is ready by the time a
        // click handler can call verify.
        presenter = new FindAccountVerficationFaceManage(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.customer_find_account_verification_face_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        bindEvents();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement
        // OnCustomerFindStepCallBack; the null checks below only matter for calls made before
        // attach.
        stepCallBack = (OnCustomerFindStepCallBack) context;
    }

    private void initViews(View view) {

        idCardEdit = (CustomerFormEditText) view.findViewById(R.id.person_id_card_edit);
        legalPersonNameView = (LegalPersonNameView) view.findViewById(R.id.legal_person_name);
        preButton = view.findViewById(R.id.pre_btn);
        nextButton = view.findViewById(R.id.next_btn);
        // Pre-fills the name from FindAccountViewModelManager, looked up through the host
        // activity.
        legalPersonNameView.setName(FindAccountViewModelManager.getLegalPersonName(getFragmentActivity()));
    }


    private void bindEvents() {
        // throttleFirst keeps only the first click in each one-second window, so a quick double
        // tap produces one action.
        RxView.clicks(preButton).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> this.onPreClick());

        RxView.clicks(nextButton).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> this.onNextClick());


        StateObservable.create()
                .observe(legalPersonNameView.getEditText())
                .observe(idCardEdit.getEditText())
                .bind((View) nextButton);
    }

    private void onPreClick() {
        if (stepCallBack != null) {
            stepCallBack.onNextStep();
        }
    }

    private void onNextClick() {
        // Values are read at click time; both must be non-empty, otherwise a toast is shown and no
        // request is sent.
        idCardNumber = idCardEdit.getText();
        legalPersonName = legalPersonNameView.getName();


        if (!TextUtils.isEmpty(idCardNumber) && !TextUtils.isEmpty(legalPersonName)) {
            presenter.verify(legalPersonName, idCardNumber);
        } else {
            ToastUtil.showToast(getContext(), getString(R.string.find_account_legal_person_error));

        }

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
    public void popStep() {
        if (stepCallBack != null) {
            stepCallBack.onPreviousStep();
            // popBackStack after state is saved throws IllegalStateException, so the pop is
            // skipped in that case while the step callback still runs.
            if (!getFragmentManager().isStateSaved()) {
                getFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports a tracking event each time the fragment starts.
        CustomerPointUtils.trackCustomEvent(getFragmentActivity(), "c_merchant_040rjogi", "c_merchant_040rjogi", "b_merchant_d0r738za_mv");
    }
}
