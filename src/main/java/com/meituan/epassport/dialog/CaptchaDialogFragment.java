/*
 * Shows a dialog with a captcha image fetched from the server, and hands the code the user types
 * to whoever subscribed through observeCaptcha. newInstance stores the message, event and token as
 * arguments, and onCreate injects apiService. onCreateDialog builds the views and starts the first
 * image load, and onShow wires the confirm button once the dialog is visible. Every result passes
 * through captchaSubject: a non-empty typed code closes the dialog, and cancelling pushes an empty
 * string. Each method first asks PatchProxy.isSupport and, when it reports support, runs
 * accessDispatch in place of its own body.
 */
package com.meituan.epassport.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

@Deprecated
public class CaptchaDialogFragment extends BaseDialogFragment
        implements DialogInterface.OnShowListener {
    /**
     * Static redirect handle passed to every PatchProxy guard in this class, including the guards
     * inside the anonymous listeners and subscriber.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Filled in by InjectManager in onCreate, so it is still null before then; loadCaptcha depends
     * on it and runs from onCreateDialog, which comes later in the fragment lifecycle.
     */
    @Inject
    public EPassportApi apiService;

    /**
     * Hot subject carrying the typed code, or "" on cancel; as a PublishSubject it does not
     * replay, so a value emitted before a subscriber attaches is lost to that subscriber.
     */
    public PublishSubject<String> captchaSubject;
    /**
     * The four view fields are assigned in onCreateDialog and stay null until then; loadCaptcha's
     * callbacks and onShow read them.
     */
    public ImageView captchaImage;
    public View loadingProgress;
    public TextView errorText;
    public EditText captchaInput;

    /**
     * The subject is created here rather than in onCreateDialog, so observeCaptcha can be
     * subscribed right after newInstance, before any dialog exists.
     */
    public CaptchaDialogFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2fd6c41b7f527e0ae2a3b6850e242879", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2fd6c41b7f527e0ae2a3b6850e242879");
        } else {
            captchaSubject = PublishSubject.create();
        }
    }

    /**
     * The three values are stored in the arguments Bundle under the keys onCreateDialog reads
     * back; message is handed to setMessage(int), so it is used as a string resource id, not as
     * text.
     */
    public static CaptchaDialogFragment newInstance(int message,
                                                    int verifyEvent,
                                                    String captchaToken) {
        if (PatchProxy.isSupport(new Object[]{new Integer(message), new Integer(verifyEvent), captchaToken}, null, changeQuickRedirect, true, "66ee425d935e714f8b59cd95daf1b200", 4611686018427387904L)) {
            return (CaptchaDialogFragment)PatchProxy.accessDispatch(new Object[]{new Integer(message), new Integer(verifyEvent), captchaToken}, null, changeQuickRedirect, true, "66ee425d935e714f8b59cd95daf1b200");
        } else {
            CaptchaDialogFragment fragment = new CaptchaDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("message", message);
            bundle.putInt("verify_event", verifyEvent);
            bundle.putString("captcha_token", captchaToken);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * take(1) makes the caller receive exactly one value and then completion: either the first
     * non-empty code confirmed by the user, or "" if the dialog is cancelled first.
     */
    public Observable<String> observeCaptcha() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eab114df393199e28f83fb5ba4e515e6", 4611686018427387904L)) {
            return (Observable<String>)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eab114df393199e28f83fb5ba4e515e6");
        } else {
            return captchaSubject.take(1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7a0a9d460942dae58acd77070bc2e220", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7a0a9d460942dae58acd77070bc2e220");
        } else {
            super.onCreate(savedInstanceState);
            // Injection runs after super.onCreate and before onCreateDialog, which may start a
            // request through apiService.
            InjectManager.getInstance(getActivity()).inject(this);
        }
    }

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "248ac7d54b79f7869d61ec5a7e1426a3", 4611686018427387904L)) {
            return (Dialog)PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "248ac7d54b79f7869d61ec5a7e1426a3");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.biz_dialog_entry_image_content);

            // Without arguments the token stays null, so no image is requested, no retry taps are
            // wired and no message is shown.
            String captchaToken = null;
            int verifyEvent = 0;
            if (getArguments() != null) {
                builder.setMessage(getArguments().getInt("message"));
                captchaToken = getArguments().getString("captcha_token");
                verifyEvent = getArguments().getInt("verify_event");
            }

            View contentView = getActivity().getLayoutInflater().inflate(R.layout.biz_dialog_captcha, null);
            // The buttons get null listeners here; confirm clicks are handled in onShow, because
            // the buttons can only be looked up once the dialog has been shown.
            builder.setView(contentView)
                    .setPositiveButton(R.string.biz_dialog_confirm, null)
                    .setNegativeButton(R.string.biz_dialog_cancel, null);

            captchaImage = (ImageView) contentView.findViewById(R.id.captcha_image);
            loadingProgress = contentView.findViewById(R.id.biz_captcha_loading_progress);
            errorText = (TextView) contentView.findViewById(R.id.captcha_error);
            captchaInput = (EditText) contentView.findViewById(R.id.captcha);

            // Loading is wired only for a non-empty token; tapping the image fetches a fresh
            // captcha, and tapping the error text retries after a failed request.
            if (!TextUtils.isEmpty(captchaToken)) {
                final String token = captchaToken;
                final int event = verifyEvent;
                RxView.clicks(captchaImage).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "5bdd2a0a263c73830147764829a74a15", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "5bdd2a0a263c73830147764829a74a15");
                        } else {
                            loadCaptcha(token, event);
                        }
                    }
                });
                RxView.clicks(errorText).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "1c5c36d61060397c61cb2b1962caa827", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "1c5c36d61060397c61cb2b1962caa827");
                        } else {
                            loadCaptcha(token, event);
                        }
                    }
                });
                // First load, started while the dialog is being built so the spinner is already
                // visible when it appears.
                loadCaptcha(captchaToken, verifyEvent);
            }

            AlertDialog dialog = builder.create();
            // Registers onShow, where the confirm button is wired.
            dialog.setOnShowListener(this);
            // Closes the dialog only for a non-empty code; the "" sent by onCancel is dropped here
            // because the dialog is already being cancelled.
            captchaSubject.filter(new Func1<String, Boolean>() {
                @Override
                public Boolean call(String value) {
                    if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, "332c95f14b9c3df841dfc1e0de6badb7", 4611686018427387904L)) {
                        return (Boolean)PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, "332c95f14b9c3df841dfc1e0de6badb7");
                    } else {
                        return !TextUtils.isEmpty(value);
                    }
                }
            }).subscribe(new Action1<String>() {
                @Override
                public void call(String value) {
                    if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, "bc571b0565408b97b75628bbd42ec0a0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, "bc571b0565408b97b75628bbd42ec0a0");
                    } else {
                        dismiss();
                    }
                }
            });
            return dialog;
        }
    }

    /**
     * Starts one request per call: the request runs on the io scheduler and the callbacks run on
     * the main thread, because they change view visibility; repeated taps each start a separate
     * request.
     */
    private void loadCaptcha(String captchaToken, int verifyEvent) {
        if (PatchProxy.isSupport(new Object[]{captchaToken, new Integer(verifyEvent)}, this, changeQuickRedirect, false, "737f603ff4a0049d417f6281177140dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{captchaToken, new Integer(verifyEvent)}, this, changeQuickRedirect, false, "737f603ff4a0049d417f6281177140dd");
            return;
        }
        apiService.getCaptcha(captchaToken, verifyEvent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ResponseBody>(getActivity()) {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        // A successful response body is the image data itself, decoded by
                        // showCaptchaImage.
                        showCaptchaImage(responseBody);
                    }

                    @Override
                    public void onStart() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eaf21a9f74ebb94b7291787bd84eb2c4", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eaf21a9f74ebb94b7291787bd84eb2c4");
                        } else {
                            // While loading, only the spinner is visible, so a stale image or
                            // error text is not shown during a retry.
                            super.onStart();
                            loadingProgress.setVisibility(View.VISIBLE);
                            captchaImage.setVisibility(View.GONE);
                            errorText.setVisibility(View.GONE);
                        }
                    }

                    private void showCaptchaImage(ResponseBody responseBody) {
                        if (PatchProxy.isSupport(new Object[]{responseBody}, this, changeQuickRedirect, false, "7acb5294bdaf7c92ab26bd02d714b44b", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{responseBody}, this, changeQuickRedirect, false, "7acb5294bdaf7c92ab26bd02d714b44b");
                        } else {
                            loadingProgress.setVisibility(View.GONE);
                            captchaImage.setVisibility(View.VISIBLE);
                            errorText.setVisibility(View.GONE);
                            // BitmapFactory.decodeStream returns null when the bytes are not a
                            // decodable image, which leaves the ImageView empty but visible; the
                            // body is closed right after decoding to release the response stream.
                            Bitmap bitmap = BitmapFactory.decodeStream(responseBody.byteStream());
                            responseBody.close();
                            captchaImage.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onFailure(BizApiException e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "e00f38f96096f6749d8e051468435e76", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "e00f38f96096f6749d8e051468435e76");
                        } else {
                            loadingProgress.setVisibility(View.GONE);
                            captchaImage.setVisibility(View.GONE);
                            errorText.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "e24540a4f1914ed46df079bde17e770f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "e24540a4f1914ed46df079bde17e770f");
        } else {
            // getDialog can be null if the fragment has no dialog at this point; then nothing is
            // wired.
            final AlertDialog alertDialog = (AlertDialog) getDialog();
            if (alertDialog == null) {
                return;
            }
            // share() lets the two chains below use one click listener on the button, since the
            // click observable serves a single listener per view; the listener replaces the
            // dialog's default click handling, so the dialog stays open on confirm.
            Observable<Void> observable = RxView.clicks(alertDialog.getButton(Dialog.BUTTON_POSITIVE)).share();
            // An empty input shows a toast and emits nothing, so the dialog stays open for another
            // try.
            observable.filter(new Func1<Void, Boolean>() {
                @Override
                public Boolean call(Void aVoid) {
                    if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "22f292933cb23240c85dd034aa2a48b0", 4611686018427387904L)) {
                        return (Boolean)PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "22f292933cb23240c85dd034aa2a48b0");
                    } else {
                        return TextUtils.isEmpty(captchaInput.getText());
                    }
                }
            }).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "f3ca8b513a76dd5d5353ef45da23a6b8", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "f3ca8b513a76dd5d5353ef45da23a6b8");
                    } else {
                        ToastUtil.show(getActivity(), getActivity().getString(R.string.biz_dialog_captcha_is_null));
                    }
                }
            });
            // A confirm click reads the current input; for example, typing "ab12" and confirming
            // sends "ab12" into captchaSubject, which dismisses the dialog and lets observeCaptcha
            // deliver "ab12".
            observable.map(new Func1<Void, String>() {
                              @Override
                              public String call(Void aVoid) {

                                  if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "aaae6d6de9669c7423f5348542a780c1", 4611686018427387904L)) {
                                      return (String)PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "aaae6d6de9669c7423f5348542a780c1");
                                  } else {
                                      return captchaInput.getText().toString();
                                  }
                              }
                          }
            ).filter(new Func1<String, Boolean>() {
                @Override
                public Boolean call(String s) {
                    if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "72f2671110de0d7b95d263c2654715a3", 4611686018427387904L)) {
                        return (Boolean)PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "72f2671110de0d7b95d263c2654715a3");
                    } else {
                        return !TextUtils.isEmpty(s);
                    }
                }
            }).subscribe((Observer<String>) captchaSubject);
        }
    }

    /**
     * When the dialog is cancelled, "" is pushed so an observeCaptcha subscriber still receives
     * one value and can tell that no code was entered.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "2a76e0ab16ff22108b8f36c11923f034", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "2a76e0ab16ff22108b8f36c11923f034");
        } else {
            super.onCancel(dialog);
            captchaSubject.onNext("");
        }
    }
}
