/*
 * The first step of password recovery: it reads a merchant account, stores it on the host activity
 * and asks the presenter to send an SMS for it. The presenter is built with this fragment as its
 * VerifyAccountContract.View, so loading, success and error reach the fragment through the View
 * methods below. Success moves the flow forward through the OnStepCallBack captured in onAttach.
 * The launch type read from the arguments picks the scene id and key used for event and page
 * tracking. The presenter is created in onCreate and unsubscribed in onDestroy.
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
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.ui.InputClearText;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.forgot.FindPasswordConst;
import com.meituan.epassport.manage.forgot.contract.VerifyAccountContract;
import com.meituan.epassport.manage.forgot.presenter.EPassportVerifyAccountPresenter;

/**
 * 验证账号
 */
public class EPassportVerifyAccountFragment extends BaseFragment implements VerifyAccountContract.View {
    /**
     * Stays null when the host context does not implement OnStepCallBack, and then showSuccess
     * does nothing.
     */
    public OnStepCallBack stepCallBack;

    public EPassportVerifyAccountPresenter presenter;
    public InputClearText accountInput;
    public Button nextButton;
    /**
     * The default of 1 is kept when there are no arguments, and getInt falls back to 1 when the
     * key is missing.
     */
    public int launchType = 1;

    public EPassportVerifyAccountFragment() {
    }

    /**
     * The launch type goes into the arguments under "launch_type", which onCreate reads back, so
     * it is still there when the system recreates the fragment.
     */
    public static EPassportVerifyAccountFragment newInstance(int launchType) {
        EPassportVerifyAccountFragment fragment = new EPassportVerifyAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("launch_type", launchType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnStepCallBack) {
            this.stepCallBack = (OnStepCallBack) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            launchType = getArguments().getInt("launch_type", 1);
        }

        presenter = new EPassportVerifyAccountPresenter(this);
        // Logs the scene event once for each fragment creation, using the same scene id as the
        // page start and stop tracking.
        StatUtil.trackEvent(FindPasswordConst.getSceneId(launchType, 0));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epassport_fragment_verfiy_account, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_user_name)).setText(EpassportTextUtils.translate("ep_sdk_merchant_account", StringUtils.getString(R.string.epassport_pretty_user_name)));
        accountInput = (InputClearText) view.findViewById(R.id.account_ict);
        accountInput.setHint(EpassportTextUtils.translate("ep_sdk_please_enter_merchant_account", StringUtils.getString(R.string.epassport_please_input_bus_acc)));
        nextButton = (Button) view.findViewById(R.id.commit_btn);
        nextButton.setText(EpassportTextUtils.translate("ep_sdk_next_step", StringUtils.getString(R.string.epassport_next_step)));
        nextButton.setBackgroundResource(BizThemeManager.INSTANCE.getButtonBackground());
        nextButton.setOnClickListener(EPassportVerifyAccountFragment.this::submitAccount);
        // Registers accountInput with StateObservable and attaches nextButton as the view it
        // drives.
        StateObservable.create().addObservable(accountInput).addView(nextButton);
    }

    private void submitAccount(View view) {
        String account = accountInput.getText().toString();
        // TextUtils.isEmpty only checks for null or zero length, so an account of only spaces
        // passes this check and is sent.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.show(getContext(), EpassportTextUtils.translate("ep_sdk_please_enter_merchant_account", getString(R.string.epassport_please_input_bus_acc)));
        } else {
            // The account is stored on the activity before the request goes out, so it is set
            // whether or not the SMS request succeeds.
            EPassportFindPasswordActivity.setAccount(getActivity(), account);
            presenter.sendSmsByLogin(account);
        }
    }

    @Override
    public void showSuccess() {
        // Without a step callback a successful request leaves the user on this screen.
        if (stepCallBack != null) {
            stepCallBack.nextStep();
        }
    }

    @Override
    public void showError(final Throwable e) {
        // Error display is handled entirely by BaseFragment.handleError.
        handleError(e);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with trackPageEnd in onStop, so each time the page becomes visible it is recorded
        // as a start and end with the same id and key.
        StatUtil.trackPageStart(FindPasswordConst.getSceneId(launchType, 0),
                FindPasswordConst.getSceneKey(launchType, 0));
    }

    @Override
    public void onStop() {
        super.onStop();
        StatUtil.trackPageEnd(FindPasswordConst.getSceneId(launchType, 0),
                FindPasswordConst.getSceneKey(launchType, 0));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Releases the presenter's subscriptions when the fragment is destroyed.
            presenter.unsubscribe();
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    @Override
    public void showLoading() {
        // showLoading and hideLoading both go through BaseFragment.showProgress and differ only in
        // the flag they pass.
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        showProgress(false);
    }
}
