/*
 * Logs a user in with a phone number and SMS code, and sends the login SMS that comes before it,
 * turning view input into parameter maps for EPassportApi calls. Each public request method first
 * rebuilds its own map, then builds an RxJava chain. The chain makes the first request on the I/O
 * scheduler. On an error it asks BizErrorHelper to offer a captcha and, if one is given, repeats
 * the request with the captcha fields added. It then reports the outcome to the view on the main
 * scheduler. A successful SMS send starts a countdown whose ticks go to the view; the countdown is
 * held apart from the request subscriptions and has its own release method.
 */
package com.meituan.epassport.modules.login.presenter;

import android.support.v4.app.Fragment;

import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.modules.login.MobileLoginContract;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.utils.ObservableUtil;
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

/**
 * Drives SMS login and SMS sending for a MobileLoginContract.View. The view's getBehavior() value
 * picks the flow: 0 is the normal login, 1 is silent authentication, and other values take neither
 * branch. Every request is added to subscriptions, so releaseMobileLogin acts on all of them at
 * once.
 */
public class MobileLoginPresenter implements MobileLoginContract.Presenter {
    /**
     * Every method here, and every callback method of the anonymous classes, checks its own
     * changeQuickRedirect through PatchProxy.isSupport first; when that check passes, the work
     * goes to PatchProxy.accessDispatch and the body below it does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled by field injection, not by the constructor, so injection must happen before
     * loginByMobile or retrieveByMobile subscribes; the field is only read inside the request
     * callbacks.
     */
    @Inject
    public EPassportApi ePassportApi;
    /**
     * Read again inside each callback rather than captured once, so getBehavior() is taken at each
     * point where it is checked.
     */
    public MobileLoginContract.View view;
    public BaseSchedulerProvider schedulerProvider;
    /**
     * Holds only the login and SMS request subscriptions, not the countdown.
     */
    public CompositeSubscription subscriptions;
    /**
     * The running countdown. It goes on while the screen is paused and ends in releaseCountdown.
     */
    public Subscription countdownSubscription;
    /**
     * Reused for every login. It is cleared at the start of each loginByMobile, and the captcha
     * retry adds its keys to this same map.
     */
    public Map<String, String> loginParams;
    /**
     * Reused for every SMS send in the same way as loginParams, with the same clear-then-fill
     * order and captcha keys added on retry.
     */
    public Map<String, String> sendSmsParams;

    public MobileLoginPresenter(MobileLoginContract.View view, BaseSchedulerProvider schedulerProvider) {
        Object[] objArr = {view, schedulerProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "af34afbe7589cc60675372a7f3d674af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "af34afbe7589cc60675372a7f3d674af");
            return;
        }
        // The maps and the composite are created here; ePassportApi is not, so it stays null until
        // injected.
        this.loginParams = new HashMap();
        this.sendSmsParams = new HashMap();
        this.view = view;
        this.schedulerProvider = schedulerProvider;
        this.subscriptions = new CompositeSubscription();
    }

