/*
 * Acts as the SDK's single static entry point for setup, environment selection, token access,
 * account data and launching the login, sign-up and combined login-or-sign-up screens. install
 * must run first: it stores the application context, theme and required params, and registers a
 * fingerprint hook that reads those params on each use. Most account and token accessors pass
 * straight through to EPassportPersistUtil. The environment setters write scheme and host into
 * EPassportEnv and keep YodaVerificationProvider in step. The static fields are process-wide
 * settings that callers set and read with no locking.
 */
package com.meituan.epassport.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.yoda.plugins.FingerPrintHook;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.User;
import com.meituan.epassport.base.horn.EpassportCommonHorn;
import com.meituan.epassport.base.login.EPassportLoginActivity;
import com.meituan.epassport.base.loginandsignup.EPassportLoginOrSignUpActivity;
import com.meituan.epassport.base.network.EPassportEnv;
import com.meituan.epassport.base.network.EnvInfoHelper;
import com.meituan.epassport.base.network.EpassportApiManager;
import com.meituan.epassport.base.network.EpassportBaseApiService;
import com.meituan.epassport.base.network.GetBgSourcesRequest;
import com.meituan.epassport.base.network.IGetBgSourcesCallback;
import com.meituan.epassport.base.network.ILogoutCallback;
import com.meituan.epassport.base.network.INoSecretGetAccountInfoCallback;
import com.meituan.epassport.base.network.LogoutRequest;
import com.meituan.epassport.base.network.TokenFetcher;
import com.meituan.epassport.base.network.model.AccessToken;
import com.meituan.epassport.base.network.model.AccountInfo;
import com.meituan.epassport.base.network.model.NoSecretDataModel;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.signup.EPassportSignUpActivity;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.theme.EPassportTheme;
import com.meituan.epassport.base.track.TrackAdapter;
import com.meituan.epassport.base.utils.EpassportPrint;
import com.sankuai.meituan.tte.TTE;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * EPassport sdk 能力收口类。
 */
public class EPassportSdkManager {

    /**
     * Holds the application context once install has run; getContext falls back to
     * EpassportContextSingleton while this is still null.
     */
    public static Context sContext;
    public static boolean sIsSupportMultiProcess;
    public static boolean sIsDebug;
    public static boolean sIsTestTracker;
    public static int sThirdBindType ;
    public static Uri sScanUri;
    public static TrackAdapter sTrackAdapter;
    public static String sSwimlane;

    /**
     * Builds a default theme that only sets the button background drawable, then runs the full
     * install with it.
     */
    public static void install(@NonNull Context context, @NonNull IRequiredParams iRequiredParams) {
        install(context, new EPassportTheme.Builder(context)
                .setButtonBackground(R.drawable.epassport_default_btn_bg).build(), iRequiredParams);
    }

    public static void install(@NonNull Context context, @NonNull EPassportTheme theme, @NonNull IRequiredParams iRequiredParams) {
        TTE.a(context, 5000L); //TTE 初始化
        EpassportPrint.printable = iRequiredParams.isPrintable();
        sContext = context.getApplicationContext();
        BizThemeManager.theme = theme;
        // The params must be recorded before the Yoda hook is registered, because the hook reads
        // the fingerprint from them.
        ParamsManager.INSTANCE.setRequiredParams(iRequiredParams);  //第一步记录入参
        registerYodaPlugins();  //第二步 yoda 注册相关的插件

        // 拉取horn配置文件
        EpassportCommonHorn.registerHorn(context);

    }

    private static void registerYodaPlugins() {
        YodaPlugins.b().a(new FingerPrintHook() {
            @Override
            public String a() {
                // The fingerprint is read from ParamsManager each time the hook is called, not
                // once at registration, so it follows whatever params install stored last.
                return ParamsManager.INSTANCE.getRequiredParams().getFingerprint(); // 指纹串 需要在 install 中去设置
            }
        });
    }

    public static Context getContext() {
        return sContext == null ? EpassportContextSingleton.getContext().getApplicationContext() : sContext;
    }

    public static void setSupportMultiProcess(boolean isSupportMultiProcess) {
        EPassportSdkManager.sIsSupportMultiProcess = isSupportMultiProcess;
    }

    public static boolean isSupportMultiProcess() {
        return sIsSupportMultiProcess;
    }

    public static void setTrackAdapter(TrackAdapter trackAdapter){
        sTrackAdapter = trackAdapter;
    }

    public static TrackAdapter getTrackAdapter(){
        return sTrackAdapter;
    }

    public static int getThirdBindType(){
        return sThirdBindType;
    }

    public static void setThirdBindType(int BindType){
        sThirdBindType = BindType;
    }

    public static Uri getScanUri(){
        return sScanUri;
    }

    public static void setScanUri(Uri scanUri){
        sScanUri = scanUri;
    }

