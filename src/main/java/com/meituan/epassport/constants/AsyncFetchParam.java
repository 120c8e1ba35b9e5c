/*
 * Process-wide holder for the SDK's required params. initParams copies them into a BizInitParams,
 * passes that to AccountGlobal and sets the theme's part-type flag. fetchFingerPrint and fetchUuid
 * return lazy Observables that read from the stored params only when subscribed. initParams must
 * run before those subscriptions, or the read hits a null params object. A null value is emitted
 * as an empty string, and an IOException goes to onError.
 */
package com.meituan.epassport.constants;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.theme.BizThemeManager;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

/*
 * @description 异步获取接口的init的数据
 */
public class AsyncFetchParam {
    /**
     * Created lazily by getInstance.
     */
    public static AsyncFetchParam instance;
    public EPassportSDK.IRequiredParams requiredParams;

    /**
     * Static accessor that the anonymous subscribers below use to reach the outer instance's
     * params.
     */
    public static EPassportSDK.IRequiredParams getRequiredParams(AsyncFetchParam asyncFetchParam) {
        return asyncFetchParam.requiredParams;
    }

    public void initParams(EPassportSDK.IRequiredParams params) {
        requiredParams = params;
        // Platform is fixed to "android". uuid and fingerPrint keep their empty defaults, and
        // passwordRule, accountType, env and forgetTenantFlag stay 0 because nothing here sets
        // them.
        BizInitParams bizInitParams = new BizInitParams();
        bizInitParams.setAppKey(params.getAppKey());
        bizInitParams.setAppSecret(params.getAppSecret());
        bizInitParams.setPlatform("android");
        bizInitParams.setBgSource(params.getBgSource());
        bizInitParams.setAppVersion(params.getAppVersion());
        bizInitParams.setPartType(params.getPartType());
        bizInitParams.setBizServicePhone(params.getBizServicePhone());
        bizInitParams.setSubBrandWaimaiAppKey(params.getSubBrandWaimaiAppKey());
        bizInitParams.setSubBrandWaimaiAppSecret(params.getSubBrandWaimaiAppSecret());
        AccountGlobal.INSTANCE.initAccountParams(bizInitParams);
        //设置主题
        if (bizInitParams.getPartType() != 0) {
            BizThemeManager.theme.setNonDefaultPartType(true);
        } else {
            BizThemeManager.theme.setNonDefaultPartType(false);
        }
    }

    public static AsyncFetchParam getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops a thread that waited on the lock from
            // replacing an instance another thread created in the meantime.
            synchronized (AsyncFetchParam.class) {
                if (instance == null) {
                    instance = new AsyncFetchParam();
                }
            }
        }
        return instance;
    }

    public AsyncFetchParam() {
    }

    /**
     * 异步获取指纹信息
     */
    public Observable<String> fetchFingerPrint() {
        // Observable.create defers the read until subscription, and it runs on whatever thread the
        // subscription happens on.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                emitFingerPrint(subscriber);
            }

            public void emitFingerPrint(Subscriber<? super String> subscriber) {
                // Nothing is emitted to a subscriber that has already unsubscribed.
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                try {
                    String fingPrint = AsyncFetchParam.getRequiredParams(AsyncFetchParam.this).getFingerPrint();
                    // Null is replaced by "", so downstream code never receives null.
                    subscriber.onNext(fingPrint == null ? "" : fingPrint);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    // Only IOException is caught; a runtime exception from the params escapes
                    // call.
                    subscriber.onError(e);
                }
            }


        });
    }

    /**
     * 异步获取UUID
     */
    public Observable<String> fetchUuid() {
        // Same shape as fetchFingerPrint, but it reads getUUID instead.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                emitUuid(subscriber);
            }

            public void emitUuid(Subscriber<? super String> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                try {
                    String uuid = AsyncFetchParam.getRequiredParams(AsyncFetchParam.this).getUUID();
                    subscriber.onNext(uuid == null ? "" : uuid);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }

        });
    }

}
