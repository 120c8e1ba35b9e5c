/*
 * Shows an alert for a login or account error described by the fragment arguments (int code,
 * strings message and username) and turns the user's choice into an Observable<String>. The
 * constructor creates a PublishSubject and chains it through flatMap into handleErrorCode. The
 * confirm button pushes the code into the subject and completes it, while the cancel button, the
 * lone 404 button and a back-press cancel end the subject with UserUnlockAbortedException. Callers
 * must subscribe through getUnlockObservable before a button is pressed, because a PublishSubject
 * only delivers items emitted after subscription.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.passport.R;
import com.meituan.passport.UserCenter;
import com.meituan.passport.UserUnlockFragment;
import com.meituan.passport.exception.skyeyemonitor.SkyEyeMonitorFactory;
import com.meituan.passport.exception.skyeyemonitor.module.LoginErrorMonitor;
import com.meituan.passport.utils.PassportSnackbarBuilder;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

public class UserLockDialogFragment extends DialogFragment {
    /**
     * Receives the dialog's code from completeUnlock followed by completion, or an error from
     * abortUnlock or onCancel.
     */
    public PublishSubject<Integer> unlockSubject;
    /**
     * Each code from unlockSubject is replaced by the Observable that handleErrorCode returns for
     * it, while errors from the subject pass straight through to subscribers.
     */
    public Observable<String> unlockObservable;
    public static ChangeQuickRedirect changeQuickRedirect;

    public UserLockDialogFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eaf1775254688af80dd5642ff97a174d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eaf1775254688af80dd5642ff97a174d");
            return;
        }
        // Built in the constructor rather than in onCreateDialog, so a caller can subscribe before
        // the dialog is shown.
        this.unlockSubject = PublishSubject.create();
        this.unlockObservable = this.unlockSubject.flatMap(UserLockDialogFragment$$Lambda$1.create(this));
    }

    /**
     * Turns the error code of the clicked dialog into the follow-up flow:
     * 401 opens the login screen, 403 starts the unlock flow, anything else calls the service phone.
     */
    public static Observable handleErrorCode(UserLockDialogFragment userLockDialogFragment, Integer errorCode) {
        Object[] objArr = {userLockDialogFragment, errorCode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9e2c8513544332b30d232c4074eb32fd", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9e2c8513544332b30d232c4074eb32fd");
        }
        // errorCode is unboxed here, so a null code would throw. Example: 403 with an empty
        // username gives an error carrying the message, while 403 with a username hands the stream
        // over to a new UserUnlockFragment.
        switch (errorCode.intValue()) {
            case 401:
                Intent intent = new Intent("com.meituan.android.intent.action.login");
                intent.setPackage(userLockDialogFragment.getActivity().getPackageName());
                // startActivity runs only if an activity in this app's own package resolves the
                // login action. In either case the stream completes empty, with no String emitted.
                if (intent.resolveActivity(userLockDialogFragment.getActivity().getPackageManager()) != null) {
                    userLockDialogFragment.getActivity().startActivity(intent);
                }
                return Observable.empty();
            case 403:
                // Without a username the unlock screen is skipped and the stream fails with the
                // server message instead.
                if (TextUtils.isEmpty(userLockDialogFragment.getArguments().getString("username"))) {
                    return Observable.error(new UserUnlockAbortedException(userLockDialogFragment.getArguments().getString("message")));
                }
                UserUnlockFragment userUnlockFragment = new UserUnlockFragment();
                // The arguments Bundle is copied, so the unlock fragment gets code, message and
                // username without sharing this fragment's Bundle instance.
                userUnlockFragment.setArguments(new Bundle(userLockDialogFragment.getArguments()));
                // The fragment is added by tag with no container view. commitAllowingStateLoss
                // does not throw if the activity state was already saved, but the transaction may
                // then be lost on restore.
                userLockDialogFragment.getActivity().getSupportFragmentManager().beginTransaction().add(userUnlockFragment, "unlock").commitAllowingStateLoss();
                return userUnlockFragment.getUnlockObservable();
            default:
                // The dialer is opened first, and the stream still fails with the message, so
                // subscribers see the phone path as an abort.
                userLockDialogFragment.callServicePhone();
                return Observable.error(new UserUnlockAbortedException(userLockDialogFragment.getArguments().getString("message")));
        }
    }

    @Override // android.support.v4.app.DialogFragment
    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7ddee88023ab518ee5f5f735bad35049", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7ddee88023ab518ee5f5f735bad35049");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A missing code reads as 0, which falls to the default branch and shows the message with
        // a phone-call button.
        int code = getArguments().getInt("code");
        String message = getArguments().getString("message");
        // Both listeners are made before the switch. The 401 branch wraps confirmListener instead
        // of using it directly, and the 404 branch never uses it.
        DialogInterface.OnClickListener confirmListener = UserLockDialogFragment$$Lambda$2.create(this, code);
        DialogInterface.OnClickListener cancelListener = UserLockDialogFragment$$Lambda$3.create(this, code, message);
        // This map is reported to the login_error monitor just below, once for each dialog
        // creation and for every code.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("code", Integer.valueOf(code));
        hashMap.put("message", message);
        ((LoginErrorMonitor) SkyEyeMonitorFactory.getInstance().getMonitor("login_error")).reportLoginError(code, hashMap);
        switch (code) {
            case 403:
                builder.setMessage(R.string.passport_detect_account_anomaly_locked).setPositiveButton(R.string.passport_goto_unlock, confirmListener).setNegativeButton(R.string.passport_cancel, cancelListener);
                break;
            case 401:
                // Only the 401 dialog is reported as a view, and its params carry the message
                // under the key msg.
                Map<String, Object> viewParams = new HashMap<>();
                viewParams.put("code", 401);
                viewParams.put("msg", message);
                StatisticsUtils.reportView(this, "b_ishbbb3n", "c_4zobz6dy", viewParams);
                // The login button goes through UserLockDialogFragment$$Lambda$4, so a logout is
                // requested before confirmListener emits 401 and handleErrorCode opens the login
                // screen.
                builder.setMessage(getString(R.string.passport_token_invalid_please_relogin)).setPositiveButton(R.string.passport_login, UserLockDialogFragment$$Lambda$4.create(this, confirmListener)).setNegativeButton(R.string.passport_cancel, cancelListener);
                break;
            case 404:
                // 404 gets only a negative button, so this dialog can only end in abortUnlock or a
                // cancel, and handleErrorCode never receives 404.
                builder.setMessage(message).setNegativeButton(R.string.passport_known, cancelListener);
                break;
            default:
                builder.setMessage(message).setPositiveButton(R.string.passport_phone_call, confirmListener).setNegativeButton(R.string.passport_cancel, cancelListener);
                break;
        }
        Dialog dialog = builder.create();
        // Touches outside no longer cancel the dialog, but the back key still cancels it and
        // reaches onCancel.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void completeUnlock(UserLockDialogFragment userLockDialogFragment, int code, DialogInterface dialogInterface, int which) {
        Object[] objArr = {userLockDialogFragment, Integer.valueOf(code), dialogInterface, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8e72446dec07df578b090886c76edf21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8e72446dec07df578b090886c76edf21");
            return;
        }
        // After onCompleted, flatMap keeps running the inner Observable from handleErrorCode, so
        // the result stream finishes only when that inner stream does.
        userLockDialogFragment.unlockSubject.onNext(Integer.valueOf(code));
        userLockDialogFragment.unlockSubject.onCompleted();
    }

    public static void abortUnlock(UserLockDialogFragment userLockDialogFragment, int code, String message, DialogInterface dialogInterface, int which) {
        Object[] objArr = {userLockDialogFragment, Integer.valueOf(code), message, dialogInterface, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8b0b56a345fabeadcd8353682711334e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8b0b56a345fabeadcd8353682711334e");
            return;
        }
        // Only the 401 dialog records a cancel click; other codes just end the stream.
        if (code == 401) {
            StatisticsUtils.reportClick(userLockDialogFragment, "b_4v0y6glu", "c_4zobz6dy");
        }
        // The error bypasses handleErrorCode and reaches subscribers directly through flatMap.
        userLockDialogFragment.unlockSubject.onError(new UserUnlockAbortedException(message));
    }

    public static void logoutAndContinue(UserLockDialogFragment userLockDialogFragment, DialogInterface.OnClickListener onClickListener, DialogInterface dialogInterface, int which) {
        Object[] objArr = {userLockDialogFragment, onClickListener, dialogInterface, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "faa5c256878af5ef0677d25670d76b5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "faa5c256878af5ef0677d25670d76b5e");
            return;
        }
        // The logout is requested before the statistic and before the wrapped listener emits the
        // code; 20000 is passed through as given.
        UserCenter.getInstance(userLockDialogFragment.getActivity()).logout(20000);
        StatisticsUtils.reportClick(userLockDialogFragment, "b_2s9pkzsu", "c_4zobz6dy");
        onClickListener.onClick(dialogInterface, which);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        Object[] objArr = {dialogInterface};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1ce77e86c313ab0489d0afde1ae22885", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1ce77e86c313ab0489d0afde1ae22885");
            return;
        }
        // Unlike abortUnlock, the exception here has no message and no click statistic is
        // recorded.
        super.onCancel(dialogInterface);
        this.unlockSubject.onError(new UserUnlockAbortedException());
    }

    /**
     * Returns the same instance on every call, so all subscribers share one unlockSubject.
     */
    public Observable<String> getUnlockObservable() {
        return this.unlockObservable;
    }

    private void callServicePhone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5293dff264aa1c70b81d6486c9bbe48f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5293dff264aa1c70b81d6486c9bbe48f");
            return;
        }
        try {
            // The URI comes from the passport_service_phone_uri string resource and is opened with
            // ACTION_VIEW.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.passport_service_phone_uri)));
            // FLAG_ACTIVITY_NEW_TASK lets the dialer open in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
            // The toast shows only after the call intent was started.
            Toast.makeText(getActivity(), R.string.passport_service_phone_time, Toast.LENGTH_LONG).show();
        } catch (ActivityNotFoundException unused) {
            // No app can place the call; tell the user instead.
            PassportSnackbarBuilder.make(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), R.string.passport_device_donot_support_phone_call).show();
        }
    }

    /**
     * Ends the lock flow without a result. It carries the server message from the arguments, or no
     * message when the dialog was cancelled by a back press.
     */
    public static class UserUnlockAbortedException extends Exception {
        public static ChangeQuickRedirect changeQuickRedirect;

        public UserUnlockAbortedException() {
        }

        public UserUnlockAbortedException(String message) {
            super(message);
            // super runs before the redirect check here, so the message is set even when a
            // redirect is taken.
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "4305267a22b78df5176b882955e70585", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "4305267a22b78df5176b882955e70585");
            }
        }
    }
}