    public static void setTestTracker(boolean isTestTracker) {
        sIsTestTracker = isTestTracker;
    }

    public static boolean isTestTracker() {
        return sIsTestTracker;
    }

    /**
     * Refreshes only inside the open window between the stored refresh time and expiry time, both
     * in seconds. For example, with refreshIn 1000 and expireIn 2000, a now of 1500 triggers
     * refreshToken, while a now of 1000 or 2500 does not. The value returned is whatever access
     * token is stored after refreshToken returns, so an expired token is still returned without a
     * refresh.
     */
    public static String getToken() {  //返回AccessToken
        long now = System.currentTimeMillis() / 1000;  //单位由毫秒 -》 秒
        if (now > EPassportPersistUtil.getRefreshIn() && now < EPassportPersistUtil.getExpireIn()) {
            TokenFetcher.refreshToken();  //刷新token
        }
        return EPassportPersistUtil.getAccessToken();
    }

    /**
     * Each start method builds its intent through createIntent, passing -1 when the caller gives
     * no flags.
     */
    public static void startLoginActivity(@NonNull Context context) {
        HijackActivityApi.startActivity(context, createIntent(context, EPassportLoginActivity.class, -1));
    }

    public static void startLoginActivity(@NonNull Context context, int intentFlag) {
        HijackActivityApi.startActivity(context, createIntent(context, EPassportLoginActivity.class, intentFlag));
    }

    public static void startLoginActivity(@NonNull Context context, Bundle bundle) {
        startLoginActivity(context, -1, bundle);
    }

    public static void startLoginActivity(@NonNull Context context, int intentFlag, Bundle bundle) {
        HijackActivityApi.startActivity(context, createIntent(context, EPassportLoginActivity.class, intentFlag, bundle));
    }

    public static void startSignUpActivity(@NonNull Context context) {
        HijackActivityApi.startActivity(context, createIntent(context, EPassportSignUpActivity.class, -1));
    }

    public static void startLoginSignupActivity(@NonNull Context context) {
        HijackActivityApi.startActivity(context, createIntent(context, EPassportLoginOrSignUpActivity.class, -1));
    }

    @NonNull
    private static Intent createIntent(@NonNull Context context, Class<? extends Activity> cls, int intentFlag) {
        return createIntent(context, cls, intentFlag, null);
    }

    @NonNull
    private static Intent createIntent(@NonNull Context context, Class<? extends Activity> cls, int intentFlag, Bundle bundle) {
        // The bundle is copied into the intent's extras only when it is non-null, so the no-bundle
        // overload adds no extras.
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // -1 is the marker for "no flags". Any other value goes through setFlags, which replaces
        // every flag on the intent rather than adding to it.
        if (-1 != intentFlag) {
            intent.setFlags(intentFlag);
        }
        return intent;
    }

    /**
     * Logout is handed to LogoutRequest, and the outcome reaches the caller only through
     * logoutCallback.
     */
    public static void logout(@NonNull Context context, @NonNull ILogoutCallback logoutCallback) {
        LogoutRequest.logout(logoutCallback);
    }

    public static void setDebug(boolean isDebug) {
        EPassportSdkManager.sIsDebug = isDebug;
    }

    public static boolean isDebug() {
        return sIsDebug;
    }

    /**
     * 直接改变host，越界的 type 按 0 处理
     */
    public static void setEnv(int type) {
        // Clamps bad input to host index 0. For example, a type of -3 or a type equal to
        // hosts.length both become 0, giving http and hosts[0].
        if (type < 0 || type >= EnvInfoHelper.hosts.length) {
            type = 0;
        }
        // Only type 4 uses https, and only if the hosts array has more than four entries; every
        // other index uses http.
        EPassportEnv.INSTANCE.setScheme((type == 4) ? "https" : "http");
        EPassportEnv.INSTANCE.setHost(EnvInfoHelper.hosts[type]);
        EPassportEnv.INSTANCE.setEnvType(type);
        YodaVerificationProvider.setEnv(type);
    }

    /**
     * @param env 泳道环境 url，取其中的 scheme 和 host
     */
    public static void setLaneEnv(String env) {
        // An empty url leaves the current scheme, host and env type unchanged.
        if (TextUtils.isEmpty(env)) return;
        Uri uri = Uri.parse(env);
        if (uri == null) return;
        EPassportEnv.INSTANCE.setScheme(TextUtils.isEmpty(uri.getScheme()) ? "http" : uri.getScheme());
        EPassportEnv.INSTANCE.setHost(TextUtils.isEmpty(uri.getHost()) ? EnvInfoHelper.hosts[1] : uri.getHost());
        YodaVerificationProvider.setEnv(1);
    }

