/*
 * Shows a dialog that fetches a picture captcha from the passport API, lets the user type the
 * code, and hands the non-empty text to a caller-set callback before dismissing. newInstance packs
 * the message resource, verify event and captcha token into the arguments. onCreate injects the
 * API, and onCreateDialog builds the view, starts the first image load and subscribes to
 * captchaSubject. onShow wires the confirm button once it exists, so typed text flows from the
 * button's click stream through captchaSubject to the callback. Most methods first let PatchProxy
 * take over the call, and run their own body only when it declines.
 */
package com.meituan.epassport.core.error;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.R;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.network.RxSubscriber;
import com.meituan.epassport.network.errorhanding.BizApiException;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 图形验证码
 */
public class PicCaptchaDialogFragment extends DialogFragment implements DialogInterface.OnShowListener {
    /**
     * Passed to PatchProxy.isSupport at the top of each guarded method; when that check succeeds,
     * PatchProxy.accessDispatch handles the call and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives the confirmed, non-empty captcha text. Its Void return is ignored, and onDestroy
     * clears it, so a code arriving after destruction reaches no caller.
     */
    public Func1<String, Void> callback;
    /**
     * These four views are looked up in onCreateDialog and stay null until then; the loadCaptcha
     * subscriber and the confirm-button chains in onShow both depend on them being set first.
     */
    public View loadingView;
    public ImageView captchaImage;
    public TextView errorView;
    public EditText captchaInput;
    /**
     * Carries confirmed codes from the confirm button, wired in onShow, to the consumer subscribed
     * in onCreateDialog. It is created in the constructor, so both sides use the same instance
     * whichever of them runs first.
     */
    public PublishSubject<String> captchaSubject;

    /**
     * Filled by the injector in onCreate. loadCaptcha uses it, which works because DialogFragment
     * calls onCreate before onCreateDialog.
     */
    @Inject
    public EPassportApi passportApi;

