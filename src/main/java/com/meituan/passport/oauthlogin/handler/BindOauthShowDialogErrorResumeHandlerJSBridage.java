/*
 * Turns an ApiException with code 101147 from an OAuth bind request into a user choice rather than
 * a plain error. handleError reads an optional userTicket from the exception's JSON data, shows a
 * warning dialog and returns the shared PublishSubject. Any other code, or a null or finishing
 * activity, becomes Observable.error. Cancelling the dialog fails the subject with a cancel
 * exception. Confirming starts BindOauthConfirmService with the stored userTicket, OAuth parameter
 * and callbacks, and its results go to those callbacks rather than the subject.
 */
package com.meituan.passport.oauthlogin.handler;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.dialogs.WarningDialog;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.ExceptionMonitor;
import com.meituan.passport.handler.resume.ErrorResumeHandler;
import com.meituan.passport.oauthlogin.R;
import com.meituan.passport.oauthlogin.model.OAuthResult;
import com.meituan.passport.oauthlogin.service.BindOauthConfirmService;
import com.meituan.passport.pojo.BindStatus;
import com.meituan.passport.pojo.request.OneParam;

import rx.Observable;
import rx.subjects.PublishSubject;

public class BindOauthShowDialogErrorResumeHandlerJSBridage extends ErrorResumeHandler<BindStatus> {
    public SuccessCallBacks<BindStatus> successCallback;
    public FailedCallbacks failedCallback;
    public OneParam<OAuthResult> oauthParam;
    /**
     * Created once per handler and returned for every 101147 error, so all such errors share it;
     * once onError fires, it emits nothing further.
     */
    public PublishSubject<BindStatus> subject;
    /**
     * Stays null until a 101147 error carries a userTicket; a later error without one keeps the
     * earlier value.
     */
    public String userTicket;

    public BindOauthShowDialogErrorResumeHandlerJSBridage(FragmentActivity supportActivity,
            OneParam<OAuthResult> oauthParam, SuccessCallBacks<BindStatus> successCallback,
            FailedCallbacks failedCallback) {
        super(supportActivity);
        this.subject = PublishSubject.create();
        this.oauthParam = oauthParam;
        this.successCallback = successCallback;
        this.failedCallback = failedCallback;
    }

    @Override
    public Observable<BindStatus> handleError(ApiException exception, final FragmentActivity error) {
        // The parameter named error is the activity that hosts the dialog; without a live one, the
        // original exception is passed straight through.
        if (error == null || error.isFinishing()) {
            return Observable.error(exception);
        }
        // the error data may carry a userTicket for the bind confirmation
        if (exception.code == 101147) {
            ExceptionMonitor.getInstance().report(exception);
            try {
                // Any parse failure, non-object data or non-string userTicket is swallowed by the
                // catch below, and the dialog is still shown.
                JsonElement exceptionObj = new JsonParser().parse(exception.data);
                JsonObject exceptionObjectFront = exceptionObj.getAsJsonObject();
                if (exceptionObjectFront != null && exceptionObjectFront.has("userTicket")) {
                    userTicket = exceptionObjectFront.get("userTicket").getAsString();
                }
            } catch (Exception ex) {
                // ignore
            }
            showWarningDialog(exception.getMessage(), error);
            return subject;
        } else {
            return Observable.error(exception);
        }
    }

    private void showWarningDialog(String message, final FragmentActivity error) {
        WarningDialog.Builder.newBuilder()
                .setMessage(message)
                .setNegativeText(error.getString(R.string.passport_bind_cancel))
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ApiException cancelException =
                                new ApiException(error.getString(R.string.passport_bind_user_cancel_message),
                                        4, "");
                        // Cancelling ends the returned subject with this exception, so its
                        // subscriber sees a failure carrying the user-cancel message.
                        subject.onError(cancelException);
                    }
                })
                .setPositiveText(error.getString(R.string.passport_bind_current_account))
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startBindConfirm(error);
                    }
                })
                .setStyle(2)
                .build()
                .show(error.getSupportFragmentManager(), "tips");
    }

    private void startBindConfirm(FragmentActivity activity) {

        // The userTicket passed here is null when no 101147 error so far has provided one.
        BindOauthConfirmService service = new BindOauthConfirmService(userTicket);
        service.setActivity(activity);
        service.setFailedCallbacks(failedCallback);
        service.setSuccessCallBacks(successCallback);
        service.setParams(oauthParam);
        service.start();
    }
}
