/*
 * Runs a login screen's password login, SMS-code login and SMS-code request as RxJava chains, and
 * reports each step to a LoginContract.View. Each public entry point fills its own reusable
 * parameter map and starts a request through ObservableUtil.fetchWithParams, subscribed on the IO
 * scheduler. Any error goes to BizErrorHelper.retryWithCaptcha, whose retry callback resends the
 * same map with captcha fields added. Results and errors arrive on the main scheduler, where
 * progress is hidden and the view is told to save the user, redirect, show the failure or start an
 * SMS countdown. Request subscriptions are collected so that start() can cancel them.
 */
package com.meituan.epassport.modules.login.presenter;

import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.modules.login.LoginContract;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.epassport.utils.ObservableUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

/**
 * Keeps one view, one scheduler provider and one parameter map per flow for the life of the
 * instance, so repeated calls reuse the same maps.
 */
@Deprecated
public class LoginPresenter implements LoginContract.Presenter {

    /**
     * Receives every UI callback. The result, error and error-resume handlers all run after
     * observeOn(main), so those view calls happen on the main scheduler.
     */
    private LoginContract.View view;
    /**
     * Holds the subscription of each login or SMS request so that start() can cancel every pending
     * request at once.
     */
    private CompositeSubscription subscriptions;
    private BaseSchedulerProvider schedulerProvider;

    /**
     * Each map is cleared at the top of its own method, so captcha keys from an earlier retry are
     * dropped. Within one call, the retry callback adds to the same map the first request sent.
     */
    private Map<String, String> loginParams = new HashMap<>();
    private Map<String, String> mobileLoginParams = new HashMap<>();
    private Map<String, String> retrieveParams = new HashMap<>();

    /**
     * The constructor does not set this field. It must be assigned before any login or retrieve
     * call, because every request lambda calls methods on it.
     */
    public EPassportApi apiService;

    public LoginPresenter(LoginContract.View view, BaseSchedulerProvider schedulerProvider) {
        this.view = view;
        this.schedulerProvider = schedulerProvider;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {

        // clear() unsubscribes every pending request and empties the composite, but leaves it
        // usable, so later calls can still add new subscriptions.
        subscriptions.clear();
    }

    @Override
    public void loginByAccount(AccountLoginInfo accountLoginInfo) {

        loginParams.clear();
        // toString() is called on the login and password values, so both must be non-null. Part
        // type and key use string concatenation, which turns any value, including null, into text.
        loginParams.put("login", accountLoginInfo.getLogin().toString());
        loginParams.put("password", accountLoginInfo.getPassword().toString());
        loginParams.put("part_type", "" + accountLoginInfo.getPartType());
        loginParams.put("part_key", "" + accountLoginInfo.getPartKey());

        // The lambda receives two strings from fetchWithParams and copies them into the global
        // BizInitParams as fingerprint and uuid before it sends loginParams. The shared account
        // params are changed for every later request as well.
        Subscription s = ObservableUtil.fetchWithParams(new Func2<String, String,
                Observable<BizApiResponse<User>>>() {
            @Override
            public Observable<BizApiResponse<User>> call(String captchaCode, String captchaToken) {
                BizInitParams bizInitParams = AccountGlobal.INSTANCE.getAccountParams();
                bizInitParams.setFingerPrint(captchaCode);
                bizInitParams.setUuid(captchaToken);
                return apiService.loginByPassword(loginParams);
            }
        }).compose(RxTransformer.<User>checkResponse())
                .observeOn(schedulerProvider.getMainScheduler())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<User>>>() {
                    @Override
                    public Observable<? extends BizApiResponse<User>> call(Throwable throwable) {
                        // Any error from the first request lands here, including errors raised by
                        // checkResponse. Progress is hidden, then retryWithCaptcha supplies the
                        // replacement stream. This flow passes 1 where the mobile and SMS flows
                        // pass 2.
                        view.showProgress(false);
                        return BizErrorHelper.retryWithCaptcha(
                                view,
                                throwable,
                                1,
                                new Func2<String, String,
                                        Observable<BizApiResponse<User>>>() {
                                    @Override
                                    public Observable<BizApiResponse<User>> call(String captchaCode, String captchaToken) {
                                        // The captcha keys are added to the map that already holds
                                        // the credentials, so the retry sends the original fields
                                        // plus captcha_v_token and captcha_code. The retry is
                                        // checked by checkResponse again and is subscribed on IO
                                        // on its own.
                                        loginParams.put("captcha_v_token", captchaToken);
                                        loginParams.put("captcha_code", captchaCode);
                                        return apiService.loginByPassword(loginParams)
                                                .compose(RxTransformer.<User>checkResponse())
                                                .subscribeOn(schedulerProvider.getIoScheduler());
                                    }
                                });
                    }
                }).subscribeOn(schedulerProvider.getIoScheduler())
                .observeOn(schedulerProvider.getMainScheduler())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // This runs when subscribe() is called, on the caller's thread and before
                        // the IO work starts. The progress indicator therefore covers the whole
                        // request, including a captcha retry.
                        view.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<User>>() {
                    @Override
                    public void call(BizApiResponse<User> userBizApiResponse) {
                        view.showProgress(false);
                        User user = userBizApiResponse.getData();
                        // The account and its login history are saved before the weak-password
                        // branch, so both the change-password path and the success path keep the
                        // user.
                        view.saveAccountInfo(user);
                        view.saveAccountToHistory(user.getLogin());
                        if (user.isWeakPassword()) {
                            view.redirectToChangePwd();
                        } else {
                            view.loginSuccess(user);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.showProgress(false);
                        // Only a ServerException whose code is 2002 takes this branch. It returns
                        // before showError and loginFailure, so in this case the view gets no
                        // failure report. The login, password and part_key still hold this call's
                        // values, because the map is cleared only when the next login starts.
                        if (throwable instanceof ServerException && (((ServerException) throwable).code == 2002)) {
                            //跳转到短信验证页面
                            String maskMobile = ((ServerException) throwable).getMaskMobile();
                            view.startSmsVerifyActivity(loginParams.get("login"), loginParams.get("password"), maskMobile, loginParams.get("part_key"));
                            return;
                        }
                        // Every other error, including a retry that fails, shows a message and
                        // then reports loginFailure.
                        BizErrorHelper.showError(view, throwable);
                        view.loginFailure(throwable);
                    }
                });

        subscriptions.add(s);
    }