    /**
     * message is a string resource ID, later passed to setMessage(int). A null or empty
     * captchaToken means the dialog loads no image and wires no reload taps. The result is usually
     * chained with setCallback.
     */
    public static PicCaptchaDialogFragment newInstance(int message, int verifyEvent, String captchaToken) {
        Object[] objArr = {new Integer(message), new Integer(verifyEvent), captchaToken};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport accepts these arguments, accessDispatch supplies the returned
        // fragment and the normal construction below is skipped; the same guard pattern opens the
        // other methods.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cc1c178d780b9965a6398cc6a41dc953", 4611686018427387904L)) {
            return (PicCaptchaDialogFragment) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cc1c178d780b9965a6398cc6a41dc953");
        }
        PicCaptchaDialogFragment dialog = new PicCaptchaDialogFragment();
        Bundle args = new Bundle();
        args.putInt("message", message);
        args.putInt("verify_event", verifyEvent);
        args.putString("captcha_token", captchaToken);
        dialog.setArguments(args);
        return dialog;
    }

    public PicCaptchaDialogFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8206d4ee61c36a2d323996660e325bab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8206d4ee61c36a2d323996660e325bab");
            return;
        }
        this.captchaSubject = PublishSubject.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ac11734489b0bbf4a21582bbc2346e4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ac11734489b0bbf4a21582bbc2346e4c");
            return;
        }
        super.onCreate(savedInstanceState);
        // Must run before onCreateDialog, which may call loadCaptcha and so needs passportApi
        // already injected.
        InjectManager.getInstance(getActivity()).inject(this);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int verifyEvent;
        String token;
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3afbfdb1bcb9b7957e305530b00115a0", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3afbfdb1bcb9b7957e305530b00115a0");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.biz_dialog_entry_image_content);
        // Without arguments, token stays null and verifyEvent 0, so the isEmpty check below skips
        // both the reload wiring and the first image load.
        if (getArguments() != null) {
            builder.setMessage(getArguments().getInt("message"));
            token = getArguments().getString("captcha_token");
            verifyEvent = getArguments().getInt("verify_event");
        } else {
            verifyEvent = 0;
            token = null;
        }
        View view = getActivity().getLayoutInflater().inflate(R.layout.biz_dialog_captcha, null);
        // The null listeners only create the buttons. The confirm behaviour is attached in onShow,
        // and cancel keeps the AlertDialog default of closing the dialog.
        builder.setView(view).setPositiveButton(R.string.biz_dialog_confirm, null).setNegativeButton(R.string.biz_dialog_cancel, null);
        this.captchaImage = (ImageView) view.findViewById(R.id.captcha_image);
        this.loadingView = view.findViewById(R.id.biz_captcha_loading_progress);
        this.errorView = (TextView) view.findViewById(R.id.captcha_error);
        this.captchaInput = (EditText) view.findViewById(R.id.captcha);
        // Tapping either the image or the error text reloads with the same token and event, so a
        // failed or unreadable captcha can be refreshed. The final copies let the anonymous
        // actions capture these values.
        if (!TextUtils.isEmpty(token)) {
            final String captchaToken = token;
            final int event = verifyEvent;
            RxView.clicks(this.captchaImage).subscribe(new Action1<Void>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Void onClick) {
                    Object[] objArr = {onClick};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b2471e1c4deb57fbe4de7f6b50c4fc05", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b2471e1c4deb57fbe4de7f6b50c4fc05");
                    } else {
                        PicCaptchaDialogFragment.this.loadCaptcha(captchaToken, event);
                    }
                }
            });
            RxView.clicks(this.errorView).subscribe(new Action1<Void>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Void onClick) {
                    Object[] objArr = {onClick};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "738f4d35be83d13c8c45c853574dca1a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "738f4d35be83d13c8c45c853574dca1a");
                    } else {
                        PicCaptchaDialogFragment.this.loadCaptcha(captchaToken, event);
                    }
                }
            });
            // The first load starts here, before the dialog is created. The views are already
            // inflated, so the subscriber can update them whenever the response arrives.
            loadCaptcha(token, verifyEvent);
        }
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(this);
        // Consumer side of captchaSubject. For the code "ab12", the filter passes it, the callback
        // receives "ab12", and the dialog is dismissed.
        this.captchaSubject.filter(new Func1<String, Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call(String captchaCode) {
                return isNotEmpty(captchaCode);
            }

            public Boolean isNotEmpty(String captchaCode) {
                Object[] objArr = {captchaCode};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e09da1d015e40c9e6c988eae506780f6", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e09da1d015e40c9e6c988eae506780f6");
                }
                return !TextUtils.isEmpty(captchaCode);
            }
        }).subscribe(new Action1<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(String captchaCode) {
                Object[] objArr = {captchaCode};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d2465e29c30fbcaa471c81202eb37dee", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d2465e29c30fbcaa471c81202eb37dee");
                    return;
                }
                if (PicCaptchaDialogFragment.this.callback != null) {
                    PicCaptchaDialogFragment.this.callback.call(captchaCode);
                }
                // Dismisses even when no callback is set, so any confirmed non-empty code closes
                // the dialog.
                PicCaptchaDialogFragment.this.dismiss();
            }
        });
        return dialog;
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "608e92f05798f624dcfafb764a024ef7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "608e92f05798f624dcfafb764a024ef7");
            return;
        }
        super.onDestroy();
        // Clearing the field makes the captchaSubject consumer skip the callback if a code is
        // emitted after the fragment is destroyed.
        this.callback = null;
    }

    /**
     * Requests the image on the io scheduler and switches to the main thread before the subscriber
     * touches any view. Each call issues its own request with the given token and event.
     */
    private void loadCaptcha(String captchaToken, int event) {
        Object[] objArr = {captchaToken, new Integer(event)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "41386a3f6763fc2ca449d8e5514733c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "41386a3f6763fc2ca449d8e5514733c2");
        } else {
            this.passportApi.getCaptcha(captchaToken, event).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<ResponseBody>(getActivity()) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onStart() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "add6b3b99cfa2fb6ac1b578c6453b605", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "add6b3b99cfa2fb6ac1b578c6453b605");
                        return;
                    }
                    super.onStart();
                    // Only the loading view shows while
                    // the request runs.
                    PicCaptchaDialogFragment.this.loadingView.setVisibility(View.VISIBLE);
                    PicCaptchaDialogFragment.this.captchaImage.setVisibility(View.GONE);
                    PicCaptchaDialogFragment.this.errorView.setVisibility(View.GONE);
                }

                // decodeStream reads the whole body, and the body is closed before the bitmap is
                // set. If the bytes are not a decodable image, decodeStream returns null, and
                // setImageBitmap(null) leaves the image view visible but empty, with the error
                // view hidden.
                public void showCaptchaImage(ResponseBody body) {
                    Object[] objArr = {body};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "af589e1e9b306ac031e2e0aaec19a156", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "af589e1e9b306ac031e2e0aaec19a156");
                        return;
                    }
                    PicCaptchaDialogFragment.this.loadingView.setVisibility(View.GONE);
                    PicCaptchaDialogFragment.this.captchaImage.setVisibility(View.VISIBLE);
                    PicCaptchaDialogFragment.this.errorView.setVisibility(View.GONE);
                    Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
                    body.close();
                    PicCaptchaDialogFragment.this.captchaImage.setImageBitmap(bitmap);
                }

                @Override
                public void onSuccess(ResponseBody body) {
                    showCaptchaImage(body);
                }

                @Override
                public void onFailure(BizApiException throwable) {
                    Object[] objArr = {throwable};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dbac7fac51832d5f1d9c3cd53b585d0d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dbac7fac51832d5f1d9c3cd53b585d0d");
                        return;
                    }
                    PicCaptchaDialogFragment.this.loadingView.setVisibility(View.GONE);
                    PicCaptchaDialogFragment.this.captchaImage.setVisibility(View.GONE);
                    PicCaptchaDialogFragment.this.errorView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * AlertDialog buttons exist only after the dialog is shown, which is why the confirm button is
     * wired here rather than in onCreateDialog. RxView.clicks sets its own click listener on the
     * button, replacing the dialog's default one that would dismiss. As a result, only the
     * captchaSubject consumer closes the dialog on confirm.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        Object[] objArr = {dialog};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e130516791e10a54e6e0d837113a0247", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e130516791e10a54e6e0d837113a0247");
            return;
        }
        AlertDialog alertDialog = (AlertDialog) getDialog();
        if (alertDialog != null) {
            // Both chains below read the input at click
            // time: empty input shows a toast and the dialog stays open, while non-empty text is
            // sent to captchaSubject.
            Observable<Void> clicks = RxView.clicks(alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)).share();
            // clicks is shared, so this chain and the map chain below run from a single listener.
            // Subscribing to RxView.clicks twice would set a second listener on the same button
            // and cut off the first chain.
            clicks.filter(new Func1<Void, Boolean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public Boolean isCaptchaEmpty(Void click) {
                    Object[] objArr = {click};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d234a403484db10a98db1591c113fe37", 4611686018427387904L)) {
                        return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d234a403484db10a98db1591c113fe37");
                    }
                    // Reads the field at click time, not when the chain is built.
                    // TextUtils.isEmpty is false for a space-only entry, so an entry of two spaces
                    // counts as a code here and in the filters below.
                    return TextUtils.isEmpty(PicCaptchaDialogFragment.this.captchaInput.getText());
                }

                @Override
                public Boolean call(Void click) {
                    return isCaptchaEmpty(click);
                }
            }).subscribe(new Action1<Void>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Void click) {
                    Object[] objArr = {click};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c67a3bcd1ba7aa2b9ad62e50964ee03e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c67a3bcd1ba7aa2b9ad62e50964ee03e");
                        return;
                    }
                    // Only the toast happens for an empty entry. The map chain below drops the
                    // same click, because it maps to "", so nothing reaches captchaSubject and the
                    // dialog stays up.
                    ToastUtil.show(PicCaptchaDialogFragment.this.getActivity(), PicCaptchaDialogFragment.this.getActivity().getString(R.string.biz_dialog_captcha_is_null));
                }
            });
            // With "ab12" typed, this chain emits "ab12" into captchaSubject. With an empty field
            // it produces "", which the following filter discards.
            clicks.map(new Func1<Void, String>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public String call(Void click) {
                    return getCaptchaText(click);
                }

                public String getCaptchaText(Void click) {
                    Object[] objArr = {click};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "054f057ce7490f00474d7085106b9eda", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "054f057ce7490f00474d7085106b9eda");
                    }
                    return PicCaptchaDialogFragment.this.captchaInput.getText().toString();
                }
            }).filter(new Func1<String, Boolean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Boolean call(String captchaCode) {
                    return isNotEmpty(captchaCode);
                }

                public Boolean isNotEmpty(String captchaCode) {
                    Object[] objArr = {captchaCode};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "19a0b6ab1018bab2ed428e06136263ab", 4611686018427387904L)) {
                        return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "19a0b6ab1018bab2ed428e06136263ab");
                    }
                    return !TextUtils.isEmpty(captchaCode);
                }
            }).subscribe((Observer) this.captchaSubject);
        }
    }

    /**
     * Returns this so the call can be chained onto newInstance. It can be set any time before the
     * user confirms, because the consumer reads the field only when a code arrives.
     */
    public PicCaptchaDialogFragment setCallback(Func1<String, Void> callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Back press or an outside touch lands here. Cancelling emits nothing into captchaSubject, so
     * the callback is not called.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        Object[] objArr = {dialog};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "121f9e38a0d3b4df06edd3c685bcbb92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "121f9e38a0d3b4df06edd3c685bcbb92");
            return;
        }
        super.onCancel(dialog);
    }
}