    /**
     * @see MobileLoginContract.Presenter#loginByMobile(MobileLoginInfo)
     */
    @Override
    public void loginByMobile(MobileLoginInfo loginInfo) {
        Object[] objArr = {loginInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bc39d4c2b72dd21b65408e97ea1f303d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bc39d4c2b72dd21b65408e97ea1f303d");
            return;
        }
        // Clearing first drops captcha_v_token and captcha_code left by an earlier retry, so a new
        // login starts without stale captcha values.
        this.loginParams.clear();
        // toString() is called on the mobile and SMS code directly, so a null value throws
        // NullPointerException here, before any request or progress display.
        this.loginParams.put("mobile", loginInfo.getMobile().toString());
        this.loginParams.put("sms_code", loginInfo.getSmsCode().toString());
        // Numbers are turned into strings by appending "", e.g. an intercode of 86 becomes "86".
        this.loginParams.put("intercode", loginInfo.getInterCode() + "");
        this.loginParams.put("part_type", loginInfo.getPartType() + "");

        // 静默认证时 part_type 固定为 0
        if (this.view.getBehavior() == 1) {
            this.loginParams.put("part_type", "0");
            this.loginParams.put("dynamic_bg_source", AccountGlobal.INSTANCE.getAccountParams().getBgSource() + "");
        } else {
            // Every other behavior still sends the key, with an empty value, so the map always has
            // the same set of keys.
            this.loginParams.put("dynamic_bg_source", "");
        }
        // fetchWithParams passes a fingerprint and a token to this Func2, which makes the first
        // login request from them.
        Subscription subscription = ObservableUtil.fetchWithParams(new Func2<String, String, Observable<BizApiResponse<User>>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Observable<BizApiResponse<User>> call(String fingerPrint, String vToken) {
                return loginWithCaptcha(fingerPrint, vToken);
            }

            public Observable<BizApiResponse<User>> loginWithCaptcha(String fingerPrint, String vToken) {
                Object[] objArr = {fingerPrint, vToken};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0d9a6b3c29243de932b587a4a6f63c28", 4611686018427387904L)) {
                    return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0d9a6b3c29243de932b587a4a6f63c28");
                }
                // The fingerprint and token are stored on the shared global BizInitParams before
                // the API call is made.
                BizInitParams params = AccountGlobal.INSTANCE.getAccountParams();
                params.setFingerPrint(fingerPrint);
                params.setUuid(vToken);
                // The map is read when this runs, so it carries whatever loginParams holds at
                // subscription time.
                return ePassportApi.loginByMobile(loginParams);
            }
        })
                .compose(RxTransformer.<User>checkResponse())
                .observeOn(schedulerProvider.getMainScheduler())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<User>>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Observable<? extends BizApiResponse<User>> call(Throwable throwable) {
                        return handleLoginError(throwable);
                    }

                    public Observable<? extends BizApiResponse<User>> handleLoginError(Throwable throwable) {
                        Object[] objArr = {throwable};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3f6117d857b24e1181eece3ea906a5d9", 4611686018427387904L)) {
                            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3f6117d857b24e1181eece3ea906a5d9");
                        }
                        // Progress is hidden before the captcha handling starts, and doOnSubscribe
                        // shows it again only once for the whole chain.
                        view.showProgress(false);
                        //捕获风控错误，弹出人机验证码
                        return BizErrorHelper.retryWithCaptcha(view, throwable, 2, new Func2<String, String, Observable<BizApiResponse<User>>>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public Observable<BizApiResponse<User>> call(String code, String token) {
                                return retryLogin(code, token);
                            }

                            public Observable<BizApiResponse<User>> retryLogin(String code, String token) {
                                Object[] objArr = {code, token};
                                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7097fc2ab0989eaea853b444c5718030", 4611686018427387904L)) {
                                    return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7097fc2ab0989eaea853b444c5718030");
                                }
                                // Captcha values go into the shared loginParams, so they are also
                                // kept for any later retry until the next loginByMobile clears the
                                // map.
                                loginParams.put("captcha_v_token", token);
                                loginParams.put("captcha_code", code);

                                //重新调用登录接口
                                return ePassportApi.loginByMobile(loginParams)
                                        .compose(RxTransformer.<User>checkResponse())
                                        .subscribeOn(schedulerProvider.getIoScheduler());
                            }

                        });
                    }
                })
                .subscribeOn(schedulerProvider.getIoScheduler())
                .observeOn(schedulerProvider.getMainScheduler())
                .doOnSubscribe(new Action0() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call() {
                        Object[] objArr = {};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d0509804e4c2c9b9cc7e35e43a59e32c", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d0509804e4c2c9b9cc7e35e43a59e32c");
                        } else {
                            view.showProgress(true);
                        }
                    }
                })
                .subscribe(new Action1<BizApiResponse<User>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BizApiResponse<User> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(BizApiResponse<User> response) {
                        Object[] objArr = {response};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ca0f9555cff566bb4cc1c0d0dd260577", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ca0f9555cff566bb4cc1c0d0dd260577");
                            return;
                        }
                        view.showProgress(false);
                        User user = response.getData();
                        // A weak-password user makes the view record the current behavior as its
                        // login type, before the success branch runs.
                        if (user.isWeakPassword()) {
                            view.setLoginType(view.getBehavior());
                        }
                        // getBehavior() is read again here, after the response, so the branch
                        // follows the view's value at that time, not the value when loginByMobile
                        // was called.
                        switch (view.getBehavior()) {
                            // 普通登录成功
                            case 0:
                                view.onLoginSuccess(user);
                                view.saveUser(user);
                                break;
                            // 静默认证成功
                            case 1: {
                                // Behavior 1 requires the view to be a Fragment; the cast throws
                                // ClassCastException otherwise. The hook receives its host
                                // Activity.
                                Fragment fragment = (Fragment) view;
                                EpassportPlugins.getInstance().getSilentAuthHook().onAuthSuccess(fragment.getActivity(), user);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        Object[] objArr = {throwable};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "75531c69fd84c586e0da324fdaff5fbd", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "75531c69fd84c586e0da324fdaff5fbd");
                            return;
                        }
                        view.showProgress(false);
                        // The error is shown for every behavior, using the behavior value, before
                        // the branch below reports the failure.
                        BizErrorHelper.showErrorForCode(view, throwable, view.getBehavior());
                        switch (view.getBehavior()) {
                            // 普通登录失败
                            case 0:
                                view.loginFailed(throwable);
                                break;
                            // 静默认证失败
                            case 1: {
                                Fragment fragment = (Fragment) view;
                                EpassportPlugins.getInstance().getSilentAuthHook().onAuthFailure(fragment.getActivity(), throwable);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                });
        // Each call adds a new subscription without cancelling earlier ones, so two logins can be
        // in flight at once until releaseMobileLogin clears them all.
        subscriptions.add(subscription);
    }

    /**
     * @see MobileLoginContract.Presenter#retrieveByMobile(RetrieveInfo)
     */
    @Override
    public void retrieveByMobile(RetrieveInfo retrieveInfo) {
        Object[] objArr = {retrieveInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b9fe3172fe1cac0c31691c21f0a1ebf3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b9fe3172fe1cac0c31691c21f0a1ebf3");
            return;
        }
        // Clearing removes captcha fields from an earlier SMS retry, the same as loginParams in
        // loginByMobile.
        this.sendSmsParams.clear();
        // Unlike loginByMobile, the mobile value is stored as it is, with no toString() call.
        this.sendSmsParams.put("mobile", retrieveInfo.getMobile());
        this.sendSmsParams.put("part_type", retrieveInfo.getPartType() + "");
        this.sendSmsParams.put("intercode", retrieveInfo.getIntercode() + "");
        // 静默认证时 part_type 固定为 0
        if (this.view.getBehavior() == 1) {
            this.sendSmsParams.put("part_type", "0");
            this.sendSmsParams.put("dynamic_bg_source", AccountGlobal.INSTANCE.getAccountParams().getBgSource() + "");
        } else {
            this.sendSmsParams.put("dynamic_bg_source", "");
        }
        Subscription subscription = ObservableUtil.fetchWithParams(new Func2<String, String, Observable<BizApiResponse<SendSmsResult>>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Observable<BizApiResponse<SendSmsResult>> call(String fingerPrint, String vToken) {
                return sendSmsWithCaptcha(fingerPrint, vToken);
            }

            public Observable<BizApiResponse<SendSmsResult>> sendSmsWithCaptcha(String fingerPrint, String vToken) {
                Object[] objArr = {fingerPrint, vToken};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "12df6f9278669499a8bb7c20cc668f21", 4611686018427387904L)) {
                    return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "12df6f9278669499a8bb7c20cc668f21");
                }
                // The fingerprint and token go into the shared global params before
                // sendMobileLoginSms is called, the same as for login.
                BizInitParams params = AccountGlobal.INSTANCE.getAccountParams();
                params.setFingerPrint(fingerPrint);
                params.setUuid(vToken);
                return ePassportApi.sendMobileLoginSms(sendSmsParams);
            }
        }).compose(RxTransformer.<SendSmsResult>checkResponse())
                .observeOn(schedulerProvider.getMainScheduler())
                .onErrorResumeNext(new Func1<Throwable, Observable<BizApiResponse<SendSmsResult>>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Observable<BizApiResponse<SendSmsResult>> call(Throwable throwable) {
                        return handleSendSmsError(throwable);
                    }

                    public Observable<BizApiResponse<SendSmsResult>> handleSendSmsError(Throwable throwable) {
                        Object[] objArr = {throwable};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "beb0b20631276cf56a2ce83c867858f9", 4611686018427387904L)) {
                            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "beb0b20631276cf56a2ce83c867858f9");
                        }
                        // Progress is hidden before the captcha handling starts, the same as for
                        // login.
                        view.showProgress(false);
                        //捕获风控错误，弹出人机验证码
                        return BizErrorHelper.retryWithCaptcha(view, throwable, 2, new Func2<String, String, Observable<BizApiResponse<SendSmsResult>>>() {
                            public static  ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public Observable<BizApiResponse<SendSmsResult>> call(String code, String token) {
                                return retrySendSms(code, token);
                            }

                            public Observable<BizApiResponse<SendSmsResult>> retrySendSms(String code, String token) {
                                Object[] objArr = {code, token};
                                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "955157493ca4973d7cb7c8eb61c79e2a", 4611686018427387904L)) {
                                    return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "955157493ca4973d7cb7c8eb61c79e2a");
                                }
                                // The captcha keys stay in sendSmsParams until the next
                                // retrieveByMobile clears the map.
                                sendSmsParams.put("captcha_v_token", token);
                                sendSmsParams.put("captcha_code", code);

                                // The error arrives on the main scheduler, so subscribeOn(io)
                                // moves the repeated send off the main thread.
                                return ePassportApi.sendMobileLoginSms(sendSmsParams)
                                        .compose(RxTransformer.<SendSmsResult>checkResponse())
                                        .subscribeOn(schedulerProvider.getIoScheduler());
                            }
                        });
                    }
                })
                .subscribeOn(schedulerProvider.getIoScheduler())
                .observeOn(schedulerProvider.getMainScheduler())
                .doOnSubscribe(new Action0() {
                    public static  ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call() {
                        Object[] objArr = {};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "83a14ab324e83080eb2d21d82b61363a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "83a14ab324e83080eb2d21d82b61363a");
                        } else {
                            view.showProgress(true);
                        }
                    }
                })
                .subscribe(new Action1<BizApiResponse<SendSmsResult>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BizApiResponse<SendSmsResult> response) {
                        handleSendSmsResponse(response);
                    }

                    public void handleSendSmsResponse(BizApiResponse<SendSmsResult> response) {
                        Object[] objArr = {response};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b6d935bdf209a3c15aa183bd959c5852", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b6d935bdf209a3c15aa183bd959c5852");
                            return;
                        }
                        view.showProgress(false);
                        // The countdown starts only when data is present and its result is 1; any
                        // other result just hides progress and shows no error.
                        if (response.getData() != null && response.getData().getResult() == 1) {
                            startCountDown();
                        }
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        handleSendSmsError(throwable);
                    }

                    public void handleSendSmsError(Throwable throwable) {
                        Object[] objArr = {throwable};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dd82de20a18a948b5b5f6b401587809c", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dd82de20a18a948b5b5f6b401587809c");
                            return;
                        }
                        view.showProgress(false);
                        // Unlike login errors, this passes no behavior value, and SMS failures
                        // have no per-behavior branch.
                        BizErrorHelper.showError(view, throwable);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void releaseMobileLogin() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7660c655b8d12867f7517e1c0addf46e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7660c655b8d12867f7517e1c0addf46e");
        } else {
            // clear() unsubscribes every request added so far but leaves the composite usable for
            // later requests. The countdown is not in it, so it keeps running until
            // releaseCountdown.
            subscriptions.clear();
        }
    }

    @Override
    public void releaseCountdown() {
        // countdownSubscription stays null until a successful SMS send starts the countdown.
        // Unsubscribing an already stopped countdown does nothing more.
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
        }
    }

    /**
     * 启动倒计时
     */
    private void startCountDown() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d00031bc1e293ffc0b7a21a2ec0d90fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d00031bc1e293ffc0b7a21a2ec0d90fa");
        } else {
            // Ticks are written to the view with setCountdown.
            countdownSubscription = ObservableUtil.startCountDown(schedulerProvider, new ObservableUtil.CountDownListener() {
                public static  ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onStart() {
                    Object[] objArr = {};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c9927982503943982a1f8eb813fc185f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c9927982503943982a1f8eb813fc185f");
                    } else {
                        // This calls the no-argument showProgress(), not the showProgress(boolean)
                        // used by the request chains.
                        view.showProgress();
                    }
                }

                @Override
                public void onTick(Integer integer) {
                    Object[] objArr = {integer};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ac78177378ee77f22ad3c5b45de03dd8", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ac78177378ee77f22ad3c5b45de03dd8");
                    } else {
                        // Each tick value is handed to the view unchanged.
                        view.setCountdown(integer);
                    }
                }
            });
        }

    }
}
