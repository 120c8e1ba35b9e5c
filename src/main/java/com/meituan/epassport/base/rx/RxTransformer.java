/*
 * Turns streams of EPassportApiResponse into streams that either emit a successful response or
 * fail with a ServerException. It also decides, after a response arrives, whether a
 * change-password or permission dialog should take over the screen. Each composed stream is
 * flatMapped through processResponse into handleResponse. On success, handleResponse re-emits the
 * response once and completes via emitTo; on failure, it errors with an exception filled from the
 * response data. The public boolean helpers share one pattern: they return false when the view is
 * gone or a dialog was shown, and true otherwise.
 */
package com.meituan.epassport.base.rx;

import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.epassport.base.DialogFragmentProvider;
import com.meituan.epassport.base.R;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.base.manage.ManagerHelper;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.DataBaseModel;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.LogUtils;
import com.meituan.epassport.base.utils.StringUtils;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class RxTransformer {
    /**
     * Works on the typed response stream; the method reference adapts processObservable, whose raw
     * Observable types accept any stream.
     */
    public static <T> Observable.Transformer<EPassportApiResponse<T>, EPassportApiResponse<T>> responseTransformer() {
        return RxTransformer::processObservable;
    }

    /** The same step as responseTransformer, typed by the stream it is composed into. */
    public static <T> Observable.Transformer<T, T> handleResponse() {
        // The cast is unchecked: items must still be EPassportApiResponse instances, or
        // flatMapResponses fails with a ClassCastException when it casts them.
        return observable -> (Observable<T>) processObservable(observable);
    }

    private static Observable flatMapResponses(Observable observable) {
        // Each response becomes a one-item stream or an error stream, so a failed response ends
        // the composed stream with onError instead of emitting.
        return observable.flatMap(response -> processResponse((EPassportApiResponse) response));
    }

    private static Observable handleResponse(EPassportApiResponse response) {
        LogUtils.log("RxTransformer", "response code:" + response.getStatusCode() + " ,response message:" + response.getStatusMessage("null"));
        if (response.isSuccess()) {
            // Emits the whole response, not just its data.
            return justObservable(response);
        } else {
            // The data-load error string resource is passed as the fallback message.
            ServerException exception = new ServerException(response.getStatusCode(), response.getStatusMessage(StringUtils.getString(R.string.epassport_error_data_load)));
            if (response.getData() != null) {
                // The TokenBaseModel and DataBaseModel checks are independent, so data that is
                // both gets the masked mobile and the verify fields.
                if (response.getData() instanceof TokenBaseModel) {
                    TokenBaseModel tokenUser = (TokenBaseModel) response.getData();
                    // The mask mobile is copied only when the business account exists and its mask
                    // mobile is non-empty.
                    if (null != tokenUser && null != tokenUser.getBizAcct() && !TextUtils.isEmpty(tokenUser.getBizAcct().getMaskMobile())) {
                        exception.setMaskMobile(tokenUser.getBizAcct().getMaskMobile());
                    }
                }
                if (response.getData() instanceof DataBaseModel) {
                    DataBaseModel dataBaseModel = (DataBaseModel) response.getData();
                    if (null != dataBaseModel) {
                        exception.setData(dataBaseModel);
                        // When getNeedVerity is present, its request code goes into both
                        // requestCode and verifyRequestCode, but only if non-empty. Verify type,
                        // the second-verify flag and the ticket are copied even when that code is
                        // empty.
                        if (dataBaseModel.getNeedVerity() != null) {
                            if (!TextUtils.isEmpty(dataBaseModel.getNeedVerity().getVerifyRequestCode())) {
                                exception.setRequestCode(dataBaseModel.getNeedVerity().getVerifyRequestCode());
                                exception.setVerifyRequestCode(dataBaseModel.getNeedVerity().getVerifyRequestCode());
                            }
                            exception.setVerifyType(dataBaseModel.getNeedVerity().getVerifyType());
                            exception.setSecondVerify(dataBaseModel.getNeedVerity().isSecondVerify());
                            exception.setTicket(dataBaseModel.getTicket());
                        } else {
                            // Without verify data, the request code is set to an empty string
                            // rather than left unset.
                            exception.setRequestCode("");
                        }
                    }
                }
            } else {
                // Null data also gets an empty request code; data of any other type leaves it
                // unset.
                exception.setRequestCode("");
            }
            return Observable.error(exception);
        }
    }

    private static <T> Observable<T> justObservable(T t) {
        // Emission is deferred until subscription, so each subscriber gets its own onNext and
        // onCompleted.
        return Observable.create(subscriber -> emitTo(t, subscriber));
    }

    /**
     * An exception thrown by the subscriber's onNext or onCompleted is passed to its onError
     * instead of escaping create.
     */
    private static void emitAndComplete(Object value, Subscriber wrapped) {
        try {
            wrapped.onNext(value);
            wrapped.onCompleted();
        } catch (Exception e) {
            wrapped.onError(e);
        }
    }

    public static boolean handleMobileSwitchResponse(IView mvpView, EPassportApiResponse<MobileSwitchResponse> response, Action1<TokenBaseModel> action) {
        // Example: with a live view and null response data, the method returns true without
        // further checks; a null view or invalid activity returns false before the response is
        // read.
        if (mvpView != null && !LifecycleUtils.isActivityInvalid(mvpView.getFragmentActivity())) {
            if (response != null && response.getData() != null) {
                // The MobileSwitchResponse data is passed to the change-password check as a
                // TokenBaseModel.
                return handleChangePassword(mvpView, response.getData(), action);
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public static boolean handleTokenResponse(IView mvpView, EPassportApiResponse<TokenBaseModel> response, Action1<TokenBaseModel> action) {
        if (mvpView != null && !LifecycleUtils.isActivityInvalid(mvpView.getFragmentActivity())) {
            if (response != null && response.getData() != null) {
                return handleChangePassword(mvpView, response.getData(), action);
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public static boolean handleChangePassword(IView mvpView, TokenBaseModel user, Action1<TokenBaseModel> action) {
        if (mvpView != null && !LifecycleUtils.isActivityInvalid(mvpView.getFragmentActivity())) {
            // Only the needChangePassword flag triggers this dialog; the other needChange flags
            // are checked in handleContactChange.
            if (user != null && user.getNeedChange() != null && user.getNeedChange() != null && user.getNeedChange().isNeedChangePassword()) {
                mvpView.hideLoading();
                // The user is saved before the dialog is shown, so it is stored even if showing
                // the dialog throws.
                EPassportPersistUtil.saveTokenBaseModel(user);
                try {
                    // The alert dialog class comes from the manager, the action becomes the
                    // dialog's callback, and no argument bundle is passed.
                    DialogFragmentProvider.showDialogFragment(mvpView.getFragmentActivity().getSupportFragmentManager(), ManagerHelper.getManager().getAlertDialogClass(), action::call, null);
                    return false;
                } catch (EpassportException e) {
                    // If the dialog cannot be shown, the method returns true even though loading
                    // was already hidden and the user saved.
                    return true;
                }
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public static boolean checkTokenResponse(IView mvpView, EPassportApiResponse<TokenBaseModel> response, Action1<TokenBaseModel> action) {
        if (mvpView != null && !LifecycleUtils.isActivityInvalid(mvpView.getFragmentActivity())) {
            if (response != null && response.getData() != null) {
                return handleContactChange(mvpView, response.getData(), action);
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public static boolean checkMobileSwitchResponse(IView mvpView, EPassportApiResponse<MobileSwitchResponse> response, Action1<TokenBaseModel> action) {
        if (mvpView != null && !LifecycleUtils.isActivityInvalid(mvpView.getFragmentActivity())) {
            if (response != null && response.getData() != null) {
                return handleContactChange(mvpView, response.getData(), action);
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Assumes a non-null view, which both callers check before delegating. Unlike
     * handleChangePassword, it also passes the user in the dialog bundle under the key user.
     */
    private static boolean handleContactChange(IView mvpView, TokenBaseModel user, Action1<TokenBaseModel> action) {
        // Any one of the four flags (contact, name, login, repetition) is enough to show the
        // permission dialog.
        if (user != null && user.getNeedChange() != null && (user.getNeedChange().isNeedChangeContact() || user.getNeedChange().isNeedChangeName() ||
                user.getNeedChange().isNeedChangeLogin() || user.getNeedChange().isNeedChangeRepetition())) {
            mvpView.hideLoading();
            EPassportPersistUtil.saveTokenBaseModel(user);
            Bundle bundle = new Bundle();
            bundle.putSerializable("user", user);
            try {
                DialogFragmentProvider.showDialogFragment(mvpView.getFragmentActivity().getSupportFragmentManager(), ManagerHelper.getManager().getPermissionDialogClass(), action::call, bundle);
            } catch (EpassportException e) {
                // A failure to show the dialog is only printed, and the method still returns
                // false.
                e.printStackTrace();
            }
            return false;
        } else {
            return true;
        }
    }

    public static Observable processResponse(EPassportApiResponse response) {
        return handleResponse(response);
    }

    public static Observable processObservable(Observable observable) {
        return flatMapResponses(observable);
    }

    /**
     * Public entry to emitAndComplete, used by justObservable.
     */
    public static void emitTo(Object value, Subscriber wrapped) {
        emitAndComplete(value, wrapped);
    }
}
