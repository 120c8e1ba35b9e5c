/*
 * Shows a dialog that asks for the text in a captcha image and reruns a failed request with that
 * text. handleCaptchaError filters by ApiException code, adds a fresh fragment whose arguments
 * hold a message resource id, and returns a stream that waits for the first value on
 * captchaSubject. onCreateDialog loads an image on open and on each image tap, falling back to a
 * backup API, and drives the image, the progress view and input clearing from one stream of
 * Notifications. The confirm button pushes non-empty text into captchaSubject, which dismisses the
 * dialog. Cancel pushes "", which ends the wait without a rerun.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.passport.R;
import com.meituan.passport.RxDialogFragment;
import com.meituan.passport.api.CaptchaApi;
import com.meituan.passport.api.CaptchaApiFactory;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.plugins.UUIDHook;
import com.meituan.passport.utils.ObservableUtils;
import com.meituan.passport.utils.PassportSnackbarBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.trello.rxlifecycle.FragmentEvent;

import rx.Notification;
import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

@Deprecated
public class CaptchaDialogFragment extends RxDialogFragment {
    /**
     * Handed to each PatchProxy call in this class. When PatchProxy.isSupport returns true for a
     * method, accessDispatch's result replaces its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bundle key for the message resource id: handleCaptchaError writes it and onCreateDialog
     * reads it back.
     */
    private static String messageKey;

    /**
     * The user's answer: non-empty captcha text from the confirm button, or "" from onCancel. A
     * PublishSubject replays nothing, so a subscriber sees only answers given after it subscribes.
     * getCaptchaSignal takes the first answer, and onCreateDialog's subscriber dismisses the
     * dialog on a non-empty one.
     */
    private PublishSubject<String> captchaSubject;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "fb1d2a250f964d15768bdbbee4426212", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "fb1d2a250f964d15768bdbbee4426212", new Class[0], Void.TYPE);
        } else {
            messageKey = "message";
        }
    }

    public CaptchaDialogFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5846ca06634dc97404dc26e30bfad0dd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5846ca06634dc97404dc26e30bfad0dd", new Class[0], Void.TYPE);
        } else {
            // One subject per fragment, so answers from different dialogs never mix.
            this.captchaSubject = PublishSubject.create();
        }
    }

    // Captcha error codes open this dialog and retry with the entered captcha; other errors pass through.
    public static <T> Observable<T> handleCaptchaError(final Throwable throwable, final FragmentActivity fragmentActivity, final Func1<String, Observable<T>> request) {
        if (PatchProxy.isSupport(new Object[]{throwable, fragmentActivity, request}, null, changeQuickRedirect, true, "300a477d81e6a85de8bca6f73dfe7b39", 4611686018427387904L, new Class[]{Throwable.class, FragmentActivity.class, Func1.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{throwable, fragmentActivity, request}, null, changeQuickRedirect, true, "300a477d81e6a85de8bca6f73dfe7b39", new Class[]{Throwable.class, FragmentActivity.class, Func1.class}, Observable.class);
        }
        // Anything other than an ApiException is re-emitted unchanged as an error, so the caller
        // sees the original failure.
        if (!(throwable instanceof ApiException)) {
            return Observable.error(throwable);
        }
        ApiException apiException = (ApiException) throwable;
        // Only these four codes show the dialog; any other ApiException code is re-emitted as an
        // error too.
        if (!(101039 == apiException.code || 101040 == apiException.code || 101091 == apiException.code || 101092 == apiException.code)) {
            return Observable.error(throwable);
        }
        CaptchaDialogFragment captchaDialogFragment = new CaptchaDialogFragment();
        int messageRes;
        // Example: 101040 or 101092 picks the captcha-error message, while 101039 and 101091 reach
        // the default branch and pick the click-to-change-image message.
        switch (apiException.code) {
            case 101040:
            case 101092:
                messageRes = R.string.passport_captcha_error;
                break;
            default:
                messageRes = R.string.passport_safety_verify_click_change_image;
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(CaptchaDialogFragment.messageKey, messageRes);
        captchaDialogFragment.setArguments(bundle);
        // commitAllowingStateLoss adds the fragment even if the activity has saved its state. The
        // transaction runs later on the main thread, so the dialog appears only after this method
        // has returned.
        fragmentActivity.getSupportFragmentManager().beginTransaction().add(captchaDialogFragment, "captcha").commitAllowingStateLoss();
        // The returned observable waits for the dialog's answer, and Lambda16 then reruns request
        // with the captcha. A failure of that rerun comes back here through retryWithCaptcha, so
        // each further captcha error opens a new dialog.
        return captchaDialogFragment.getCaptchaSignal().flatMap(CaptchaDialogFragment$$Lambda$16.create(request, fragmentActivity));
    }

    private Observable<String> getCaptchaSignal() {
        // take(1) delivers the first answer and then completes, so the flatMap in
        // handleCaptchaError reruns request at most once per dialog.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7535c6abac5ce5a66920064c4c91999f", 4611686018427387904L, new Class[0], Observable.class) ? (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7535c6abac5ce5a66920064c4c91999f", new Class[0], Observable.class) : this.captchaSubject.take(1);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "b7cca068bc3b00388022a6a872fd85a0", 4611686018427387904L, new Class[]{Bundle.class}, Dialog.class)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "b7cca068bc3b00388022a6a872fd85a0", new Class[]{Bundle.class}, Dialog.class);
        }
        // The builder, inflater and resources all come from the host activity, which must be
        // attached.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.passport_entry_image_content);
        // Without arguments the dialog shows the title alone, with no message.
        if (getArguments() != null) {
            builder.setMessage(getArguments().getInt(messageKey));
        }
        // Both the UUID source and the API client are obtained per dialog creation and captured by
        // CaptchaDialogFragment$$Lambda$1 for every load.
        UUIDHook uuidHook = PassportPlugins.getInstance().getUUIDHook();
        CaptchaApi captchaApi = CaptchaApiFactory.getInstance().create();
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View contentView = layoutInflater.inflate(R.layout.passport_dialog_captcha, null);
        // 24dp becomes 24 px at density 1.0 and 72 px at
        // density 3.0, and at 1.5 it gives 36. The cast drops any fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0f, getResources().getDisplayMetrics());
        contentView.setPadding(padding, 0, padding, 0);
        // With null listeners the buttons get only the dialog's default handling. The confirm
        // button is rewired in bindSubmitButton, which needs getButton to return it and so must
        // run once the dialog is shown.
        builder.setView(contentView).setPositiveButton(R.string.passport_confirm, null).setNegativeButton(R.string.passport_cancel, null);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.captcha_image);
        View progressView = contentView.findViewById(R.id.captcha_loading_progress);
        EditText editText = (EditText) contentView.findViewById(R.id.captcha);
        // Receives each load's Notifications, so several subscribers share one request instead of
        // each starting its own.
        PublishSubject captchaResults = PublishSubject.create();
        // share lets all subscriptions use one upstream click subscription, and startWith adds an
        // event so a captcha loads on open without a tap. refreshEvents itself is not shared, so
        // each subscription below, direct or through loadingState, gets its own opening event.
        Observable refreshEvents = RxView.clicks(imageView).share().cast(Object.class).startWith(new Object());
        // switchMap drops an earlier load's output once a new tap arrives, so a slow old image
        // can't replace a newer one. requestCaptcha materializes its stream, so a failed load
        // arrives as an OnError notification and does not end refreshEvents.
        refreshEvents.switchMap(CaptchaDialogFragment$$Lambda$1.create(uuidHook, captchaApi)).compose(bindUntilStop()).subscribe((Observer) captchaResults);
        // Only OnNext notifications with a value pass, and their bitmap goes into the image view.
        captchaResults.filter(CaptchaDialogFragment$$Lambda$2.get()).map(CaptchaDialogFragment$$Lambda$3.get()).compose(bindUntilStop()).subscribe(ObservableUtils.createSubscriber(CaptchaDialogFragment$$Lambda$4.create(imageView)));
        // true while a captcha image is loading, false once the request has finished
        Observable loadingState = refreshEvents.map(CaptchaDialogFragment$$Lambda$5.get()).mergeWith(captchaResults.filter(CaptchaDialogFragment$$Lambda$6.get()).map(CaptchaDialogFragment$$Lambda$7.get()));
        refreshEvents.compose(bindUntilStop()).subscribe(ObservableUtils.createSubscriber(CaptchaDialogFragment$$Lambda$8.create(editText)));
        // loadingState is subscribed twice, once per view, and the two visibilities are opposite
        // for the same flag. Example: a tap gives true, so the progress view is VISIBLE and the
        // image INVISIBLE; the load's OnCompleted then gives false and swaps them back.
        loadingState.map(CaptchaDialogFragment$$Lambda$9.get()).compose(bindUntilStop()).subscribe(ObservableUtils.createSubscriber(CaptchaDialogFragment$$Lambda$10.create(progressView)));
        loadingState.map(CaptchaDialogFragment$$Lambda$11.get()).compose(bindUntilStop()).subscribe(ObservableUtils.createSubscriber(CaptchaDialogFragment$$Lambda$12.create(imageView)));
        AlertDialog alertDialog = builder.create();
        // The show listener gets the fragment, dialog and input, because wiring that needs the
        // dialog's buttons can only happen once they exist.
        alertDialog.setOnShowListener(CaptchaDialogFragment$$Lambda$13.create(this, alertDialog, editText));
        // Dismisses the dialog on a non-empty answer; the "" from onCancel is filtered out.
        this.captchaSubject.filter(CaptchaDialogFragment$$Lambda$14.get()).subscribe(ObservableUtils.createSubscriber(CaptchaDialogFragment$$Lambda$15.create(this)));
        return alertDialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "07418ce1e3f67dabf2503a7323202650", 4611686018427387904L, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "07418ce1e3f67dabf2503a7323202650", new Class[]{DialogInterface.class}, Void.TYPE);
            return;
        }
        // super.onCancel runs first, then an empty string signals the cancel. resubmitWithCaptcha
        // sees it as empty and does not call request.
        super.onCancel(dialogInterface);
        this.captchaSubject.onNext("");
    }

    public static Observable requestCaptcha(UUIDHook uuidHook, CaptchaApi captchaApi, Object event) {
        if (PatchProxy.isSupport(new Object[]{uuidHook, captchaApi, event}, null, changeQuickRedirect, true, "8c1230bc7e90d71c048b1e4112201a4e", 4611686018427387904L, new Class[]{UUIDHook.class, CaptchaApi.class, Object.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{uuidHook, captchaApi, event}, null, changeQuickRedirect, true, "8c1230bc7e90d71c048b1e4112201a4e", new Class[]{UUIDHook.class, CaptchaApi.class, Object.class}, Observable.class);
        }
        // The event is not read. materialize turns the value, completion or error into
        // Notification items and then completes normally, so a failure reaches captchaResults as
        // data instead of ending the outer stream.
        return uuidHook.getUuidObservable().flatMap(CaptchaDialogFragment$$Lambda$22.create(captchaApi)).materialize();
    }

    // Falls back to the backup captcha API when the request fails.
    public static Observable loadCaptcha(CaptchaApi captchaApi, String uuid) {
        if (PatchProxy.isSupport(new Object[]{captchaApi, uuid}, null, changeQuickRedirect, true, "541a1c8fe1a9c15c32ecb5165dcfdc8b", 4611686018427387904L, new Class[]{CaptchaApi.class, String.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{captchaApi, uuid}, null, changeQuickRedirect, true, "541a1c8fe1a9c15c32ecb5165dcfdc8b", new Class[]{CaptchaApi.class, String.class}, Observable.class);
        }
        // retry(0L) resubscribes zero times, so the primary API is tried once before
        // CaptchaDialogFragment$$Lambda$23 switches to the backup for the same UUID.
        return captchaApi.captcha(uuid).retry(0L).onErrorResumeNext(CaptchaDialogFragment$$Lambda$23.create(uuid));
    }

    public static Observable loadBackupCaptcha(String uuid, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{uuid, throwable}, null, changeQuickRedirect, true, "07d0eb002eaa38f4f55747a6700756fb", 4611686018427387904L, new Class[]{String.class, Throwable.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{uuid, throwable}, null, changeQuickRedirect, true, "07d0eb002eaa38f4f55747a6700756fb", new Class[]{String.class, Throwable.class}, Observable.class);
        }
        // The throwable is ignored. The backup client is created per fallback, and its failure is
        // left to materialize in requestCaptcha.
        return CaptchaApiFactory.getInstance().createBackUp().captchaBackup(uuid);
    }

    public static Boolean toLoadingState(Object event) {
        if (PatchProxy.isSupport(new Object[]{event}, null, changeQuickRedirect, true, "45bc253e04fdd79e847fe753ed9cf3d5", 4611686018427387904L, new Class[]{Object.class}, Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, null, changeQuickRedirect, true, "45bc253e04fdd79e847fe753ed9cf3d5", new Class[]{Object.class}, Boolean.class);
        }
        // Constant true: every refresh event, whatever its value, marks a load as started.
        return true;
    }

    public static Boolean toIdleState(Notification notification) {
        if (PatchProxy.isSupport(new Object[]{notification}, null, changeQuickRedirect, true, "c654d83417d04d18e1210c78d6035685", 4611686018427387904L, new Class[]{Notification.class}, Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, changeQuickRedirect, true, "c654d83417d04d18e1210c78d6035685", new Class[]{Notification.class}, Boolean.class);
        }
        // Constant false for any terminal notification; its kind and error are not examined.
        return false;
    }

    public static Boolean isTerminalEvent(Notification notification) {
        if (PatchProxy.isSupport(new Object[]{notification}, null, changeQuickRedirect, true, "af904fe93d80c895f15483c6ea422012", 4611686018427387904L, new Class[]{Notification.class}, Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{notification}, null, changeQuickRedirect, true, "af904fe93d80c895f15483c6ea422012", new Class[]{Notification.class}, Boolean.class);
        }
        // OnNext gives false; only OnError or OnCompleted give true, which ends the loading state.
        return Boolean.valueOf(notification.isOnError() || notification.isOnCompleted());
    }

    public static void clearInput(EditText editText, Object event) {
        if (PatchProxy.isSupport(new Object[]{editText, event}, null, changeQuickRedirect, true, "c1b3a0723eb32dcb9168d5396f05a281", 4611686018427387904L, new Class[]{EditText.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editText, event}, null, changeQuickRedirect, true, "c1b3a0723eb32dcb9168d5396f05a281", new Class[]{EditText.class, Object.class}, Void.TYPE);
            return;
        }
        // The event is ignored; every refresh empties the field.
        editText.setText("");
    }

    public static Integer progressVisibility(Boolean loading) {
        if (PatchProxy.isSupport(new Object[]{loading}, null, changeQuickRedirect, true, "3a2f38e03afa73504b7242ba88c3879a", 4611686018427387904L, new Class[]{Boolean.class}, Integer.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{loading}, null, changeQuickRedirect, true, "3a2f38e03afa73504b7242ba88c3879a", new Class[]{Boolean.class}, Integer.class);
        }
        // The spinner shows while loading. imageVisibility returns the
        // inverse.
        return Integer.valueOf(loading.booleanValue() ? View.VISIBLE : View.INVISIBLE);
    }

    public static Integer imageVisibility(Boolean loading) {
        if (PatchProxy.isSupport(new Object[]{loading}, null, changeQuickRedirect, true, "8dd82a170cd1d86910eb8c8d45555be1", 4611686018427387904L, new Class[]{Boolean.class}, Integer.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{loading}, null, changeQuickRedirect, true, "8dd82a170cd1d86910eb8c8d45555be1", new Class[]{Boolean.class}, Integer.class);
        }
        return Integer.valueOf(loading.booleanValue() ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Forwards to bindSubmitButton; dialogInterface is passed through but not read there.
     */
    public static void onDialogShown(CaptchaDialogFragment captchaDialogFragment, AlertDialog alertDialog, EditText editText, DialogInterface dialogInterface) {
        captchaDialogFragment.bindSubmitButton(alertDialog, editText, dialogInterface);
    }

    private void bindSubmitButton(AlertDialog alertDialog, EditText editText, DialogInterface dialogInterface) {
        if (PatchProxy.isSupport(new Object[]{alertDialog, editText, dialogInterface}, this, changeQuickRedirect, false, "cfd36f0cfc10cb102d51c787a2151429", 4611686018427387904L, new Class[]{AlertDialog.class, EditText.class, DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{alertDialog, editText, dialogInterface}, this, changeQuickRedirect, false, "cfd36f0cfc10cb102d51c787a2151429", new Class[]{AlertDialog.class, EditText.class, DialogInterface.class}, Void.TYPE);
            return;
        }
        // getButton must return the button, so this needs a shown dialog. RxView.clicks sets the
        // button's click listener, replacing the dialog's own handler, so a confirm tap no longer
        // closes the dialog. It closes through dismissDialog once a non-empty captcha reaches
        // captchaSubject. share lets both branches below use one listener.
        Observable positiveClicks = RxView.clicks(alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)).share();
        // The click stream completes at the fragment's DESTROY_VIEW event, which ends both
        // branches.
        Observable submits = positiveClicks.compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW));
        // Each click takes exactly one branch: an empty field shows the snackbar here, and
        // non-empty text goes to captchaSubject below.
        submits.filter(CaptchaDialogFragment$$Lambda$18.create(editText)).subscribe(ObservableUtils.createSubscriber(CaptchaDialogFragment$$Lambda$19.create(this)));
        submits.map(CaptchaDialogFragment$$Lambda$20.create(editText)).filter(CaptchaDialogFragment$$Lambda$21.get()).subscribe((Observer) this.captchaSubject);
    }

    public static Boolean isInputEmpty(EditText editText, Void click) {
        if (PatchProxy.isSupport(new Object[]{editText, click}, null, changeQuickRedirect, true, "05c65c80e94a6d7f173ea717da5e7600", 4611686018427387904L, new Class[]{EditText.class, Void.class}, Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{editText, click}, null, changeQuickRedirect, true, "05c65c80e94a6d7f173ea717da5e7600", new Class[]{EditText.class, Void.class}, Boolean.class);
        }
        // Reads the field at click time; the click value is unused.
        return Boolean.valueOf(TextUtils.isEmpty(editText.getText()));
    }

    public static Boolean isCaptchaEntered(String captcha) {
        if (PatchProxy.isSupport(new Object[]{captcha}, null, changeQuickRedirect, true, "ee59bccb1f9776e4af9d172a48f66386", 4611686018427387904L, new Class[]{String.class}, Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{captcha}, null, changeQuickRedirect, true, "ee59bccb1f9776e4af9d172a48f66386", new Class[]{String.class}, Boolean.class);
        }
        // Null or "" gives false, so the cancel signal never triggers dismissal.
        return Boolean.valueOf(!TextUtils.isEmpty(captcha));
    }

    public static void onEmptySubmit(CaptchaDialogFragment captchaDialogFragment, Void click) {
        captchaDialogFragment.showCaptchaNullMessage(click);
    }

    private void showCaptchaNullMessage(Void click) {
        if (PatchProxy.isSupport(new Object[]{click}, this, changeQuickRedirect, false, "b801900998efde098dc494a5b7c1caae", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{click}, this, changeQuickRedirect, false, "b801900998efde098dc494a5b7c1caae", new Class[]{Void.class}, Void.TYPE);
            return;
        }
        // The snackbar is anchored to the dialog window's decor view so it shows over the dialog;
        // getDialog must be non-null.
        PassportSnackbarBuilder.make(getDialog().getWindow().getDecorView(), R.string.passport_captcha_is_null).show();
    }

    public static String getInputText(EditText editText, Void click) {
        if (PatchProxy.isSupport(new Object[]{editText, click}, null, changeQuickRedirect, true, "be4c9b4e791b09e22ed8073e2f85671d", 4611686018427387904L, new Class[]{EditText.class, Void.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{editText, click}, null, changeQuickRedirect, true, "be4c9b4e791b09e22ed8073e2f85671d", new Class[]{EditText.class, Void.class}, String.class);
        }
        // The text is untrimmed, so whitespace counts as input and " " is a one-character captcha.
        return editText.getText().toString();
    }

    public static Boolean isInputNotEmpty(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, null, changeQuickRedirect, true, "aeb49063191396933bd2ee92d13e3f2d", 4611686018427387904L, new Class[]{String.class}, Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{text}, null, changeQuickRedirect, true, "aeb49063191396933bd2ee92d13e3f2d", new Class[]{String.class}, Boolean.class);
        }
        // Null or "" gives false, so an empty submit never reaches captchaSubject and never passes
        // for a cancel.
        return Boolean.valueOf(!TextUtils.isEmpty(text));
    }

    public static void onCaptchaEntered(CaptchaDialogFragment captchaDialogFragment, String captcha) {
        captchaDialogFragment.dismissDialog(captcha);
    }

    private void dismissDialog(String captcha) {
        if (PatchProxy.isSupport(new Object[]{captcha}, this, changeQuickRedirect, false, "ceb57afd2e057c4a040767b928add36c", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{captcha}, this, changeQuickRedirect, false, "ceb57afd2e057c4a040767b928add36c", new Class[]{String.class}, Void.TYPE);
        } else {
            // The captcha is unused here. dismiss closes the dialog, while the rerun happens in
            // handleCaptchaError's flatMap.
            dismiss();
        }
    }

    // An empty captcha means the dialog was cancelled.
    public static Observable resubmitWithCaptcha(Func1 request, FragmentActivity fragmentActivity, String captcha) {
        if (PatchProxy.isSupport(new Object[]{request, fragmentActivity, captcha}, null, changeQuickRedirect, true, "035249642b591b3794f198dfb0267f21", 4611686018427387904L, new Class[]{Func1.class, FragmentActivity.class, String.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{request, fragmentActivity, captcha}, null, changeQuickRedirect, true, "035249642b591b3794f198dfb0267f21", new Class[]{Func1.class, FragmentActivity.class, String.class}, Observable.class);
        }
        if (TextUtils.isEmpty(captcha)) {
            // Observable.empty completes with no item and no error, so the caller's stream simply
            // ends.
            return Observable.empty();
        }
        // request rebuilds the original request with the captcha text, and Lambda17 sends its
        // failure back into the captcha check.
        Observable observable = (Observable) request.call(captcha);
        // A captcha error from the rerun opens a new dialog; other errors come back unchanged.
        return observable.onErrorResumeNext(CaptchaDialogFragment$$Lambda$17.create(fragmentActivity, request));
    }

    public static Observable retryWithCaptcha(FragmentActivity fragmentActivity, Func1 request, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{fragmentActivity, request, throwable}, null, changeQuickRedirect, true, "bfe6d6b8b0b29bbd189b2676a682ffbd", 4611686018427387904L, new Class[]{FragmentActivity.class, Func1.class, Throwable.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{fragmentActivity, request, throwable}, null, changeQuickRedirect, true, "bfe6d6b8b0b29bbd189b2676a682ffbd", new Class[]{FragmentActivity.class, Func1.class, Throwable.class}, Observable.class);
        }
        // The loop goes on through new dialogs until the rerun succeeds, the user cancels, or an
        // error outside the four captcha codes occurs.
        return handleCaptchaError(throwable, fragmentActivity, request);
    }
}