    @Override
    public void loginByMobile(MobileLoginInfo mobileLoginInfo) {
        // This follows the same chain as loginByAccount but uses mobileLoginParams. getMobile()
        // and getSmsCode() are converted with toString(), so both must be non-null.
        mobileLoginParams.clear();
        mobileLoginParams.put("mobile", mobileLoginInfo.getMobile().toString());
        mobileLoginParams.put("sms_code", mobileLoginInfo.getSmsCode().toString());
        mobileLoginParams.put("intercode", "" + mobileLoginInfo.getInterCode());
        mobileLoginParams.put("part_type", "" + mobileLoginInfo.getPartType());

        Subscription s = ObservableUtil.fetchWithParams(new Func2<String, String,
                Observable<BizApiResponse<User>>>() {
            @Override
            public Observable<BizApiResponse<User>> call(String captchaCode, String captchaToken) {
                // The captcha strings go into the global BizInitParams in the same way as in the
                // password flow before the mobile login is sent.
                BizInitParams bizInitParams = AccountGlobal.INSTANCE.getAccountParams();
                bizInitParams.setFingerPrint(captchaCode);
                bizInitParams.setUuid(captchaToken);
                return apiService.loginByMobile(mobileLoginParams);
            }
        }).compose(RxTransformer.<User>checkResponse())
                .observeOn(schedulerProvider.getMainScheduler())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<User>>>() {
                    @Override
                    public Observable<? extends BizApiResponse<User>> call(Throwable throwable) {
                        view.showProgress(false);
                        return BizErrorHelper.retryWithCaptcha(
                                view,
                                throwable,
                                2,
                                new Func2<String, String,
                                        Observable<BizApiResponse<User>>>() {
                                    @Override
                                    public Observable<BizApiResponse<User>> call(String captchaCode, String captchaToken) {
                                        // The retry resends the same mobile, SMS code, intercode
                                        // and part type together with the new captcha fields.
                                        mobileLoginParams.put("captcha_v_token", captchaToken);
                                        mobileLoginParams.put("captcha_code", captchaCode);
                                        return apiService.loginByMobile(mobileLoginParams)
                                                .compose(RxTransformer.<User>checkResponse())
                                                .subscribeOn(schedulerProvider.getIoScheduler());
                                    }
                                });
                    }
                }).subscribeOn(schedulerProvider.getIoScheduler())
                .observeOn(schedulerProvider.getMainScheduler())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<User>>() {
                    @Override
                    public void call(BizApiResponse<User> userBizApiResponse) {
                        view.showProgress(false);
                        User user = userBizApiResponse.getData();
                        // Unlike the password flow, this saves no login history. Its error handler
                        // also has no 2002 branch, so every error ends in showError and
                        // loginFailure.
                        view.saveAccountInfo(user);
                        if (user.isWeakPassword()) {
                            view.redirectToChangePwd();
                        } else {
                            view.loginSuccess(user);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.showProgress(false);
                        BizErrorHelper.showError(view, throwable);
                        view.loginFailure(throwable);
                    }
                });
        subscriptions.add(s);
    }

    @Override
    public void retrievePassword(RetrieveInfo retrieveInfo) {

        retrieveParams.clear();
        // The mobile number is stored as returned, with no toString() call. The other two values
        // are concatenated into text.
        retrieveParams.put("mobile", retrieveInfo.getMobile());
        retrieveParams.put("part_type", "" + retrieveInfo.getPartType());
        retrieveParams.put("intercode", "" + retrieveInfo.getIntercode());

        Subscription s = ObservableUtil.fetchWithParams(new Func2<String, String,
                Observable<BizApiResponse<SendSmsResult>>>() {
            @Override
            public Observable<BizApiResponse<SendSmsResult>> call(String captchaCode, String captchaToken) {
                BizInitParams bizInitParams = AccountGlobal.INSTANCE.getAccountParams();
                bizInitParams.setFingerPrint(captchaCode);
                bizInitParams.setUuid(captchaToken);
                // This flow requests an SMS code with retrieveParams, typed as SendSmsResult, and
                // uses the same captcha and retry path as the login flows.
                return apiService.sendMobileLoginSms(retrieveParams);
            }
        }).compose(RxTransformer.<SendSmsResult>checkResponse())
                .observeOn(schedulerProvider.getMainScheduler())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<SendSmsResult>>>() {
                    @Override
                    public Observable<? extends BizApiResponse<SendSmsResult>> call(Throwable throwable) {
                        view.showProgress(false);
                        return BizErrorHelper.retryWithCaptcha(view,
                                throwable,
                                2,
                                new Func2<String, String,
                                        Observable<BizApiResponse<SendSmsResult>>>() {
                                    @Override
                                    public Observable<BizApiResponse<SendSmsResult>> call(String captchaCode, String captchaToken) {
                                        retrieveParams.put("captcha_v_token", captchaToken);
                                        retrieveParams.put("captcha_code", captchaCode);
                                        return apiService.sendMobileLoginSms(retrieveParams).compose(RxTransformer.<SendSmsResult>checkResponse())
                                                .subscribeOn(schedulerProvider.getIoScheduler());
                                    }
                                });
                    }
                }).subscribeOn(schedulerProvider.getIoScheduler())
                .observeOn(schedulerProvider.getMainScheduler())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<SendSmsResult>>() {
                    @Override
                    public void call(BizApiResponse<SendSmsResult> sendSmsResultBizApiResponse) {
                        view.showProgress(false);
                        // Only data whose result is 1 starts the countdown. Null data or any other
                        // result just hides progress and reports no error.
                        if (sendSmsResultBizApiResponse.getData() != null &&
                                sendSmsResultBizApiResponse.getData().getResult() == 1) {
                            startCountdownTimer();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.showProgress(false);
                        BizErrorHelper.showError(view, throwable);
                        // Failures here are reported through loginFailure, the same callback the
                        // login flows use.
                        view.loginFailure(throwable);
                    }
                });
        subscriptions.add(s);
    }

    // Counts down from 60, ticking once per second after a 2 second delay.
    private void startCountdownTimer() {
        // The view is told the SMS was sent at once, two seconds before the first countdown value
        // arrives.
        view.smsAlreadySend();
        // interval emits 0 at 2 s, 1 at 3 s, and so on, and the map turns these into 60, 59 and
        // onward. takeUntil passes on the value that matches before it completes, so the view gets
        // 61 values from 60 down to 0, the last at 62 s.
        Observable.interval(2L, 1L, TimeUnit.SECONDS)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        return 60 - aLong.intValue();
                    }
                })
                .takeUntil(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        return integer == 0;
                    }
                })
                .onBackpressureDrop()
                .observeOn(schedulerProvider.getMainScheduler())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // Each remaining-seconds value is delivered on the main scheduler.
                        // onBackpressureDrop discards ticks while the main thread is behind
                        // instead of buffering them.
                        view.countdown(integer);
                    }
                });
    }
}
