/*
 * Acts as the passport SDK's single entry point. It is a lazily created singleton that hosts set
 * up once through install and then use to open account screens and to run login, logout,
 * bind-phone and token-refresh requests. install stores the application context, theme and logging
 * switch, injects the EPassportApi and passes the host's required params on. Every network method
 * depends on that injection having run first. Requests share one pattern:
 * ObservableUtil.fetchWithParams supplies a fingerprint and UUID, which are written into
 * AccountGlobal's BizInitParams before the API call, and most results arrive on the Android main
 * thread through RxSubscriber. Callbacks and hooks are handed to AccountGlobal, EpassportPlugins
 * and DataSourcePlugins, while the current user and tokens live in BizPersistUtil.
 */
package com.meituan.epassport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.AsyncFetchParam;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.core.error.YodaVerificationProvider;
import com.meituan.epassport.injector.InjectManager;
import com.meituan.epassport.modules.addAccount.AddAccountActivity;
import com.meituan.epassport.manage.forgot.model.BizInfoResult;
import com.meituan.epassport.modules.bindphone.view.BindPhoneActivity;
import com.meituan.epassport.modules.bindphone.view.RebindPhoneActivity;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.base.login.model.LogoutResult;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.base.network.model.RefreshToken;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.login.view.LoginActivity;
import com.meituan.epassport.modules.password.view.FindPassWordActivity;
import com.meituan.epassport.modules.reset.account.ChangeAccountActivity;
import com.meituan.epassport.modules.reset.password.ChangePwdActivity;
import com.meituan.epassport.modules.signup.view.SignUpActivity;
import com.meituan.epassport.network.EnvInfoHelper;
import com.meituan.epassport.network.RxSubscriber;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizApiException;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.interceptor.BizHostInterceptor;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.epassport.plugins.callbacks.EpassportAccountAddHook;
import com.meituan.epassport.plugins.callbacks.EpassportAccountLoginHook;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.plugins.callbacks.EpassportSignUpHook;
import com.meituan.epassport.plugins.callbacks.EpassportVerifyUserHook;
import com.meituan.epassport.plugins.datasource.DataSourcePlugins;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.epassport.track.TrackAdapter;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.base.utils.EpassportPrint;
import com.meituan.epassport.utils.ObservableUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class EPassportSDK {

    public static final String TAG = "EPassportSDK";

    /**
     * Holds the instance created by getInstance; being public and non-final, it can also be
     * assigned from outside.
     */
    public static EPassportSDK mInstance;

    /**
     * Filled by InjectManager during install and null until then, so every request method here
     * needs install to have run first.
     */
    @Inject
    public EPassportApi mEPassportApi;

    /**
     * Set to the application context by install, or to whatever setContext receives; the
     * background account wipe in loginInterval and the account clear in logout use this field
     * rather than the caller's context.
     */
    public Context mContext;

    /**
     * 存储账号密码登陆方式：对应请求参数的映射集合
     */
    public Map<String, String> mAccountLoginMap = new HashMap<>();

    /**
     * Request parameters for mobileLogin, filled inside the request function and reused by the
     * captcha retry, which resends the same entries plus the captcha fields.
     */
    public Map<String, String> mMobileLoginMap = new HashMap<>();

    public TrackAdapter mTrackAdapter;
    /**
     * Read when a password login succeeds: when true, accountLogin also persists the entered
     * AccountLoginInfo and the login name. Set through showKeepPassword, which mirrors it into the
     * theme.
     */
    public boolean isShowKeepPassword = false;
    public boolean isTestTracker;
    /**
     * Stays 0 until setAccountLoginLayout stores a layout resource.
     */
    @LayoutRes
    public int mAccountLoginLayoutId = 0;


    /**
     * Double-checked creation: the unsynchronized null test skips locking once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static EPassportSDK getInstance() {

        if (mInstance == null) {

            synchronized (EPassportSDK.class) {

                if (mInstance == null) {

                    mInstance = new EPassportSDK();
                }
            }
        }
        return mInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public boolean isShowKeepPassword() {
        return isShowKeepPassword;
    }

    public EPassportSDK() {
    }

    public void setTrackAdapter(TrackAdapter trackAdapter) {
        mTrackAdapter = trackAdapter;
    }

    public TrackAdapter getTrackAdapter() {
        return mTrackAdapter;
    }

    public void setTestTracker(boolean testTracker) {
        isTestTracker = testTracker;
    }

    public boolean isTestTracker() {
        return isTestTracker;
    }

    /**
     * 设置是否显示记住登陆密码，默认false，不显示
     */
    public void showKeepPassword(boolean show) {
        isShowKeepPassword = show;
        // Mirrors the flag into the current theme, so UI that reads the theme sees the same value
        // that accountLogin reads from the field.
        BizThemeManager.theme.setShowKeepPassword(isShowKeepPassword);
    }

    /**
     * 初始化通信环境
     *
     * @param context
     * @param theme
     */
    public void install(@NonNull Context context, @NonNull EPassportTheme theme, @NonNull IRequiredParams iRequiredParams) {

        // Application contexts are stored so that neither static holder keeps an Activity alive
        // after that Activity is destroyed.
        V2SdkDelegate.context = context.getApplicationContext();
        // The logging switch comes from the host's getLogDebug and is read only here, at install
        // time.
        EpassportPrint.printable = iRequiredParams.getLogDebug();
        mContext = context.getApplicationContext();
        BizThemeManager.theme = theme;

        //依赖注入
        InjectManager.getInstance(context).inject(this);
        // Runs after injection has set mEPassportApi and hands the host's IRequiredParams to
        // AsyncFetchParam.
        AsyncFetchParam.getInstance().initParams(iRequiredParams);
        // Registered last, after V2SdkDelegate.context has been stored above.
        V2SdkDelegate.getInstance().registerFingerPrintHook();
    }

    @Deprecated

    public void login(@NonNull Context context) {
        // The deprecated overloads always start login as a fresh task that clears the back stack;
        // the newer overloads let the caller choose the flags.
        loginInterval(context, LoginActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, null);
    }

    @Deprecated
    public void login(@NonNull Context context, @NonNull ILoginCallback iLoginCallback) {
        loginInterval(context, LoginActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, iLoginCallback);
    }

    /**
     * Passing -1 as flag adds no intent flags. Any other value, including 0, is added to the
     * intent.
     */
    public void login(@NonNull Context context, int flag) {

        loginInterval(context, LoginActivity.class, flag, null);
    }

    public void login(@NonNull Context context, int flag, @NonNull ILoginCallback iLoginCallback) {
        loginInterval(context, LoginActivity.class, flag, iLoginCallback);
    }

    /**
     * Starts a host-supplied Activity class with the same preparation as the built-in login
     * screen: the stored user is cleared, accounts are optionally wiped and the Behavior extra is
     * set to 0.
     */
    public void customLogin(@NonNull Context context, @NonNull Class<? extends FragmentActivity> activityClass,
                            int intentFlag, @NonNull ILoginCallback loginCallback) {
        loginInterval(context, activityClass, intentFlag, loginCallback);
    }

    public void customLogin(@NonNull Context context, @NonNull Class<? extends FragmentActivity> activityClass,
                            int intentFlag) {
        loginInterval(context, activityClass, intentFlag, null);
    }

    private void loginInterval(Context context, @NonNull Class<? extends Activity> fragmentClass,
                               int intFlag, ILoginCallback iLoginCallback) {

        // A null callback leaves any previously registered login callback in place.
        if (iLoginCallback != null) {
            AccountGlobal.INSTANCE.initLoginCallback(iLoginCallback);
        }

        //登录前清除当前用户信息
        BizPersistUtil.clearUser(context);

        if (BizThemeManager.theme.isClearAccountOnLogout()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DataSourcePlugins.getInstance().clearAccounts(mContext);
                }
            }).start();
        }


        Intent intent = new Intent(context, fragmentClass);
        Bundle bundle = new Bundle();
        bundle.putInt("Behavior", 0);
        intent.putExtras(bundle);

        // -1 is the no-flags value; login(context, -1) adds nothing. Android requires
        // FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, so such callers must pass
        // it.
        if (intFlag != -1) {
            intent.addFlags(intFlag);
        }
        context.startActivity(intent);
    }

    /**
     * 登出
     *
     * @param context
     * @param logoutCallback
     */
    public void logout(@NonNull final Context context, @NonNull final ILogoutCallback logoutCallback) {

        // Logout is sent only when an access token is stored. With none, the failure callback
        // fires at once with the not-logged-in message and no request is made.
        if (!TextUtils.isEmpty(BizPersistUtil.getAccessToken(context))) {

            // extractData passes the unwrapped LogoutResult downstream, unlike accountLogin, which
            // uses checkResponse and keeps the BizApiResponse wrapper.
            mEPassportApi.logout()
                    .compose(RxTransformer.extractData())
                    .subscribeOn(Schedulers.io())
                    .filter(new Func1<LogoutResult, Boolean>() {
                        @Override
                        public Boolean call(LogoutResult result) {

                            // The filter always returns true and serves only as a side-effect
                            // step. Because it sits before observeOn, clearAddAccount, which is
                            // marked @WorkerThread, runs on the io scheduler rather than on the
                            // main thread.
                            if (BizThemeManager.theme.isClearAccountOnLogout()) {

                                clearAddAccount(mContext);
                            }

                            return true;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<LogoutResult>(context) {

                        @Override
                        public void onSuccess(LogoutResult logoutResult) {

                            // Local user data is cleared only after the server confirms logout; on
                            // failure the stored session stays as it was.
                            BizPersistUtil.clearUser(context);
                            logoutCallback.onLogoutSuccess();
                        }

                        @Override
                        public void onFailure(BizApiException exception) {
                            // The failure message is the exception's show message, given the
                            // logout-failed text as its default.
                            logoutCallback.onLogoutFailure(exception.getShowMessage("登出失败"));
                        }
                    });
        } else {

            logoutCallback.onLogoutFailure("您尚未登录");
        }


    }

    /**
     * 注册
     *
     * @param context Activity对象
     */
    public void signUp(@NonNull Context context) {
        // Without account params in AccountGlobal the call does nothing: no screen opens and no
        // callback fires.
        if (AccountGlobal.INSTANCE.getAccountParams() == null) {
            return;
        }

        Intent intent = new Intent(context, SignUpActivity.class);
        context.startActivity(intent);
    }

    /**
     * 注册
     *
     * @param context Activity对象
     * @param signUpCallback 注册回调
     */
    public void signUp(@NonNull Context context, ISignUpCallback signUpCallback) {
        // The first registered callback wins. A later call with a different callback is ignored
        // while one is already stored, whereas the login paths pass their callback on every time.
        if (signUpCallback != null && AccountGlobal.INSTANCE.getSignUpCallback() == null) {

            AccountGlobal.INSTANCE.initSignUpCallback(signUpCallback);
        }
        signUp(context);
    }

    /**
     * 注册
     *
     * @param context Activity对象
     */
    public void signUp(@NonNull Context context, EpassportSignUpHook signUpHook) {
        // The hook is registered before delegating, so it is in place before the sign-up screen
        // starts.
        EpassportPlugins.getInstance().registerSignUpHook(signUpHook);
        signUp(context);
    }

    /**
     * 修改账号
     */
    public void modifyAccount(@NonNull Context context) {
        Intent intent = new Intent(context, ChangeAccountActivity.class);
        context.startActivity(intent);
    }

    /**
     * 修改密码
     */
    public void modifyPassword(@NonNull Context context) {
        Intent intent = new Intent(context, ChangePwdActivity.class);
        context.startActivity(intent);
    }

    /**
     * 忘记账号
     */
    public void forgetAccount(@NonNull Context context) {
        Intent intent = new Intent(context, FindPassWordActivity.class);
        // launch_type selects the mode that FindPassWordActivity opens in; forgetAccount,
        // forgetAccAndPwd and forgetTenant pass 1, 2 and 3.
        intent.putExtra("launch_type", 1);
        context.startActivity(intent);
    }

    /**
     * 忘记账号
     */
    public void forgetAccount(@NonNull Context context, IForgotCallback iForgotCallback) {
        // A null callback keeps whatever forgot callback was set before, because setForgotCallback
        // ignores null.
        setForgotCallback(iForgotCallback);
        forgetAccount(context);
    }

    /**
     * 忘记账号和密码
     */
    public void forgetAccAndPwd(@NonNull Context context) {
        Intent intent = new Intent(context, FindPassWordActivity.class);
        intent.putExtra("launch_type", 2);
        context.startActivity(intent);
    }

    /**
     * 忘记账号和密码
     */
    public void forgetAccAndPwd(@NonNull Context context, IForgotCallback iForgotCallback) {
        setForgotCallback(iForgotCallback);
        forgetAccAndPwd(context);
    }

    /**
     * Unlike the sign-up and bind-phone callbacks, a non-null value here always replaces the
     * stored one.
     */
    public void setForgotCallback(IForgotCallback mIForgotCallback) {
        if (mIForgotCallback != null) {
            AccountGlobal.INSTANCE.mIForgotCallback = mIForgotCallback;
        }
    }

    /**
     * 忘记租户号跳页
     */
    public void forgetTenant(@NonNull Context context) {
        Intent intent = new Intent(context, FindPassWordActivity.class);
        intent.putExtra("launch_type", 3);
        // Only an Activity can receive a result, so a FragmentActivity starts the screen for
        // result with request code 1. Any other context gets a plain start and receives no result.
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).startActivityForResult(intent, 1);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * 添加账号
     */
    public void addAccount(@NonNull Context context, EpassportAccountAddHook epassportAccountAddHook) {

        //如果addHook为空，给一个默认的hook
        if (epassportAccountAddHook == null) {

            // Falls back to a plain EpassportAccountAddHook, so a hook is always registered before
            // AddAccountActivity starts.
            epassportAccountAddHook = new EpassportAccountAddHook();
        }

        //注册addHook
        EPassportSDK.getInstance().registerEpassportAccountaddHook(epassportAccountAddHook);
        Intent intent = new Intent(context, AddAccountActivity.class);
        context.startActivity(intent);
    }

    /**
     * 绑定手机号
     */
    public Subscription bindPhone(@NonNull final Context context) {
        // The request is built lazily. fetchWithParams calls it with a fingerprint and UUID, which
        // are written into the shared BizInitParams before getBizInfo is called.
        Func2<String, String, Observable<BizApiResponse<BizInfoResult>>> fetchBizInfoRequest =
                new Func2<String, String, Observable<BizApiResponse<BizInfoResult>>>() {
                    @Override
                    public Observable<BizApiResponse<BizInfoResult>> call
                            (final String fingerPrint, final String UUID) {
                        final BizInitParams bizApiParams =
                                AccountGlobal.INSTANCE.getAccountParams();
                        bizApiParams.setFingerPrint(fingerPrint);
                        bizApiParams.setUuid(UUID);
                        return mEPassportApi.getBizInfo();
                    }
                };
        // The returned Subscription lets the caller unsubscribe, for example when its screen
        // closes, so onSuccess no longer starts an Activity.
        return ObservableUtil.fetchWithParams(fetchBizInfoRequest)
                .compose(RxTransformer.<BizInfoResult>extractData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<BizInfoResult>(context) {
                    @Override
                    public void onSuccess(BizInfoResult bizInfoResult) {
                        // Stored in AccountGlobal before either screen is started.
                        AccountGlobal.INSTANCE.setBindPhoneData(bizInfoResult);
                        // When getBindMobile() returns 1, RebindPhoneActivity opens with the
                        // current intercode and phone number as extras. Any other value, such as
                        // 0, opens BindPhoneActivity with no extras.
                        if (bizInfoResult.getBindMobile() == 1) {
                            Intent intent = new Intent(context, RebindPhoneActivity.class);
                            intent.putExtra(BizConstants.interCodeKey, bizInfoResult.getLoginPhoneInterCode());
                            intent.putExtra(BizConstants.phoneNumKey, bizInfoResult.getLoginPhone());
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, BindPhoneActivity.class);
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(BizApiException e) {
                    }
                });
    }

    /**
     * 绑定手机号
     */
    public Subscription bindPhone(@NonNull final Context context, IBindPhoneCallback iBindPhoneCallback, IBackPressedCallback iBackPressedCallback) {
        // Both callbacks follow first-wins: each is stored only if it is non-null and no callback
        // of that kind is already held.
        if (iBindPhoneCallback != null && AccountGlobal.INSTANCE.getBindPhoneCallback() == null) {
            AccountGlobal.INSTANCE.initBindPhoneCallback(iBindPhoneCallback);
        }
        if (iBackPressedCallback != null && AccountGlobal.INSTANCE.getBackPressedCallback() == null) {
            AccountGlobal.INSTANCE.initBackPressedCallback(iBackPressedCallback);
        }
        return bindPhone(context);
    }

    /**
     * 账号密码登录
     *
     * @param activity
     * @param accountLoginInfo
     * @param loginCallback
     * @return
     */
    public Subscription accountLogin(final FragmentActivity activity,
                                     final AccountLoginInfo accountLoginInfo,
                                     final ILoginCallback loginCallback) {

        //清空集合
        mAccountLoginMap.clear();

        //注册回调
        if (loginCallback != null) {
            AccountGlobal.INSTANCE.initLoginCallback(loginCallback);
        }

        // The map was cleared above, so captcha fields from an earlier attempt are not resent. It
        // is filled only when fetchWithParams calls this function, after the fingerprint and UUID
        // have been written into BizInitParams.
        Func2<String, String, Observable<BizApiResponse<User>>> request = new Func2<String, String, Observable<BizApiResponse<User>>>() {
            @Override
            public Observable<BizApiResponse<User>> call(final String fingerPrint, final String UUID) {

                final BizInitParams bizInitParams = AccountGlobal.INSTANCE.getAccountParams();
                bizInitParams.setFingerPrint(fingerPrint);
                bizInitParams.setUuid(UUID);
                // Login and password must be non-null because toString is called on them. Part
                // type, part key and the remember flag become strings by concatenation with an
                // empty string.
                mAccountLoginMap.put("login", accountLoginInfo.getLogin().toString());
                mAccountLoginMap.put("password", accountLoginInfo.getPassword().toString());
                mAccountLoginMap.put("part_type", "" + accountLoginInfo.getPartType());
                mAccountLoginMap.put("part_key", "" + accountLoginInfo.getPartKey());
                mAccountLoginMap.put("remember_password", "" + accountLoginInfo.getRememberPwd());

                return mEPassportApi.loginByPassword(mAccountLoginMap);
            }
        };

        // checkResponse keeps the BizApiResponse wrapper, so onSuccess reads the User through
        // getData.
        return ObservableUtil.fetchWithParams(request)
                .compose(RxTransformer.<User>checkResponse())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<User>>>() {
                    @Override
                    public Observable<? extends BizApiResponse<User>> call(Throwable throwable) {
                        // The observeOn(main) placed before onErrorResumeNext means
                        // retryWithCaptchaDialog receives the error on the main thread, together
                        // with the activity. Its retry function adds the captcha token and code to
                        // the shared map and resubmits loginByPassword on the io scheduler,
                        // checked the same way as the first attempt.
                        return BizErrorHelper.retryWithCaptchaDialog(throwable,
                                activity,
                                1,
                                new Func2<String, String, Observable<BizApiResponse<User>>>() {
                                    @Override
                                    public Observable<BizApiResponse<User>> call(String captchaCode, String captchaVToken) {
                                        mAccountLoginMap.put("captcha_v_token", captchaVToken);
                                        mAccountLoginMap.put("captcha_code", captchaCode);
                                        return mEPassportApi.loginByPassword(mAccountLoginMap)
                                                .compose(RxTransformer.<User>checkResponse())
                                                .subscribeOn(Schedulers.io());
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<BizApiResponse<User>>(activity) {
                    @Override
                    public void onSuccess(BizApiResponse<User> result) {
                        User user = result.getData();
                        BizPersistUtil.saveUser(activity, user);
                        // The entered credentials and login name are persisted only when
                        // keep-password is enabled; mobileLogin, by contrast, saves the login name
                        // on every success.
                        if (isShowKeepPassword) {
                            BizPersistUtil.saveAccountLoginInfo(activity, accountLoginInfo);
                            BizPersistUtil.saveLogin(activity, user.getLogin());
                        }

                        // The callback is optional here even though the same callback was also
                        // registered globally above.
                        if (loginCallback != null) {
                            loginCallback.onLoginSuccess(activity, user);
                        }
                    }

                    @Override
                    public void onFailure(BizApiException e) {
                        if (loginCallback != null) {
                            loginCallback.onLoginFailure(activity, e);
                        }
                    }
                });
    }

    /**
     * 动态登录注册
     *
     * @param activity
     * @param mobileLoginInfo
     * @param loginCallback
     * @return
     */
    public Subscription mobileLogin(final FragmentActivity activity,
                                    final MobileLoginInfo mobileLoginInfo,
                                    final ILoginCallback loginCallback) {

        //清空集合
        mMobileLoginMap.clear();

        //注册回调
        if (loginCallback != null) {
            AccountGlobal.INSTANCE.initLoginCallback(loginCallback);
        }

        // Follows the same deferred-build pattern as accountLogin: mMobileLoginMap is cleared
        // above and filled only when fetchWithParams supplies the fingerprint and UUID.
        Func2<String, String, Observable<BizApiResponse<User>>> mobileLoginRequest = new Func2<String, String, Observable<BizApiResponse<User>>>() {
            @Override
            public Observable<BizApiResponse<User>> call(final String fingerPrint, final String UUID) {

                final BizInitParams bizInitParams = AccountGlobal.INSTANCE.getAccountParams();
                bizInitParams.setFingerPrint(fingerPrint);
                bizInitParams.setUuid(UUID);

                // Mobile and SMS code must be non-null because toString is called on them;
                // intercode and part type are concatenated into strings.
                mMobileLoginMap.put("mobile", mobileLoginInfo.getMobile().toString());
                mMobileLoginMap.put("sms_code", mobileLoginInfo.getSmsCode().toString());
                mMobileLoginMap.put("intercode", "" + mobileLoginInfo.getInterCode());
                mMobileLoginMap.put("part_type", "" + mobileLoginInfo.getPartType());

                return mEPassportApi.loginByMobile(mMobileLoginMap);
            }
        };

        return ObservableUtil.fetchWithParams(mobileLoginRequest)
                .compose(RxTransformer.<User>checkResponse())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<User>>>() {
                    @Override
                    public Observable<? extends BizApiResponse<User>> call(Throwable throwable) {
                        // Works like the captcha retry in accountLogin, but resends loginByMobile
                        // with the shared map plus captcha_v_token and captcha_code.
                        return BizErrorHelper.retryWithCaptchaDialog(throwable,
                                activity,
                                1,
                                new Func2<String, String, Observable<BizApiResponse<User>>>() {
                                    @Override
                                    public Observable<BizApiResponse<User>> call(String captchaCode, String captchaVToken) {
                                        mMobileLoginMap.put("captcha_v_token", captchaVToken);
                                        mMobileLoginMap.put("captcha_code", captchaCode);
                                        return mEPassportApi.loginByMobile(mMobileLoginMap)
                                                .compose(RxTransformer.<User>checkResponse())
                                                .subscribeOn(Schedulers.io());
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<BizApiResponse<User>>(activity) {
                    @Override
                    public void onSuccess(BizApiResponse<User> result) {
                        User user = result.getData();
                        BizPersistUtil.saveUser(activity, user);
                        BizPersistUtil.saveLogin(activity, user.getLogin());

                        if (loginCallback != null) {
                            loginCallback.onLoginSuccess(activity, user);
                        }
                    }

                    @Override
                    public void onFailure(BizApiException e) {
                        if (loginCallback != null) {
                            loginCallback.onLoginFailure(activity, e);
                        }
                    }
                });
    }

    /**
     * 获取当前用户
     */
    public User getUser(@NonNull Context context) {
        return BizPersistUtil.getUser(context);
    }

    /**
     * 获取当前用户令牌
     */
    public String getToken(@NonNull Context context) {

        // Times are compared in seconds, matching the stored refresh and expire times. With a
        // refresh time of 1000 and an expire time of 2000, now = 1500 starts a background refresh.
        // Now = 1000, 2000, 900 or 2100 does not, because both bounds are exclusive.
        long now = System.currentTimeMillis() / 1000;

        if (now > BizPersistUtil.getTokenRefreshTime(context) && now < BizPersistUtil.getTokenExpireTime(context)) {
            asyncRefreshToken(context);
        }

        // Returns the stored token at once. A refresh started above finishes later and only
        // changes what later calls read, so this call can still return the old token.
        return BizPersistUtil.getAccessToken(context);
    }

    /**
     * Blocking variant: toBlocking waits on the calling thread for the first result. A request
     * error or an empty stream both yield the fallback token from generateDefaultErrorToken, so
     * request errors do not propagate to the caller.
     */
    private RefreshToken syncRefreshToken(final Context context) {

        final RefreshToken defaultErrorToken = generateDefaultErrorToken(context);

        Func2<String, String, Observable<BizApiResponse<RefreshToken>>> requestWithParam = new Func2<String, String, Observable<BizApiResponse<RefreshToken>>>() {
            @Override
            public Observable<BizApiResponse<RefreshToken>> call(final String fingerPrint, final String UUID) {

                final BizInitParams bizInitParams = AccountGlobal.INSTANCE.getAccountParams();
                bizInitParams.setFingerPrint(fingerPrint);
                bizInitParams.setUuid(UUID);

                Map<String, String> maps = new HashMap<>();

                maps.put("access_token", BizPersistUtil.getAccessToken(context));
                maps.put("refresh_token", BizPersistUtil.getRefreshToken(context));

                return mEPassportApi.refreshToken(maps);
            }
        };

        return ObservableUtil.fetchWithParams(requestWithParam)
                .compose(RxTransformer.<RefreshToken>extractData())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.immediate())
                .onErrorReturn(new Func1<Throwable, RefreshToken>() {
                    @Override
                    public RefreshToken call(Throwable throwable) {

                        return defaultErrorToken;
                    }
                })
                .toBlocking()
                .firstOrDefault(defaultErrorToken);
    }

    /**
     * Fallback token for syncRefreshToken: it is flagged as an error return and carries the
     * currently stored access token.
     */
    private RefreshToken generateDefaultErrorToken(Context context) {

        RefreshToken defaultErrorToken = new RefreshToken();
        defaultErrorToken.setErrorReturn(true);
        defaultErrorToken.setAccessToken(BizPersistUtil.getAccessToken(context));
        return defaultErrorToken;
    }

    /**
     * A refresh is sent only when both access and refresh tokens are stored; if either is empty,
     * nothing happens. On success the new token is saved. On failure only a log line is written,
     * so this method leaves the stored tokens unchanged.
     */
    private void asyncRefreshToken(final Context context) {

        if (!TextUtils.isEmpty(BizPersistUtil.getAccessToken(context)) && !TextUtils.isEmpty(BizPersistUtil.getRefreshToken(context))) {

            Func2<String, String, Observable<BizApiResponse<RefreshToken>>> requestWithParam = new Func2<String, String, Observable<BizApiResponse<RefreshToken>>>() {

                @Override
                public Observable<BizApiResponse<RefreshToken>> call(String fingerprint, String uuid) {

                    final BizInitParams bizInitParams = AccountGlobal.INSTANCE.getAccountParams();
                    bizInitParams.setFingerPrint(fingerprint);
                    bizInitParams.setUuid(uuid);

                    // Tokens are read inside the request function, when it is subscribed, rather
                    // than when asyncRefreshToken was called.
                    Map<String, String> maps = new HashMap<>();

                    maps.put("access_token", BizPersistUtil.getAccessToken(context));
                    maps.put("refresh_token", BizPersistUtil.getRefreshToken(context));

                    return mEPassportApi.refreshToken(maps);
                }
            };

            ObservableUtil.fetchWithParams(requestWithParam)
                    .compose(RxTransformer.<RefreshToken>extractData())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<RefreshToken>(context) {

                        @Override
                        public void onSuccess(RefreshToken refreshToken) {
                            BizPersistUtil.saveRefreshToken(context, refreshToken);
                        }

                        @Override
                        public void onFailure(BizApiException e) {
                            EpassportPrint.printLog(TAG, "asyncRefreshToken fail," + "exception=" + e.getShowMessage());
                        }
                    });
        }
    }

    /**
     * 获取当前登录用户账号
     */
    public String getLogin(@NonNull Context context) {

        return BizPersistUtil.getLogin(context);
    }

    /**
     * 是否为弱密码
     */
    public int isWeakPassword(@NonNull Context context) {

        // Returns the stored value as an int rather than a boolean.
        return BizPersistUtil.getWeakPassword(context);
    }

    /**
     * 清除当前用户信息
     */
    public void clearUser(@NonNull Context context) {

        BizPersistUtil.clearUser(context);
    }

    /**
     * 是否beta环境
     *
     * @param isBeta
     */
    public void setBetaEnv(boolean isBeta) {

        // Beta selects the beta host with plain http and puts YodaVerificationProvider into
        // sandbox mode; otherwise the non-beta host with https is used.
        BizHostInterceptor.host = isBeta ? "auth-beta.example" : "auth.example";

        BizHostInterceptor.scheme = isBeta ?
                "http" :
                "https";
        YodaVerificationProvider.setSandboxMode(isBeta);
    }

    /**
     * 设置自定义账号密码登陆样式
     *
     * @param layoutId
     */
    public void setAccountLoginLayout(@LayoutRes int layoutId) {
        mAccountLoginLayoutId = layoutId;
    }

    @LayoutRes
    public int getAccountLoginLayoutId() {
        return mAccountLoginLayoutId;
    }

    /**
     * 设置域名环境，需带上协议头
     *
     * @param host
     */
    public void setHost(String host) {
        if (!TextUtils.isEmpty(host)) {
            if (host.contains("https")) {
                BizHostInterceptor.scheme = "https";
                BizHostInterceptor.host = host.substring("https".length() + 3);
            } else {
                BizHostInterceptor.scheme = "http";
                BizHostInterceptor.host = host.substring("http".length() + 3);
            }
        }

    }

    /**
     * Null is ignored, leaving the current login callback registered.
     */
    public void setLoginCallback(ILoginCallback iLoginCallback) {
        if (iLoginCallback != null) {
            AccountGlobal.INSTANCE.initLoginCallback(iLoginCallback);
        }
    }

    public void showTenantInput(boolean show) {
        BizThemeManager.theme.setShowTenantInput(show);
    }

    /**
     * Stored in AccountGlobal by setForgotCallback and by the forget overloads that take a
     * callback.
     */
    public interface IForgotCallback {
        /**
         * 重置密码成功时的回调
         *
         * @param activity
         */
        void onResetPasswordSuccess(FragmentActivity activity);
    }

    /**
     * Registered through signUp(context, callback), which keeps only the first callback
     * registered.
     */
    public interface ISignUpCallback {
        /**
         * 注册成功时回调
         *
         * @param activity
         * @param user     返回用户信息
         */
        void onSignUpSuccess(FragmentActivity activity, User user);

        /**
         * 注册失败时的回调
         *
         * @param activity
         * @param e
         */
        void onSignUpFailure(FragmentActivity activity, Throwable e);
    }

    public interface IBackPressedCallback {
        /**
         * 点击“返回”或系统返回键时回调
         *
         * @param activity
         * @param bizInfoResult
         */
        void onBackPressed(FragmentActivity activity, BizInfoResult bizInfoResult);
    }

    /**
     * Registered by the three-argument bindPhone, which keeps only the first non-null callback,
     * the same as for IBackPressedCallback.
     */
    public interface IBindPhoneCallback {
        /**
         * 更改手机号成功时的回调
         *
         * @param activity
         * @param bizInfoResult
         * @param phone         用户当前使用的手机号
         */
        void onBindPhoneSuccess(FragmentActivity activity,BizInfoResult bizInfoResult,String phone);

        /**
         * 更改手机号失败时的回调
         *
         * @param activity
         * @param e
         */
        void onBindPhoneFailure(FragmentActivity activity, Throwable e);
    }

    /**
     * Handed to AccountGlobal by the login, customLogin, accountLogin, mobileLogin and
     * setLoginCallback paths. accountLogin and mobileLogin also call it directly when the request
     * completes.
     */
    public interface ILoginCallback {

        /**
         * 登陆成功时回调
         *
         * @param activity
         * @param user     返回用户信息
         */
        void onLoginSuccess(FragmentActivity activity, User user);

        /**
         * 登陆失败时的回调
         *
         * @param activity
         * @param e
         */
        void onLoginFailure(FragmentActivity activity, BizApiException e);

    }

    public interface LoginBtnClickListener {
        /**
         * 在用户账号密码点击登陆时拦截点击事件
         */
        void onAccountLoginClick(AccountLoginInfo info);

        /**
         * 在用户手机号点击登陆时拦截点击事件
         */
        void onMobileLoginClick(MobileLoginInfo info);
    }

    /**
     * onLogoutFailure receives a readable message: either the not-logged-in text or the
     * exception's show message with a default.
     */
    public interface ILogoutCallback {
        /**
         * 登出成功时回调
         */
        void onLogoutSuccess();

        /**
         * 登出失败时的回调
         *
         * @param error 错误信息
         */
        void onLogoutFailure(String error);
    }

    /**
     * Supplied once to install, which reads getLogDebug directly and then hands the object to
     * AsyncFetchParam.
     */
    public interface IRequiredParams {
        /**
         * tob appkey
         *
         * @return
         */
        String getAppKey();

        String getAppSecret();

        /**
         * tob版本号
         *
         * @return
         */
        String getAppVersion();

        /**
         * tob业务方电话
         *
         * @return
         */
        String getBizServicePhone();

        int getPartType();

        String getSubBrandWaimaiAppKey();

        String getSubBrandWaimaiAppSecret();

        int getBgSource();

        /**
         * Both device-identity getters may throw IOException, so their callers must handle it.
         */
        String getFingerPrint() throws IOException;

        String getUUID() throws IOException;

        /**
         * 是否开启debug模式，会将所有日志打印
         *
         * @return
         */
        boolean getLogDebug();
    }

    /**
     * Out-of-range values fall back to index 0: with a hostNames array of length n, env = -1 and
     * env = n both select index 0. Only index 4 uses https, and the chosen index is also passed on
     * to YodaVerificationProvider.
     */
    public void setEnv(int env) {
        if (env < 0 || env >= EnvInfoHelper.hostNames.length) {
            env = 0;
        }
        BizHostInterceptor.host = EnvInfoHelper.hostNames[env];
        BizHostInterceptor.scheme = env == 4 ?
                "https" :
                "http";
        YodaVerificationProvider.setNetEnv(env);
    }

    /**
     * 租户id绑定
     *
     * @param context
     */
    public void bindTenantId(Context context) {
        BizPersistUtil.bindTenantId(context);
    }

    /**
     * 租户id解绑
     *
     * @param context
     */
    public void unbindTenantId(Context context) {
        BizPersistUtil.unbindTenantId(context);
    }

    /**
     * 修改账号密码登陆的页面
     *
     * @param hook
     */
    public void registerEpassportAccountLoginHook(EpassportAccountLoginHook hook) {
        EpassportPlugins.getInstance().registerAccountLoginHook(hook);
    }

    /**
     * 取消修改账号密码登陆
     */
    public void unregisterEpassportAccountLoginHook() {

        EpassportPlugins.getInstance().unregisterAccountLoginHook();
    }

    public void registerEpassportAccountaddHook(EpassportAccountAddHook hook) {
        EpassportPlugins.getInstance().registerAccountAddHook(hook);
    }

    /**
     * 注册验证用户插件
     *
     * @param hook
     */
    public void registerEpassportVerifyUserHook(EpassportVerifyUserHook hook) {

        EpassportPlugins.getInstance().registerVerifyUserHook(hook);
    }

    public void unregisterEpassportVerifyUserHook(EpassportVerifyUserHook hook) {

        EpassportPlugins.getInstance().unregisterVerifyUserHook();
    }

    @WorkerThread
    public boolean clearAddAccount(Context context) {
        return DataSourcePlugins.getInstance().clearAccounts(context);
    }

    /**
     * 该方法请在线程环境执行
     */
    @WorkerThread
    public List<User> getAllUsers(Context context) {

        // Must be called off the main thread, as the @WorkerThread annotation states.
        return DataSourcePlugins.getInstance().getAllUsers();
    }

    public boolean changeUserName(Context context, User user) {

        return DataSourcePlugins.getInstance().changeUserName(user);
    }

}
