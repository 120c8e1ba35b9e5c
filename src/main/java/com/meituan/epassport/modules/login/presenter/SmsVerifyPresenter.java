/*
 * Drives an SMS verification screen. It asks the server to send an SMS code, starts a countdown
 * when the reply reports result 1, and logs in with account, password and SMS code. Each request
 * fills a shared parameter map, runs on the io scheduler and shows progress on the view. On
 * failure it passes the error to BizErrorHelper.retryWithCaptcha, whose retry function sends the
 * request again with captcha fields added to the same map. Request subscriptions collect in one
 * CompositeSubscription freed by releaseSmsVerify, the countdown is held apart and freed by
 * releaseCountdown, and a successful login goes to LoginResultAction.
 */
package com.meituan.epassport.modules.login.presenter;

import com.meituan.epassport.network.errorhanding.BizExceptionHandler;
import com.meituan.epassport.constants.AccountGlobal;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.modules.login.SmsVerifyContract;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

public class SmsVerifyPresenter implements SmsVerifyContract.Presenter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public because LoginResultAction reads it directly. Behavior codes 1 and 2 cast it to
     * FragmentActivity.
     */
    public SmsVerifyContract.View view;
    public BaseSchedulerProvider schedulerProvider;
    /**
     * Holds the sms-code and login subscriptions. clear in releaseSmsVerify unsubscribes and
     * removes them, and the composite stays usable for later requests.
     */
    public CompositeSubscription subscriptions;
    /**
     * The running countdown. It goes on while the screen is paused and ends in releaseCountdown.
     */
    public Subscription countdownSubscription;
    /**
     * Reused by every sms-code request: verifySms clears it, and a captcha retry adds fields to
     * it, so the retry sends the original fields plus the captcha.
     */
    public HashMap<String, String> smsParams;
    /**
     * Same reuse pattern as smsParams, for the login request and its captcha retry.
     */
    public Map<String,String> passwordParams;
    /**
     * Not set by the constructor. It must be injected before verifySms or verifySmsForLogin runs,
     * since both call it directly.
     */
    @Inject
    public EPassportApi api;

    public SmsVerifyPresenter(SmsVerifyContract.View view, BaseSchedulerProvider schedulerProvider) {
        if (PatchProxy.isSupport(new Object[]{view, schedulerProvider}, this, changeQuickRedirect, false, "e508f820283798e3ea21f37ed4c4a1b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, schedulerProvider}, this, changeQuickRedirect, false, "e508f820283798e3ea21f37ed4c4a1b8");
            return;
        }
        // The maps and the composite are created once here, and each request method then clears
        // and reuses them rather than allocating new ones.
        smsParams = new HashMap<>();
        passwordParams = new HashMap<>();
        this.view = view;
        this.schedulerProvider = schedulerProvider;
        subscriptions = new CompositeSubscription();
    }


    @Override
    public void verifySms(String phone, String partKey, final String partType, String dynamicBgSource) {
        if (PatchProxy.isSupport(new Object[]{phone, partKey, partType, dynamicBgSource}, this, changeQuickRedirect, false, "43b6159a636298058766cc9d7b44eed5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{phone, partKey, partType, dynamicBgSource}, this, changeQuickRedirect, false, "43b6159a636298058766cc9d7b44eed5");
            return;
        }
        // Clearing drops captcha fields left by an earlier retry, so each new request starts
        // without them.
        smsParams.clear();
        smsParams.put("login", phone);
        // part_key is added only when it is non-empty and part_type is "1". For example, partKey
        // "abc" with partType "2" sends part_type "2" and no part_key.
        if ((partKey != null && !partKey.equals("")) && (partType != null && partType.equals("1"))) {
            smsParams.put("part_key", partKey);
        }
        if (partType != null) {
            smsParams.put("part_type", partType);
        }
        smsParams.put("verify_event", "8");
        // Put even when dynamicBgSource is null, since HashMap accepts null values.
        smsParams.put("dynamic_bg_source", dynamicBgSource);

        // observeOn to the main scheduler comes before onErrorResumeNext, so the error handler and
        // retryWithCaptcha run on the main thread where they can touch the view. The later
        // subscribeOn still starts the request on the io scheduler.
        Subscription subscription = api.sendAccountSmsCode(smsParams)
                .compose(RxTransformer.<PhoneResult>checkResponse())
                .observeOn(schedulerProvider.getMainScheduler())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<PhoneResult>>>() {
                    @Override
                    public Observable<? extends BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "9cbc7df861222a67ef42ae2926a045c4", 4611686018427387904L)) {
                            return (Observable<? extends BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "9cbc7df861222a67ef42ae2926a045c4");
                        }
                        // Progress is hidden before retryWithCaptcha runs, whatever observable it
                        // returns.
                        view.showProgress(false);
                        // Passes 8, the same value put as verify_event above, together with a
                        // function that rebuilds the request once captcha values are known.
                        return BizErrorHelper.retryWithCaptcha(view, throwable, 8
                                , new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                                    @Override
                                    public Observable<BizApiResponse<PhoneResult>> call(
                                            String captchaCode,
                                            String captchaToken) {
                                        if (PatchProxy.isSupport(new Object[]{captchaCode, captchaToken}, this, changeQuickRedirect, false, "d1f70c7cb766027902633f6c4cf40792", 4611686018427387904L)) {
                                            return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{captchaCode, captchaToken}, this, changeQuickRedirect, false, "d1f70c7cb766027902633f6c4cf40792");
                                        }
                                        // The captcha values go into the shared smsParams map and
                                        // stay there until the next verifySms call clears it.
                                        smsParams.put("captcha_v_token", captchaToken);
                                        smsParams.put("captcha_code", captchaCode);
                                        // The retry chain has its own subscribeOn so the resent
                                        // request also runs on the io scheduler.
                                        return api.sendAccountSmsCode(smsParams)
                                                .compose(RxTransformer.<PhoneResult>checkResponse())
                                                .subscribeOn(schedulerProvider.getIoScheduler());
                                    }
                                });
                    }
                })
                .subscribeOn(schedulerProvider.getIoScheduler())
                .observeOn(schedulerProvider.getMainScheduler())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "792ca04ae736d50051d98ce80315a92a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "792ca04ae736d50051d98ce80315a92a");
                            return;
                        }
                        // Runs as the chain is subscribed, showing progress while the request is
                        // in flight.
                        view.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                    @Override
                    public void call(BizApiResponse<PhoneResult> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "49a65a77fd5e19da544e805a386a5a59", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "49a65a77fd5e19da544e805a386a5a59");
                            return;
                        }
                        view.showProgress(false);
                        // A null response or null data is ignored. Only result 1 starts the
                        // countdown, and any other result just leaves progress hidden.
                        if (response != null && response.getData() != null) {
                            if (response.getData().result == 1) {
                                startCountdownTimer();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "434945729fb963281ca1ec296040b5a2", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "434945729fb963281ca1ec296040b5a2");
                            return;
                        }
                        view.showProgress(false);
                        // Reached when the error path, including any retry, still ends in an
                        // error.
                        BizErrorHelper.showError(view, throwable);
                    }
                });
        // Tracked so releaseSmsVerify can cancel the request if the screen is torn down.
        subscriptions.add(subscription);
    }

    @Override
    public void verifySmsForLogin(String account, String password, String smsCode, String partKey, String partType, String dynamicBgSource) {
        if (PatchProxy.isSupport(new Object[]{account, password, smsCode, partKey, partType, dynamicBgSource}, this, changeQuickRedirect, false, "0f4b0911268a718cad51e82bbba9eb00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{account, password, smsCode, partKey, partType, dynamicBgSource}, this, changeQuickRedirect, false, "0f4b0911268a718cad51e82bbba9eb00");
            return;
        }
        // Clearing removes captcha fields from an earlier login attempt before the new fields are
        // put.
        passwordParams.clear();
        passwordParams.put("login", account);
        passwordParams.put("password", password);
        passwordParams.put("sms_verify", "1");
        passwordParams.put("sms_code", smsCode);
        // part_type is put only when given. part_key is added for type "1" without an empty check,
        // which differs from verifySms.
        if (partType != null) {
            passwordParams.put("part_type", partType);
        }
        if ("1".equals(partType)) {
            passwordParams.put("part_key", partKey);
        }
        // Put even when null, as in verifySms.
        passwordParams.put("dynamic_bg_source", dynamicBgSource);

        Subscription subscription = api.loginByPassword(passwordParams)
                .compose(RxTransformer.<User>checkResponse())
                .observeOn(schedulerProvider.getMainScheduler())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<User>>>() {
                    @Override
                    public Observable<? extends BizApiResponse<User>> call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "a223ace97199b70d97ec9e3b9780451b", 4611686018427387904L)) {
                            return (Observable<? extends BizApiResponse<User>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "a223ace97199b70d97ec9e3b9780451b");
                        }
                        view.showProgress(false);
                        // Passes 1 as the event value here, where verifySms passes 8.
                        return BizErrorHelper.retryWithCaptcha(view, throwable, 1,
                                new Func2<String, String, Observable<BizApiResponse<User>>>() {
                                    @Override
                                    public Observable<BizApiResponse<User>> call(
                                            String captchaCode,
                                            String captchaToken) {
                                        if (PatchProxy.isSupport(new Object[]{captchaCode, captchaToken}, this, changeQuickRedirect, false, "40226dfbd6e7722b37b2633484968c0c", 4611686018427387904L)) {
                                            return (Observable<BizApiResponse<User>>) PatchProxy.accessDispatch(new Object[]{captchaCode, captchaToken}, this, changeQuickRedirect, false, "40226dfbd6e7722b37b2633484968c0c");
                                        }
                                        // As in verifySms, the captcha fields stay in
                                        // passwordParams until the next verifySmsForLogin call
                                        // clears it.
                                        passwordParams.put("captcha_v_token", captchaToken);
                                        passwordParams.put("captcha_code", captchaCode);
                                        return api.loginByPassword(passwordParams)
                                                .compose(RxTransformer.<User>checkResponse())
                                                .subscribeOn(schedulerProvider.getIoScheduler());
                                    }
                                });
                    }
                })
                .subscribeOn(schedulerProvider.getIoScheduler())
                .observeOn(schedulerProvider.getMainScheduler())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3f22dc2714892e4ada8a63bb2cf34617", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3f22dc2714892e4ada8a63bb2cf34617");
                            return;
                        }
                        view.showProgress(true);
                    }
                })
                .subscribe(new LoginResultAction(this), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "a46fb97b3ac342361e547348ef207e34", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "a46fb97b3ac342361e547348ef207e34");
                            return;
                        }
                        view.showProgress(false);
                        // The error is shown for every behavior code and then routed by behavior
                        // as well. Codes outside 0 to 2 stop after the error is shown.
                        BizErrorHelper.showError(view, throwable);
                        // 0: report to the view, 1: hand over to the plugin callback, 2: adding an account
                        int behavior = view.getBehavior();
                        switch (behavior){
                            case 0:
                                view.loginFailed(throwable);
                                break;
                            case 1:
                                // The throwable is converted with
                                // BizExceptionHandler.toBizApiException before it reaches the
                                // global login callback, and the view must be a FragmentActivity.
                                AccountGlobal.INSTANCE.getLoginCallback().onLoginFailure((FragmentActivity) view, BizExceptionHandler.toBizApiException(throwable));
                                break;
                            case 2:
                                // Shows only a toast here. Unlike the success path, the activity
                                // is not finished, so the user stays on the screen.
                                ToastUtil.show((FragmentActivity) view,"添加账号失败");
                                break;
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void releaseSmsVerify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5b44510abcab476d990fc4d2735267de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5b44510abcab476d990fc4d2735267de");
            return;
        }
        // Cancels only the request subscriptions. The countdown keeps running until
        // releaseCountdown.
        subscriptions.clear();
    }

    @Override
    public void releaseCountdown() {
        // Null until a send has reported result 1. Calling unsubscribe on a subscription that is
        // already unsubscribed has no further effect.
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
        }
    }

    /**
     * Called only from the sms-code success handler, and it stores the new timer in
     * countdownSubscription.
     */
    private void startCountdownTimer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a11d86fb18afe1c485705d86ae33ad4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a11d86fb18afe1c485705d86ae33ad4");
            return;
        }
        // The listener forwards timer events to the view: onStart reports that the SMS was sent,
        // and each tick passes its value on.
        countdownSubscription = ObservableUtil.startCountDown(schedulerProvider, new ObservableUtil.CountDownListener() {
            @Override
            public void onStart() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d4ef5bbb76d81fdb71787442ef4bfbfe", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d4ef5bbb76d81fdb71787442ef4bfbfe");
                    return;
                }
                view.smsAlreadySend();
            }

            @Override
            public void onTick(Integer integer) {
                if (PatchProxy.isSupport(new Object[]{integer}, this, changeQuickRedirect, false, "9e8facc820354e7ad54e684eb108105e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{integer}, this, changeQuickRedirect, false, "9e8facc820354e7ad54e684eb108105e");
                    return;
                }
                // The Integer from ObservableUtil is handed to the view unchanged.
                view.countdown(integer);
            }
        });
    }
}
