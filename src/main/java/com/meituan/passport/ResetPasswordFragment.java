/*
 * A full-screen dialog asks for a new password twice and submits a reset request, then reports the
 * outcome through a PublishSubject. onViewCreated reads "user" and "code" from the arguments, ties
 * both fields to one enable check, and gives the submit button a NetWorkService. That service
 * builds its request in createRequest, passing in the captcha id and code from
 * ObservableUtils.create. On success the token is emitted, the subject completes and the dialog
 * closes; on failure both fields are cleared. onDestroy signals an error with the "message"
 * argument, so a subscriber that got no token learns the reset was abandoned.
 */
package com.meituan.passport;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.RestrictTo;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.passport.api.OpenApi;
import com.meituan.passport.api.OpenApiFactory;
import com.meituan.passport.dialogs.UserLockDialogFragment;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.module.IEnableAction;
import com.meituan.passport.module.IPassportEnableControler;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.request.BaseParams;
import com.meituan.passport.service.NetWorkService;
import com.meituan.passport.utils.ObservableUtils;
import com.meituan.passport.utils.PassportSnackbarBuilder;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportEditText;

import rx.Observable;
import rx.subjects.PublishSubject;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ResetPasswordFragment extends DialogFragment implements IEnableAction {

    private PassportEditText passwordEditText;

    private PassportEditText confirmPasswordEditText;

    /**
     * The subject is made in the constructor, so a caller can subscribe before the dialog is
     * shown. It emits at most one token and then ends.
     */
    public PublishSubject<String> resultSubject;

    public ResetPasswordFragment() {
        resultSubject = PublishSubject.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because it must be in place before onCreateDialog builds
        // the dialog.
        setStyle(STYLE_NORMAL, R.style.PassportDialogFragment);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        final Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.copyFrom(dialog.getWindow().getAttributes());
            // Width and height are set after copyFrom, so the copied attributes cannot replace the
            // full-screen size.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        // A tap outside does not cancel the dialog, so onCancel runs only from an explicit cancel
        // such as back.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.passport_fragment_reset_password, container, false);
        // The view is at least 90% of the screen; a 1920 px tall display gives (int) 1728.0 = 1728
        // px.
        view.setMinimumHeight((int) (getResources().getDisplayMetrics().heightPixels * 0.9));
        view.setMinimumWidth((int) (getResources().getDisplayMetrics().widthPixels * 0.9));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be set before showing, or getArguments() returns null here. The user and
        // code are captured for the request lambda.
        final String user = getArguments().getString("user");
        final String code = getArguments().getString("code");

        passwordEditText = (PassportEditText) view.findViewById(R.id.password);
        passwordEditText.requestFocus();

        confirmPasswordEditText = (PassportEditText) view.findViewById(R.id.confirm_password);

        PassportButton submitButton = (PassportButton) view.findViewById(R.id.submit);
        submitButton.bindInput(this);
        // Both fields share one check, so an edit in either one re-evaluates the submit state.
        PassportEditText.EnableControler enableControler = this::isInputValid;
        passwordEditText.setEnableControler(enableControler);
        confirmPasswordEditText.setEnableControler(enableControler);

        final OpenApi api = OpenApiFactory.getInstance().create();

        final NetWorkService<BaseParams, Result> resetPasswordService = new NetWorkService<BaseParams, Result>() {
            @Override
            public void execute() {
                // Each execute builds a new request, reading the user and code captured above.
                load(ObservableUtils.create(
                        (captchaId, captchaCode) -> createRequest(api, user, code, captchaId, captchaCode)));
            }
        };
        resetPasswordService.setFragment(this);
        resetPasswordService.setParams(new BaseParams());
        resetPasswordService.setFailedCallbacks(this::handleFailure);
        resetPasswordService.setSuccessCallBacks(result -> onResetSuccess(result));
        // A click on submit runs resetPasswordService.
        submitButton.setClickAction(resetPasswordService);
    }

    public boolean isInputValid(Editable editable) {
        String password = passwordEditText.getParam();
        String confirmPassword = confirmPasswordEditText.getParam();
        // Only the lengths are compared. For example, "abc123" and "abc124" are both 6 long, so
        // they pass.
        return !TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword)
                && password.length() == confirmPassword.length();
    }

    public boolean handleFailure(ApiException apiException, boolean byAutoAction) {
        // The fields are cleared so the user must type both passwords again after a failed
        // request.
        passwordEditText.setText("");
        confirmPasswordEditText.setText("");
        passwordEditText.requestFocus();
        return true;
    }

    public void onResetSuccess(Result result) {
        // If the activity is gone or finishing, no token is emitted and the dialog stays.
        if (getActivity() != null && !getActivity().isFinishing()) {
            PassportSnackbarBuilder.make(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), R.string.passport_reset_password_success).show();
            // One value is sent, then onCompleted, so subscribers get exactly one token.
            resultSubject.onNext(result.getToken());
            resultSubject.onCompleted();
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs on every destroy. After onCompleted the subject has terminated, so a later
        // error is not delivered to subscribers.
        resultSubject.onError(new UserLockDialogFragment.UserUnlockAbortedException(getArguments().getString("message")));
    }


    // A "resetpasswordType" of 0 uses the plain reset call, anything else the risk reset call.
    protected Observable createRequest(OpenApi api, String user, String code, String captchaId, String captchaCode) {
        // The password fields are read when the request is built, so their current contents are
        // sent.
        if (getArguments().getInt("resetpasswordType") == 0) {
            return api.resetPassword(user, passwordEditText.getParam(), confirmPasswordEditText.getParam(), captchaId, captchaCode);
        } else {
            // The risk variant also passes the "code" argument.
            return api.riskResetPassword(user, passwordEditText.getParam(), confirmPasswordEditText.getParam(), captchaId, captchaCode, code);
        }

    }

    @Override
    public void setEnableControler(IPassportEnableControler enableControler) {
        // The controller from the button is forwarded to both fields.
        passwordEditText.bindEnableControler(enableControler);
        confirmPasswordEditText.bindEnableControler(enableControler);
    }
}
