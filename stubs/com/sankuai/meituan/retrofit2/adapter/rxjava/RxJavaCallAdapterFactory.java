/* Stand-in for the retrofit fork's RxJava 1 call adapter (not served): service methods return Observable<T> or Observable<Response<T>> (or Single of them), run on subscribe. */
package com.sankuai.meituan.retrofit2.adapter.rxjava;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.CallAdapter;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.exception.HttpException;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import rx.Observable;
import rx.Scheduler;
import rx.Single;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Serves only Observable and Single return types, unwrapping Response<T> when the type asks for
 * the whole response. Each subscription executes its own clone of the call synchronously, on the
 * scheduler when one was given, and unsubscribing cancels that clone. Without Response, a call
 * that is not successful ends in HttpException instead of a body.
 */
public final class RxJavaCallAdapterFactory extends CallAdapter.Factory {
    private final Scheduler scheduler;

    private RxJavaCallAdapterFactory(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public static RxJavaCallAdapterFactory create() {
        return new RxJavaCallAdapterFactory(null);
    }

    /** create() and createWithScheduler under the names that the app's files call. */
    public static RxJavaCallAdapterFactory a() {
        return create();
    }

    public static RxJavaCallAdapterFactory a(Scheduler scheduler) {
        return createWithScheduler(scheduler);
    }

    public static RxJavaCallAdapterFactory createWithScheduler(Scheduler scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        return new RxJavaCallAdapterFactory(scheduler);
    }

    @Override
    public CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        boolean single = getRawType(returnType) == Single.class;
        if (getRawType(returnType) != Observable.class && !single) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("Observable return type must be parameterized as Observable<Foo>");
        }
        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        boolean wantsResponse = getRawType(observableType) == Response.class;
        if (wantsResponse) {
            if (!(observableType instanceof ParameterizedType)) {
                throw new IllegalStateException("Response must be parameterized as Response<Foo>");
            }
            observableType = getParameterUpperBound(0, (ParameterizedType) observableType);
        }
        return new Adapter(observableType, wantsResponse, scheduler, single);
    }

    static final class Adapter implements CallAdapter<Object> {
        private final Type responseType;
        private final boolean wantsResponse;
        private final Scheduler scheduler;
        private final boolean single;

        Adapter(Type responseType, boolean wantsResponse, Scheduler scheduler, boolean single) {
            this.responseType = responseType;
            this.wantsResponse = wantsResponse;
            this.scheduler = scheduler;
            this.single = single;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public <R> Object adapt(final Call<R> call) {
            Observable<?> observable = Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    final Call<R> clone = call.clone();
                    subscriber.add(Subscriptions.create(new Action0() {
                        @Override
                        public void call() {
                            clone.cancel();
                        }
                    }));
                    try {
                        Response<R> response = clone.execute();
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        if (wantsResponse) {
                            subscriber.onNext(response);
                        } else if (response.isSuccessful()) {
                            subscriber.onNext(response.body());
                        } else {
                            throw new HttpException(response);
                        }
                        subscriber.onCompleted();
                    } catch (Throwable t) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(t);
                        }
                    }
                }
            });
            Observable<?> scheduled = scheduler != null ? observable.subscribeOn(scheduler) : observable;
            return single ? scheduled.toSingle() : scheduled;
        }
    }
}
