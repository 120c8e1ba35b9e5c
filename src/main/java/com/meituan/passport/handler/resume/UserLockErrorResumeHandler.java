package com.meituan.passport.handler.resume;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.dialogs.UserLockDialogFragment;
import com.meituan.passport.exception.ApiException;

import rx.Observable;

/**
 * A refusal because of the account's state (401 to 405: login expired, locked, to call the service
 * line...): the account dialog (UserLockDialogFragment) tells it and offers the way out; the
 * request ends there. Other refusals go on.
 */
public class UserLockErrorResumeHandler<T> extends ErrorResumeHandler<T> {
    private final String username;

    public UserLockErrorResumeHandler(FragmentActivity activity, String username) {
        super(activity);
        this.username = username;
    }

    /** from, bizTag, type and action name the login for the statistics. */
    public UserLockErrorResumeHandler(FragmentActivity activity, String username, int from, String bizTag, String type,
                                      String action) {
        this(activity, username);
    }

    @Override
    public Observable<T> handleError(ApiException error, FragmentActivity activity) {
        if (error.code < 401 || error.code > 405 || activity == null || activity.isFinishing()) {
            return Observable.error(error);
        }
        UserLockDialogFragment dialog = new UserLockDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("code", error.code);
        arguments.putString("message", error.getMessage());
        arguments.putString("username", username);
        dialog.setArguments(arguments);
        dialog.show(activity.getSupportFragmentManager(), "userlock");
        return dialog.getUnlockObservable().ignoreElements().map(unlocked -> (T) null)
                .onErrorResumeNext(aborted -> Observable.<T>empty());
    }
}
