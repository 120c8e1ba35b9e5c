/*
 * Turns one bind-account API error into a user choice. For error 101147 with a live activity, it
 * reports the error, shows a two-button dialog and returns a subject in place of the error.
 * Continue sends a bind request marked as confirmed and feeds its result into that subject. Cancel
 * completes the subject with no items, and any other error passes through unchanged.
 */
package com.meituan.passport.handler.resume;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.R;
import com.meituan.passport.UserCenter;
import com.meituan.passport.dialogs.SimpleTipsWithContinueButton;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.monitor.ExceptionMonitor;
import com.meituan.passport.pojo.BindStatus;
import com.meituan.passport.oauthlogin.model.OAuthResult;
import com.meituan.passport.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.subjects.PublishSubject;

public class BindOauthShowDialogErrorResumeHandler extends ErrorResumeHandler<BindStatus> {

    /**
     * This one subject is shared by handleError's return value and the dialog callbacks. Once it
     * completes or fails it emits nothing more, so a second round on the same handler yields no
     * items.
     */
    private PublishSubject<BindStatus> resultSubject;

    private OAuthResult oauthResult;

    public BindOauthShowDialogErrorResumeHandler(final FragmentActivity activity,final OAuthResult oauthResult) {
        super(activity);
        resultSubject = PublishSubject.create();
        this.oauthResult = oauthResult;
    }

    // error 101147 asks the user whether to bind the third-party account to the current account
    @Override
    public Observable<BindStatus> handleError(final ApiException error,final FragmentActivity activity) {
        // If any condition fails, the original error is passed on through Observable.error.
        if (activity != null && !activity.isFinishing() && error.code == 101147) {
            ExceptionMonitor.getInstance().report(error);
            showTipsDialog(error.getMessage(), activity);
            // The returned subject stays silent until the user taps a dialog button.
            return resultSubject;
        }
        return Observable.error(error);
    }

    private void showTipsDialog(final String message,final FragmentActivity activity) {
        SimpleTipsWithContinueButton.Builder.create().setCancelText(activity.getString(R.string.passport_bind_cancel))
                .setContinueText(activity.getString(R.string.passport_bind_current_account)).setMessage(message)
                .setContinueListener((dialog, which) -> BindOauthShowDialogErrorResumeHandler.this.onContinueClicked(activity, dialog, which))
                .setCancelListener((dialog, which) -> BindOauthShowDialogErrorResumeHandler.this.onCancelClicked(dialog, which))
                .build().show(activity.getSupportFragmentManager(), "tips");
    }

    public void onContinueClicked(final FragmentActivity activity,final DialogInterface dialog, final int which) {
        bindAccount(activity);
    }

    /**
     * Completing without emitting gives the subscriber an empty, successful stream instead of an
     * error.
     */
    public void onCancelClicked(final DialogInterface dialog, final int which) {
        resultSubject.onCompleted();
    }

    private void bindAccount(final FragmentActivity activity) {
        // The bind request needs both a live activity and a logged-in user's token.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        UserCenter userCenter = UserCenter.getInstance(activity);
        if (!userCenter.isLogin()) {
            return;
        }
        final Map<String, String> map = new HashMap<>();
        map.put("token", userCenter.getUser().token);
        map.put("type", oauthResult.type);
        map.put("accesstoken", oauthResult.accessToken);
        // The openid is sent only for the weixin type.
        if ("weixin".equals(oauthResult.type)) {
            map.put("openid", oauthResult.openId);
        }
        map.put("confirm", "1");//代表确认绑定
        // The raw cast lets the subject subscribe to the bind call, so the caller receives that
        // response's items, error or completion.
        NetUtils.getPassportApi().bind(map).subscribe((Observer) resultSubject);
    }
}
