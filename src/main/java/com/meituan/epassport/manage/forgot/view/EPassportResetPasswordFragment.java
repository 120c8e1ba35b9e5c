/*
 * Runs the step where the user sets a new password. Typing goes into the password input, and the
 * commit button calls submitPassword. That sends the password through the presenter in one of two
 * ways: with the account and SMS code stored on the hosting activity when launchType is 1, or with
 * a ticket otherwise. The presenter reports back through showLoading, hideLoading,
 * showResetSuccess or showError. On success the fragment tracks a click and asks the host to
 * finish the flow. The presenter is created in onCreate and unsubscribed in onDestroy, and page
 * start and end are tracked in onStart and onStop using step index 2.
 */
package com.meituan.epassport.manage.forgot.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.OnStepCallBack;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.ui.PrettyPasswordInputText;
import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.forgot.FindPasswordConst;
import com.meituan.epassport.manage.forgot.contract.ResetPasswordConstract;
import com.meituan.epassport.manage.forgot.presenter.EPassportResetPasswordPresenter;

/**
 * 设置新密码
 */
public class EPassportResetPasswordFragment extends BaseFragment implements ResetPasswordConstract.View {
    /**
     * Set only when the host context implements OnStepCallBack; if it stays null, showResetSuccess
     * does nothing at all.
     */
    public OnStepCallBack stepCallBack;

    public EPassportResetPasswordPresenter presenter;
    public PrettyPasswordInputText passwordInput;
    public ToggleButton eyeToggle;
    /**
     * Defaults to 1. It picks the reset request (1 means account plus SMS code, anything else
     * means ticket) and is the first argument of every scene id and key.
     */
    public int launchType = 1;

    public EPassportResetPasswordFragment() {
    }

    /**
     * Stores launchType in the arguments bundle rather than a field, so the value is read back in
     * onCreate even when the system re-creates the fragment.
     */
    public static EPassportResetPasswordFragment newInstance(int launchType) {
        EPassportResetPasswordFragment fragment = new EPassportResetPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("launch_type", launchType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is optional; a context that does not implement the interface just leaves the
        // callback unset.
        if (context instanceof OnStepCallBack) {
            this.stepCallBack = (OnStepCallBack) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "launch_type" key falls back to 1, the same as the field default.
        if (getArguments() != null) {
            launchType = getArguments().getInt("launch_type", 1);
        }

        presenter = new EPassportResetPasswordPresenter(this);
        // Step index 2 marks this screen within the flow; the verify-account step uses 0.
        StatUtil.trackEvent(FindPasswordConst.getSceneId(launchType, 2));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epassport_fragment_reset_password, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_new_pwd)).setText(EpassportTextUtils.translate("ep_sdk_new_password", StringUtils.getString(R.string.epassport_new_pwd)));
        ((TextView) view.findViewById(R.id.tv_pwd_tips)).setText(EpassportTextUtils.translate("ep_sdk_new_password_setting_number_digits", StringUtils.getString(R.string.epassport_find_password_reset_hint)));
        passwordInput = (PrettyPasswordInputText) view.findViewById(R.id.new_password_ict);
        passwordInput.setHint(EpassportTextUtils.translate("ep_sdk_please_enter_password", StringUtils.getString(R.string.epassport_login_password_hint)));
        Button commitButton = (Button) view.findViewById(R.id.commit_btn);
        commitButton.setText(EpassportTextUtils.translate("ep_sdk_confirm", StringUtils.getString(R.string.epassport_dialog_confirm)));
        eyeToggle = (ToggleButton) view.findViewById(R.id.password_eye);
        commitButton.setBackgroundResource(BizThemeManager.INSTANCE.getButtonBackground());
        commitButton.setOnClickListener(EPassportResetPasswordFragment.this::submitPassword);
        // Links the commit button to the password input through StateObservable; submitPassword
        // still rejects empty text on its own.
        StateObservable.create().addObservable(passwordInput).addView(commitButton);
        // Must run after passwordInput and eyeToggle are assigned, because the first toggle
        // immediately changes the input's type.
        bindEyeToggle();
    }

    private void submitPassword(View view) {
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(getContext(), EpassportTextUtils.translate("ep_sdk_please_enter_password_number", getString(R.string.epassport_sign_up_password)));
        } else {
            // Launch type 1 reads the account and SMS code that earlier steps saved on the
            // activity (the verify step saves the account before requesting the SMS), so those
            // steps must have run first.
            if (launchType == 1) {
                presenter.resetPasswordByLogin(EPassportFindPasswordActivity.getAccount(getActivity()), EPassportFindPasswordActivity.getSmsCode(getActivity()), password);
            } else {
                presenter.resetPasswordByTicket(EPassportFindPasswordActivity.getTicket(getActivity()), password);
            }
        }
    }

    private void bindEyeToggle() {
        eyeToggle.setOnClickListener(EPassportResetPasswordFragment.this::togglePasswordVisibility);
        // On a ToggleButton, performClick flips the checked state and runs
        // togglePasswordVisibility once, so the input type matches the toggle from the start
        // instead of the layout's default.
        eyeToggle.performClick();
    }

    private void togglePasswordVisibility(View view) {
        int type;
        // Checked shows the password as plain text, and unchecked masks it; only the variation
        // flag changes.
        if (eyeToggle.isChecked()) {
            type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        } else {
            type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
        passwordInput.setInputType(type);

        // keep the cursor at the end after the input type changes
        Editable text = passwordInput.getText();
        // Moving the cursor is skipped for empty text, where there is no end position to restore.
        if (!TextUtils.isEmpty(text)) {
            Selection.setSelection(text, text.length());
        }
    }

    @Override
    public void showResetSuccess() {
        if (stepCallBack != null) {
            // Only launch types 1 and 2 send a click event, each with its own event id; other
            // types skip tracking but still finish the flow.
            if (launchType == 1 || launchType == 2) {
                StatUtil.trackClick(FindPasswordConst.getSceneId(launchType, 2),
                        FindPasswordConst.getSceneKey(launchType, 2),
                        launchType == 1 ? "b_0kxsp3ib" : "b_pjocosgo");
            }
            stepCallBack.finishFlow();
        }
    }

    @Override
    public void showError(final Throwable e) {
        handleError(e);
    }

    @Override
    public void onStart() {
        super.onStart();
        StatUtil.trackPageStart(FindPasswordConst.getSceneId(launchType, 2),
                FindPasswordConst.getSceneKey(launchType, 2));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the trackPageStart in onStart, using the same scene id and key.
        StatUtil.trackPageEnd(FindPasswordConst.getSceneId(launchType, 2),
                FindPasswordConst.getSceneKey(launchType, 2));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null only if onCreate never ran, so this guard keeps teardown from
        // throwing.
        if (presenter != null) {
            presenter.unsubscribe();
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        // Returns null once the fragment is detached from its activity.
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

}
