/*
 * Drives the one-step phone screen. onCreate makes the presenter and onCreateView wires the
 * inputs, so taps reach the presenter as sendSmsCode or loginWithSmsCode calls. The presenter
 * answers through the IEPassportLoginOrSignUpView methods below: loading state, code sent, errors,
 * the account chooser, or a token. A received token goes first to the plugin login hook; only when
 * the hook leaves it unhandled does this screen toast and finish its activity.
 */
package com.meituan.epassport.base.loginandsignup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.R;
import com.meituan.epassport.base.login.EPassportChoseAccountLoginCallBack;
import com.meituan.epassport.base.login.chooseaccount.EPassportChoseAccountFragment;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.plugins.EPassportSdkPlugins;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.widgets.EPassportFormEditText;

/**
 * Phone and code in one step: an unknown phone gets an account, a known one logs in; a phone with
 * several accounts goes on to the account chooser.
 */
public class EPassportLoginOrSignUpFragment extends BaseFragment implements IEPassportLoginOrSignUpView {
    /**
     * Every request from this screen sends this fixed inter code; the screen offers no way to pick
     * another.
     */
    private static final int INTER_CODE = 86;
    private EPassportLoginOrSignUpPresenter presenter;
    private EPassportFormEditText mobileInput;
    private EPassportFormEditText smsCodeInput;
    private CountdownButton countdownButton;

    public static EPassportLoginOrSignUpFragment newInstance() {
        return new EPassportLoginOrSignUpFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made in onCreate, which runs before onCreateView, so the click listeners set there
        // always find a presenter.
        presenter = new EPassportLoginOrSignUpPresenter(this);
        presenter.onCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epassport_fragment_login_or_sign_up, container, false);
        mobileInput = view.findViewById(R.id.ep_input_mobile);
        smsCodeInput = view.findViewById(R.id.ep_input_smscode);
        // The countdown button is built in code and placed inside the code field; when its
        // countdown ends, the completion listener enables it again for a new send.
        countdownButton = new CountdownButton(getContext());
        countdownButton.setText(R.string.epassport_retrieve_code);
        countdownButton.setNeedThemeColor(true);
        countdownButton.setOnClickListener(v -> sendCode());
        countdownButton.setCompletionListener(() -> countdownButton.setButtonEnabled());
        smsCodeInput.addRightView(countdownButton);
        Button submit = view.findViewById(R.id.mobile_login_btn);
        submit.setOnClickListener(v -> submit());
        return view;
    }

    private void sendCode() {
        // An empty phone stops here with a toast and no request; submit has no such check and
        // passes the fields on as they are.
        if (mobileInput.isEmpty()) {
            showToast(R.string.epassport_mobile_can_not_be_null);
            return;
        }
        // Only spaces are removed, e.g. "138 0000 0000" becomes "13800000000"; other characters
        // are left for the presenter or server to reject.
        presenter.sendSmsCode(INTER_CODE, mobileInput.getText().replace(" ", ""));
    }

    private void submit() {
        // The code is passed without trimming, and the last argument is null.
        presenter.loginWithSmsCode(INTER_CODE, mobileInput.getText().replace(" ", ""), smsCodeInput.getText(), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its work when the fragment goes away.
        presenter.onDestroy();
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
    public void showSmsCodeSent() {
        // The countdown starts only after the presenter reports success, so a failed send leaves
        // the button ready for another try.
        countdownButton.start();
        showToast(R.string.epassport_sms_send_success);
    }

    @Override
    public void onSendCodeError(Throwable t) {
        showError(t);
    }

    @Override
    public void onMobileCheckError(Throwable t) {
        showError(t);
    }

    @Override
    public void onSignUpError(Throwable t) {
        showError(t);
    }

    @Override
    public void onLoginError(Throwable t) {
        showError(t);
    }

    /**
     * A ServerException shows the server's own message; any other error, even from sending a code,
     * shows the generic login-failed text.
     */
    private void showError(Throwable t) {
        if (t instanceof ServerException) {
            showToast(((ServerException) t).getErrorMessage());
        } else {
            showToast(R.string.epassport_login_fail);
        }
    }

    @Override
    public void onMobileLoginResult(MobileInfoNew mobileInfo, MobileSwitchResponse switchResponse, boolean thirdParty, String token) {
        // The chooser is opened in the child fragment manager, so it belongs to this fragment; a
        // token picked there goes through onLoginTokenReceived like a direct login, and
        // handleToken returns true.
        EPassportChoseAccountFragment.showAccountChooser(getChildFragmentManager(), null, mobileInfo, switchResponse,
                "THIRDPARTY_DEFAULT", token, new EPassportChoseAccountLoginCallBack() {
                    @Override
                    public boolean handleToken(TokenBaseModel token) {
                        onLoginTokenReceived(token);
                        return true;
                    }
                });
    }

    @Override
    public void onLoginTokenReceived(TokenBaseModel tokenBaseModel) {
        // A hook that returns true has taken over the result, so no toast is shown and the
        // activity stays open.
        if (!EPassportSdkPlugins.getLoginHook().onLoginSuccess(getActivity(), tokenBaseModel)) {
            showToast(R.string.epassport_login_success);
            onLoginFinished();
        }
    }

    @Override
    public void onLoginFinished() {
        // The answer can arrive after the fragment is detached, when getActivity is null; then
        // there is nothing to finish.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
