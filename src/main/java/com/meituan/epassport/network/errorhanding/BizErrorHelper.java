/*
 * Turns errors from API streams into on-screen feedback and captcha-driven retries. showError and
 * showErrorForCode choose a dialog or toast on the BaseView from the ServerException code, or a
 * network message for other throwables, and then log the throwable. retryWithCaptcha and
 * retryWithCaptchaDialog handle codes 2001, 2003 and 2004. They show a captcha prompt, wait for
 * the entered code, and rerun the caller's request through func2 with that code and the
 * exception's captcha token. If that retry fails, they call themselves again, and any other error
 * passes on unchanged as Observable.error.
 */
package com.meituan.epassport.network.errorhanding;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.dialog.CaptchaDialogFragment;
import com.meituan.epassport.base.utils.EpassportPrint;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class BizErrorHelper {
    /**
     * Handed to every PatchProxy check in this class and its anonymous helpers.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showError(BaseView baseView, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{baseView, throwable}, null, changeQuickRedirect, true, "4db3a1643513655afb9790fd363f1a5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{baseView, throwable}, null, changeQuickRedirect, true, "4db3a1643513655afb9790fd363f1a5b");
        } else {
            // Mode 0 never triggers the 1001 case below, so through showError a code 1001 falls
            // through to the server-message toast.
            showErrorForCode(baseView, throwable, 0);
        }
    }

    /**
     * i picks a mode: only i == 1 changes anything, turning code 1001 into the fixed
     * verify_account_error_erp toast instead of the server message.
     */
    public static void showErrorForCode(BaseView baseView, Throwable throwable, int i) {
        if (PatchProxy.isSupport(new Object[]{baseView, throwable, new Integer(i)}, null, changeQuickRedirect, true, "ab9d77572df15d1c354cb292be8d8642", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{baseView, throwable, new Integer(i)}, null, changeQuickRedirect, true, "ab9d77572df15d1c354cb292be8d8642");
            // Returning here also skips the log call at the end of the method.
            return;
        } else if (throwable != null) {
            if (throwable instanceof ServerException) {
                ServerException serverException = (ServerException) throwable;
                // Codes 1006 and 2015 show the server message in a dialog, each with a different
                // second string resource; 1007 opens the phone-binding dialog with no message.
                if (serverException.code == 1006) {
                    baseView.showErrorDialog(serverException.getErrorMsg(), R.string.weak_pwd_call_service_to_unlock);
                } else if (serverException.code == 1007) {
                    baseView.showPhoneNoBindDialog();
                } else if (serverException.code == 2015) {
                    baseView.showErrorDialog(serverException.getErrorMsg(), R.string.account_risk_call_service_to_unlock);
                } else if (serverException.code == 1001 && i == 1) {
                    baseView.showToast(R.string.verify_account_error_erp);
                } else {
                    baseView.showToast(serverException.getErrorMsg());
                }
            } else {
                // Every throwable that is not a ServerException gets this same toast, whatever its
                // type.
                baseView.showToast(R.string.network_unavailable_please_check);
            }
        } else if (!baseView.isConnected()) {
            baseView.showToast(R.string.network_unavailable);
        }
        // Runs on every call that is not dispatched; a null throwable is logged as the text null.
        EpassportPrint.logError("Throwable", String.valueOf(throwable));
    }

    /**
     * i goes to the captcha dialog and stays the same through every retry; func2 takes the entered
     * code and the captcha token and returns the request to rerun.
     */
    public static <T> Observable<T> retryWithCaptcha(final BaseView baseView, Throwable throwable, final int i, final Func2<String, String, Observable<T>> func2) {
        if (PatchProxy.isSupport(new Object[]{baseView, throwable, new Integer(i), func2}, null, changeQuickRedirect, true, "3f73f9d9d6878f5e0333d30849507b5c", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{baseView, throwable, new Integer(i), func2}, null, changeQuickRedirect, true, "3f73f9d9d6878f5e0333d30849507b5c");
        }
        if (throwable instanceof ServerException) {
            final ServerException serverException = (ServerException) throwable;
            if (serverException.code == 2001 || serverException.code == 2004 || serverException.code == 2003) {
                // Example: 2001 keeps this default prompt text, while 2003 and 2004 switch it to
                // biz_passport_captcha_error.
                int largeViewId = R.string.biz_account_safety_verify_click;
                switch (serverException.code) {
                    case 2003:
                    case 2004:
                        largeViewId = R.string.biz_passport_captcha_error;
                        break;
                }
                // The dialog is shown right away, before anyone subscribes to the returned stream,
                // so the prompt appears even if that stream is never subscribed.
                baseView.showCaptchaDialogFragment(largeViewId, i, serverException.getCaptchaToken());
                return baseView.getCaptchaObservable().flatMap(new Func1<String, Observable<? extends T>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Observable<? extends T> call(String captchaCode) {
                        return onCaptcha(captchaCode);
                    }

                    public Observable<? extends T> onCaptcha(String captchaCode) {
                        if (PatchProxy.isSupport(new Object[]{captchaCode}, this, changeQuickRedirect, false, "d845693233cfb84b0683165394de5a6e", 4611686018427387904L)) {
                            return (Observable) PatchProxy.accessDispatch(new Object[]{captchaCode}, this, changeQuickRedirect, false, "d845693233cfb84b0683165394de5a6e");
                        }
                        // A null or empty code completes the stream with no value and no error, so
                        // the caller sees neither success nor failure.
                        return (captchaCode == null || captchaCode.length() == 0) ? Observable.empty() : ((Observable) func2.call(captchaCode, serverException.getCaptchaToken())).onErrorResumeNext(new Func1<Throwable, Observable<? extends T>>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public Observable<? extends T> call(Throwable throwable) {
                                return onRetryError(throwable);
                            }

                            public Observable<? extends T> onRetryError(Throwable throwable) {
                                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "e33bb1b22f31d9d4598780c88317c71e", 4611686018427387904L)) {
                                    return (Observable) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "e33bb1b22f31d9d4598780c88317c71e");
                                }
                                // A failed retry loops back: another 2001, 2003 or 2004 shows the
                                // prompt again, and any other error ends the stream as
                                // Observable.error.
                                return BizErrorHelper.retryWithCaptcha(baseView, throwable, i, func2);
                            }
                        });
                    }
                });
            }
        }
        // Reached for a throwable that is not a ServerException, and for server codes outside the
        // three captcha codes.
        return Observable.error(throwable);
    }

    /**
     * Same flow as retryWithCaptcha, but it hosts a CaptchaDialogFragment on the given activity; a
     * context that is not a FragmentActivity skips the prompt and just returns the error.
     */
    public static <T> Observable<T> retryWithCaptchaDialog(Throwable throwable, Context context, final int i, final Func2<String, String, Observable<T>> func2) {
        if (PatchProxy.isSupport(new Object[]{throwable, context, new Integer(i), func2}, null, changeQuickRedirect, true, "6868586943318282250444c829d2ef78", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{throwable, context, new Integer(i), func2}, null, changeQuickRedirect, true, "6868586943318282250444c829d2ef78");
        }
        if (throwable instanceof ServerException && context instanceof FragmentActivity) {
            final ServerException serverException = (ServerException) throwable;
            final FragmentActivity fragmentActivity = (FragmentActivity) context;
            if (serverException.code == 2001 || serverException.code == 2004 || serverException.code == 2003) {
                int largeViewId = R.string.biz_account_safety_verify_click;
                switch (serverException.code) {
                    case 2003:
                    case 2004:
                        largeViewId = R.string.biz_passport_captcha_error;
                        break;
                }
                CaptchaDialogFragment captchaDialogFragment = CaptchaDialogFragment.newInstance(largeViewId, i, serverException.getCaptchaToken());
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state, though the addition can then be lost when state is restored.
                fragmentActivity.getSupportFragmentManager().beginTransaction().add(captchaDialogFragment, "captcha").commitAllowingStateLoss();
                // The fragment is added at once, while observeCaptcha is only subscribed when the
                // returned stream is.
                return captchaDialogFragment.observeCaptcha().flatMap(new Func1<String, Observable<? extends T>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Observable<? extends T> call(String captchaCode) {
                        return onCaptcha(captchaCode);
                    }

                    public Observable<? extends T> onCaptcha(String captchaCode) {
                        if (PatchProxy.isSupport(new Object[]{captchaCode}, this, changeQuickRedirect, false, "b8abe6304ff4328f9cec1ad4cd1c2ff1", 4611686018427387904L)) {
                            return (Observable) PatchProxy.accessDispatch(new Object[]{captchaCode}, this, changeQuickRedirect, false, "b8abe6304ff4328f9cec1ad4cd1c2ff1");
                        } else if (TextUtils.isEmpty(captchaCode)) {
                            return Observable.empty();
                        } else {
                            return ((Observable) func2.call(captchaCode, serverException.getCaptchaToken())).onErrorResumeNext(new Func1<Throwable, Observable<? extends T>>() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public Observable<? extends T> call(Throwable throwable) {
                                    return onRetryError(throwable);
                                }

                                public Observable<? extends T> onRetryError(Throwable throwable) {
                                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "4bd98ad87d9b2d51ef207dfc96376350", 4611686018427387904L)) {
                                        return (Observable) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "4bd98ad87d9b2d51ef207dfc96376350");
                                    }
                                    // The FragmentActivity goes back in as the context, so the
                                    // recursive call passes its instanceof check again.
                                    return BizErrorHelper.retryWithCaptchaDialog(throwable, fragmentActivity, i, func2);
                                }
                            });
                        }
                    }
                });
            }
        }
        return Observable.error(throwable);
    }
}