    /**
     * 免密登录
     */
    public static void noSecretLogin(Context context, String mtAppToken, INoSecretGetAccountInfoCallback callback) {
        // Invalid input returns silently, without calling the callback, so the caller gets neither
        // success nor error.
        if (TextUtils.isEmpty(mtAppToken) || context == null) {
            return;
        }
        // The request runs on the io scheduler and the result is delivered on the Android main
        // thread, so both callbacks run on the UI thread.
        EpassportBaseApiService.getInstance().noSecretLoginAccountInfo(mtAppToken)
                .compose(RxTransformer.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(noSecretDataModelEPassportApiResponse -> {
                    // A null response or null data ends the call with no callback.
                    if (noSecretDataModelEPassportApiResponse == null || noSecretDataModelEPassportApiResponse.getData() == null) {
                        return;
                    }
                    // needVerity is copied even when bizAccount is null; in that case the saved
                    // model simply has no business account.
                    TokenBaseModel model = new TokenBaseModel();
                    model.setNeedVerity(noSecretDataModelEPassportApiResponse.getData().getNeedVerity());
                    NoSecretDataModel.NoSecretAccountInfo bizAccount = noSecretDataModelEPassportApiResponse.getData().getBizAccount();
                    if (bizAccount != null) {
                        AccountInfo accountInfo = new AccountInfo();
                        //model值获取
                        accountInfo.setId(bizAccount.getId());
                        accountInfo.setLogin(bizAccount.getLogin());
                        accountInfo.setName(bizAccount.getName());
                        accountInfo.setContact(bizAccount.getContact());
                        // The account's login phone is stored as the masked mobile that
                        // getMaskMobile later returns.
                        accountInfo.setMaskMobile(bizAccount.getLoginPhone());
                        model.setBizAcct(accountInfo);
                    }
                    // The account model is saved before the token, and the token saved is the
                    // caller's mtAppToken, not one taken from the response.
                    EPassportPersistUtil.saveTokenBaseModel(model);
                    EPassportPersistUtil.setAccessToken(mtAppToken);
                    if (callback != null) {
                        callback.onAccountInfoSuccess();
                    }

                }, ths -> {
                    if (callback != null) {
                        callback.onAccountInfoError(ths);
                    }
                });
    }


    /**
     * Shark is switched by toggling the interceptor on EpassportApiManager's shared instance.
     */
    public static void disableShark() {
        EpassportApiManager.getInstance().enableInterceptor();
    }

    public static void enableShark() {
        EpassportApiManager.getInstance().disableInterceptor();
    }

    //异步获取背景图
    public static void requestBgSourcesAsync(@NonNull IGetBgSourcesCallback bgSourcesCallback) {
        // Results arrive only through bgSourcesCallback. getBgSources reads the list already
        // stored in EPassportPersistUtil and does not call this request itself.
        GetBgSourcesRequest.requestBgSources(bgSourcesCallback);
    }

    /**
     * Every account getter reads from EPassportPersistUtil on each call, and nothing is cached in
     * this class.
     */
    public static String getLogin() {
        return EPassportPersistUtil.getLogin();
    }

    //获取当前账号信息
    public static User getAccount() {
        return EPassportPersistUtil.getCurrentUser();
    }

    //获取所有账号信息
    public static Map<String, User> getAllAccounts() {
        return EPassportPersistUtil.getAllRelatedUsers();
    }

    public static String getContact() {
        return EPassportPersistUtil.getContact();
    }

    public static String getBizName() {
        return EPassportPersistUtil.getName();
    }

    public static List<Integer> getBgSources() {
        return EPassportPersistUtil.getBgSources();
    }

    public static String getMaskMobile() {
        return EPassportPersistUtil.getMaskMobile();
    }

    /**
     * 切换登录账号
     */
    public static void switchUser(User user) {
        // Account switching is delegated to EPassportPersistUtil, so getAccount, getToken and the
        // other getters then read whatever state it leaves for the new user.
        EPassportPersistUtil.switchUser(user);
    }

    public static TokenBaseModel getTokenBaseModel() {
        return EPassportPersistUtil.getTokenBaseModel();
    }

    public static void setTokenBaseModel(TokenBaseModel tokenBaseModel) {
        EPassportPersistUtil.saveTokenBaseModel(tokenBaseModel);
    }

    public static void setAccount(User user) {
        EPassportPersistUtil.saveUser(user);
    }

    /**
     * Stores a raw token string, while setAccessToken stores a whole AccessToken object through a
     * separate persist call.
     */
    public static void setToken(String accessToken) {
        EPassportPersistUtil.setAccessToken(accessToken);
    }

    public static void setAccessToken(AccessToken accessToken) {
        EPassportPersistUtil.saveAccessToken(accessToken);
    }

    /**
     * The swimlane value is only kept in memory here and does not change EPassportEnv; setLaneEnv
     * is the method that changes the host.
     */
    public static String getSwimLane(){
        return sSwimlane;
    }

    public static void setSwimLane(String swimlane){
        sSwimlane = swimlane;
    }
}
