/*
 * Sends a request for an account SMS verification code and reports the result to a view, adding a
 * picture captcha round when the server asks for one. sendSms rebuilds the shared params map and
 * passes it to postSms. postSms runs the API call on an IO thread and delivers results on the main
 * thread. Server errors go through handleError. If handleCaptcha can build a captcha, the captcha
 * is shown, and its submit listener calls postSms again with the token and code merged with the
 * last params. Every subscription is held in one CompositeSubscription so release can cancel them,
 * and the callbacks leave the view alone when isAttached is false.
 */
package com.meituan.epassport.component;

import android.text.TextUtils;

import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.error.ExceptionHandler;
import com.meituan.epassport.core.error.PicCaptchaProvider;
import com.meituan.epassport.core.extra.Utils;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SMSVerificationPresenter {

    /**
     * Static redirect slot checked by the PatchProxy guard at the top of most methods: when
     * PatchProxy.isSupport reports a match, the call goes to accessDispatch and the body below is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled by injection, so it must be set before sendSms is called or postSms will fail when it
     * calls sendAccountSmsCode.
     */
    @Inject
    public EPassportApi api;
    /**
     * Written by handleCaptcha and read straight after by handleError when it shows the captcha,
     * so the two calls must stay in that order.
     */
    public PicCaptchaProvider.CaptchaMessage captchaMessage;
    /**
     * One reusable map, rebuilt on each sendSms. onCaptchaSubmit resends with whatever it last
     * held.
     */
    public HashMap<String, String> params;
    public CompositeSubscription subscriptions;
    /**
     * Receives loading, success and failure callbacks. detachView sets it to null.
     */
    public ViewControllerOwner<PhoneResult> view;

    public SMSVerificationPresenter(ViewControllerOwner<PhoneResult> view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false,
                "e688455ed402eb86cf8c7613124d8dd8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false,
                    "e688455ed402eb86cf8c7613124d8dd8");
            return;
        }
        this.params = new HashMap<>();
        this.subscriptions = new CompositeSubscription();
        this.view = view;
    }

    public void buildParams(String login, String partKey, String partType, String dynamicBgSource) {
        if (PatchProxy.isSupport(new Object[]{login, partKey, partType, dynamicBgSource}, this, changeQuickRedirect, false,
                "e731fa814d85307afda4845de6566c0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{login, partKey, partType, dynamicBgSource}, this, changeQuickRedirect, false,
                    "e731fa814d85307afda4845de6566c0c");
            return;
        }
        // Clears first so that an optional key from an earlier call does not carry over when its
        // argument is now empty.
        this.params.clear();
        if (!TextUtils.isEmpty(login)) {
            this.params.put("login", login);
        }
        // This key is always sent, even when every argument is empty, so params is never empty
        // after this method runs.
        this.params.put("verify_event", "8");
        if (!TextUtils.isEmpty(dynamicBgSource)) {
            this.params.put("dynamic_bg_source", dynamicBgSource);
        }
        if (!TextUtils.isEmpty(partKey)) {
            this.params.put("part_key", partKey);
        }
        if (!TextUtils.isEmpty(partType)) {
            this.params.put("part_type", partType);
        }
    }

    public void sendSms(String login, String partKey, String partType, String dynamicBgSource) {
        if (PatchProxy.isSupport(new Object[]{login, partKey, partType, dynamicBgSource}, this, changeQuickRedirect, false,
                "63edaff893e29306c49902df78399967", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{login, partKey, partType, dynamicBgSource}, this, changeQuickRedirect, false,
                    "63edaff893e29306c49902df78399967");
            return;
        }
        // postSms reads this.params, so the params must be built before the post.
        buildParams(login, partKey, partType, dynamicBgSource);
        postSms(this.params);
    }

    private void postSms(Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false,
                "775c90dd7f7fc54e86c3bd3ff1a67be4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false,
                    "775c90dd7f7fc54e86c3bd3ff1a67be4");
            return;
        }
        // The given map goes in first and this.params second, so a key present in both takes the
        // params value. From sendSms both maps are the same object. From the captcha path,
        // {captcha_v_token, captcha_code} plus {login, verify_event} gives four keys.
        HashMap<String, String> hashMap = new HashMap<>();
        if (!(map == null || map.isEmpty())) {
            hashMap.putAll(map);
        }
        hashMap.putAll(this.params);
        // checkResponse runs before onErrorResumeNext, so any failure it raises also reaches
        // handleError. Loading is shown when the subscription starts.
        Subscription subscription = this.api.sendAccountSmsCode(hashMap).compose(RxTransformer.<PhoneResult>checkResponse()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoading).onErrorResumeNext(this::handleError).subscribe(new Subscriber<BizApiResponse<PhoneResult>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false,
                        "57502b749cfc257c1a6aab8e4e7275c7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false,
                            "57502b749cfc257c1a6aab8e4e7275c7");
                    return;
                }
                // A detached view gets no callbacks, and its loading indicator is left as it is.
                if (!SMSVerificationPresenter.this.isAttached()) {
                    return;
                }
                SMSVerificationPresenter.this.view.dismissLoading();
                // The raw throwable is turned into an EpassportException before being passed to
                // the view.
                EpassportException handleException = ExceptionHandler.handleException(
                        SMSVerificationPresenter.this.view, throwable);
                SMSVerificationPresenter.this.view.onPostFailure(handleException);
            }

            @Override
            public void onNext(BizApiResponse<PhoneResult> bizApiResponse) {
                if (PatchProxy.isSupport(new Object[]{bizApiResponse}, this, changeQuickRedirect, false,
                        "68932bcbf9b208c260cba7ddbf6c4e8d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{bizApiResponse}, this, changeQuickRedirect, false,
                            "68932bcbf9b208c260cba7ddbf6c4e8d");
                    return;
                }
                if (!SMSVerificationPresenter.this.isAttached()) {
                    return;
                }
                SMSVerificationPresenter.this.view.dismissLoading();
                // Only a non-null payload whose result equals 1 counts as success. Any other
                // response just dismisses loading and calls nothing else on the view.
                if (bizApiResponse != null && bizApiResponse.getData() != null && bizApiResponse.getData().result == 1) {
                    SMSVerificationPresenter.this.view.onPostSuccess(bizApiResponse.getData());
                }
            }
        });
        // Kept so release can cancel a request that is still running.
        this.subscriptions.add(subscription);
    }

    private void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "c5b4b6ff37cc5d1af5b4962970c896e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "c5b4b6ff37cc5d1af5b4962970c896e6");
            return;
        }
        this.view.showLoading();
    }

    private boolean handleCaptcha(ServerException serverException) {
        if (PatchProxy.isSupport(new Object[]{serverException}, this, changeQuickRedirect, false,
                "d2c088084b12dadd0bbdf4ba893553ea", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{serverException}, this, changeQuickRedirect, false,
                    "d2c088084b12dadd0bbdf4ba893553ea")).booleanValue();
        }
        PicCaptchaProvider.CaptchaMessage.Builder createCaptchaBuilder =
                PicCaptchaProvider.createCaptchaBuilder(serverException);
        // Returns false when the builder for this exception is not enabled, and handleError then
        // passes the original error on.
        if (!createCaptchaBuilder.isEnabled()) {
            return false;
        }
        // The token stored here as text is read back by onCaptchaSubmit as captcha_v_token.
        createCaptchaBuilder.setText(serverException.getCaptchaToken());
        createCaptchaBuilder.setImageSize(8);
        // Each captcha submit calls onCaptchaSubmit with the same builder, so the token it sends
        // is the one from this error.
        createCaptchaBuilder.setListener((Func1<String, Void>) code -> onCaptchaSubmit(createCaptchaBuilder, code));
        this.captchaMessage = createCaptchaBuilder.build();
        return true;
    }

    // Resends the SMS request together with the entered captcha
    private Void onCaptchaSubmit(PicCaptchaProvider.CaptchaMessage.Builder builder, String code) {
        if (PatchProxy.isSupport(new Object[]{builder, code}, this, changeQuickRedirect, false,
                "674120c825b1bcfa906e9b3beb0f0541", 4611686018427387904L)) {
            return (Void) PatchProxy.accessDispatch(new Object[]{builder, code}, this, changeQuickRedirect, false,
                    "674120c825b1bcfa906e9b3beb0f0541");
        }
        // Each submit starts a new subscription through postSms. If the server asks for a captcha
        // again, handleError runs this cycle once more.
        HashMap hashMap = new HashMap();
        hashMap.put("captcha_v_token", builder.getText());
        hashMap.put("captcha_code", code);
        postSms(hashMap);
        return null;
    }

    // Captcha errors open the picture captcha and end the stream; other errors pass on
    private Observable<BizApiResponse<PhoneResult>> handleError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false,
                "200a683dc1a67b71cf8d4a63f6e8d5b2", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false,
                    "200a683dc1a67b71cf8d4a63f6e8d5b2");
        }
        // When detached, the error is passed on unchanged, and the onError subscriber then ignores
        // it because of its own isAttached check.
        if (!isAttached()) {
            return Observable.error(throwable);
        }
        if (throwable instanceof ServerException) {
            if (!handleCaptcha((ServerException) throwable)) {
                return Observable.error(throwable);
            }
            PicCaptchaProvider.showPicCaptcha(this.view.getOwnerFragmentManager(), this.captchaMessage);
            // Observable.empty ends the stream with only onCompleted, which does nothing. Loading
            // therefore has to be dismissed here, since onError will not run for this error.
            this.view.dismissLoading();
            return Observable.empty();
        }
        return Observable.error(throwable);
    }

    public boolean isAttached() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "817ba47270cfca281835747f1aded4c5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "817ba47270cfca281835747f1aded4c5")).booleanValue();
        } else if (Utils.isActivityAlive(this.view)) {
            return true;
        } else {
            return false;
        }
    }

    public void detachView() {
        // This only drops the view reference. Subscriptions stay in subscriptions until release
        // clears them.
        this.view = null;
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "0dbd2255be6686805d0861b9eef10e85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "0dbd2255be6686805d0861b9eef10e85");
            return;
        }
        // clear unsubscribes every pending request but leaves the CompositeSubscription usable, so
        // later posts can still be added.
        this.subscriptions.clear();
        // Cancelled requests never reach onNext or onError, so loading is dismissed here instead.
        this.view.dismissLoading();
    }
}
