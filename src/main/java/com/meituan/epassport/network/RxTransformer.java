/*
 * Rx helpers that check business API responses before callers see them. extractData and
 * checkResponse both flatMap each BizApiResponse: a success goes on through the single-value
 * stream built by emitValue, and a failure becomes an Observable.error carrying a ServerException.
 * extractData unwraps the payload. checkResponse, through the shared transformer and mapErrors,
 * keeps the whole response and also copies the captcha token, masked mobile and request code into
 * the exception. Each guarded method first asks PatchProxy.isSupport and, if it agrees, returns
 * the accessDispatch result instead of running its body.
 */
package com.meituan.epassport.network;

import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class RxTransformer {
    /**
     * Handed to every PatchProxy check in this class and its anonymous helpers.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public entry to emitValue with no PatchProxy check of its own, used by both success paths
     * below.
     */
    public static Observable just(final Object pErrResponse) {
        return RxTransformer.emitValue(pErrResponse);
    }

    /**
     * Builds a new transformer on each call; T is fixed by the caller's assignment, and the raw
     * casts only adjust generics.
     */
    public static <T> Observable.Transformer<BizApiResponse<T>, T> extractData() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a585afd8def2f2963a1e59a6f0eeabaf", 4611686018427387904L)) {
            return (Observable.Transformer)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a585afd8def2f2963a1e59a6f0eeabaf");
        }
        return (Observable.Transformer<BizApiResponse<T>, T>)new Observable.Transformer<BizApiResponse<T>, T>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Observable<T> call(Observable<BizApiResponse<T>> observable) {
                return extract(observable);
            }

            public Observable<T> extract(Observable<BizApiResponse<T>> observable) {
                if (PatchProxy.isSupport(new Object[]{observable}, this, changeQuickRedirect, false, "3c3d0813c39e859077e827ce1e051364", 4611686018427387904L)) {
                    return (Observable)PatchProxy.accessDispatch(new Object[]{observable}, this, changeQuickRedirect, false, "3c3d0813c39e859077e827ce1e051364");
                }
                // flatMap lets one response become either a one-item stream or an error, so a
                // failure reaches the downstream as onError instead of as a value.
                return observable.flatMap(new Func1<BizApiResponse<T>, Observable<T>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Observable<T> call(BizApiResponse<T> bizApiResponse) {
                        return mapResponse(bizApiResponse);
                    }

                    public Observable<T> mapResponse(BizApiResponse<T> bizApiResponse) {
                        if (PatchProxy.isSupport(new Object[]{bizApiResponse}, this, changeQuickRedirect, false, "099c43ac731e88025898fbbf167634c4", 4611686018427387904L)) {
                            return (Observable)PatchProxy.accessDispatch(new Object[]{bizApiResponse}, this, changeQuickRedirect, false, "099c43ac731e88025898fbbf167634c4");
                        }
                        // Example: a success whose data is X emits X and then completes; a failure
                        // emits no value and ends with a ServerException built from the error
                        // code, with a fixed default text passed to getErrorMsg.
                        if (bizApiResponse.isSuccess()) {
                            return RxTransformer.just(bizApiResponse.getData());
                        }
                        return Observable.error(new ServerException(bizApiResponse.getErrorCode(), bizApiResponse.getErrorMsg("数据加载异常")));
                    }
                });
            }
        };
    }

    /**
     * Hands out the shared instance instead of a new object, so responses keep their type and only
     * failures change.
     */
    public static <T> Observable.Transformer<BizApiResponse<T>, BizApiResponse<T>> checkResponse() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ffae4b169d13c0f9323f5f6b049353e6", 4611686018427387904L)) {
            return (Observable.Transformer)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ffae4b169d13c0f9323f5f6b049353e6");
        }
        return RxTransformer$$Lambda$1.getInstance();
    }

    private static Observable mapBizErrors(Observable observable) {
        if (PatchProxy.isSupport(new Object[]{observable}, null, changeQuickRedirect, true, "1256003f1aedda95049e8782d5a2737c", 4611686018427387904L)) {
            return (Observable)PatchProxy.accessDispatch(new Object[]{observable}, null, changeQuickRedirect, true, "1256003f1aedda95049e8782d5a2737c");
        }
        return observable.flatMap(new Func1<BizApiResponse, Observable<BizApiResponse>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Observable<BizApiResponse> call(BizApiResponse bizApiResponse) {
                return mapResponse(bizApiResponse);
            }

            public Observable<BizApiResponse> mapResponse(BizApiResponse bizApiResponse) {
                if (PatchProxy.isSupport(new Object[]{bizApiResponse}, this, changeQuickRedirect, false, "01cbb7ff2ac0da44d5df25a64fe444f5", 4611686018427387904L)) {
                    return (Observable)PatchProxy.accessDispatch(new Object[]{bizApiResponse}, this, changeQuickRedirect, false, "01cbb7ff2ac0da44d5df25a64fe444f5");
                }
                if (bizApiResponse.isSuccess()) {
                    return RxTransformer.just(bizApiResponse);
                }
                // getError is read only on the failure path. The retry helpers in BizErrorHelper
                // read a captcha token from the exception through getCaptchaToken.
                BizApiResponse.Error error = bizApiResponse.getError();
                ServerException serverException = new ServerException(bizApiResponse.getErrorCode(), bizApiResponse.getErrorMsg("数据加载异常"));
                serverException.setCaptchaToken(error.getCaptchaToken());
                serverException.setMaskMobile(error.getMaskMobile());
                serverException.setRequestCode(error.getRequestCode());
                return Observable.error(serverException);
            }
        });
    }

    /**
     * Builds a stream that sends value once to each subscriber and then completes. If onNext or
     * onCompleted throws, the exception goes to onError of the same subscriber.
     */
    private static <T> Observable<T> emitValue(final T value) {
        if (PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, true, "b78d892dfda03103b5159dda09489dfc", 4611686018427387904L)) {
            return (Observable)PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, true, "b78d892dfda03103b5159dda09489dfc");
        }
        // The OnSubscribe runs once per subscription, so each subscriber receives value again
        // instead of sharing one emission.
        return Observable.create((Observable.OnSubscribe<T>)new Observable.OnSubscribe<T>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Subscriber<? super T> subscriber) {
                emit(subscriber);
            }

            public void emit(Subscriber<? super T> subscriber) {
                if (PatchProxy.isSupport(new Object[]{subscriber}, this, changeQuickRedirect, false, "4c7cfac3087069561c1eda334074cb58", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{subscriber}, this, changeQuickRedirect, false, "4c7cfac3087069561c1eda334074cb58");
                    // After a dispatched call this return skips the local emission, so the
                    // subscriber gets nothing from this method.
                    return;
                }
                try {
                    subscriber.onNext(value);
                    subscriber.onCompleted();
                } catch (Exception ex) {
                    // Only Exception is caught; an Error thrown by onNext or onCompleted
                    // propagates to the code that subscribed.
                    subscriber.onError(ex);
                }
            }
        });
    }

    /**
     * Public bridge to the private mapBizErrors; the shared transformer instance calls it from its
     * call method.
     */
    public static Observable mapErrors(Observable observable) {
        return mapBizErrors(observable);
    }
}
