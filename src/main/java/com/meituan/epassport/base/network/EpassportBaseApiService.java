/*
 * Singleton front for the Retrofit-generated IEpassportBaseApi. Each method fetches the proxy
 * through EpassportApiManager and returns its Observable passed through ObservableUtil.wrap.
 * getApi calls getService on every request, so the manager's NV call mode is re-evaluated each
 * time a request is built. The class itself holds no per-request state.
 */
package com.meituan.epassport.base.network;

import com.meituan.epassport.base.login.model.LogoutResult;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.NoSecretDataModel;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.RefreshToken;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.utils.LogUtils;
import com.meituan.epassport.base.utils.ObservableUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.Observable;

public class EpassportBaseApiService implements IEpassportBaseApi {

    /**
     * volatile works with the double-checked locking in getInstance so other threads never see a
     * partly built instance.
     */
    public static volatile EpassportBaseApiService instance;

    public static EpassportBaseApiService getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5473335)) {
            return (EpassportBaseApiService) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect,
                    5473335);
        }
        // The outer check skips locking once the instance exists. The inner check stops a thread
        // that waited on the lock from building a second instance, so the version log line is
        // printed once.
        if (null == instance) {
            synchronized (EpassportBaseApiService.class) {
                if (null == instance) {
                    instance = new EpassportBaseApiService();
                    LogUtils.log("EpassportBaseApiService", "sdk version name:7.16.0");
                }
            }
        }
        return instance;
    }

    /**
     * Deliberately not cached in a field. Going through getService each time applies whatever
     * interceptor and NV choice is current at that moment.
     */
    private IEpassportBaseApi getApi() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9784067)) {
            return (IEpassportBaseApi) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9784067);
        }
        return EpassportApiManager.getInstance().getService(IEpassportBaseApi.class);
    }

    @Override
    public Observable<EPassportApiResponse<TokenBaseModel>> accountSignUp(Map<String, String> p) {
        // If PatchProxy claims this method id, its result is cast and returned, and the real
        // request is never built.
        if (PatchProxy.isSupport(new Object[]{p}, this, changeQuickRedirect, 7671288)) {
            return (Observable<EPassportApiResponse<TokenBaseModel>>) PatchProxy.accessDispatch(new Object[]{p}, this, changeQuickRedirect, 7671288);
        }
        // Every override below follows this shape: the optional dispatch, then the same-named
        // proxy method called with its argument unchanged, wrapped by ObservableUtil. This class
        // passes the parameter map through without reading or validating it.
        return ObservableUtil.wrap(getApi().accountSignUp(p));
    }

    @Override
    public Observable<EPassportApiResponse<TokenBaseModel>> accountLogin(Map<String, String> p) {
        if (PatchProxy.isSupport(new Object[]{p}, this, changeQuickRedirect, 2507663)) {
            return (Observable<EPassportApiResponse<TokenBaseModel>>) PatchProxy.accessDispatch(new Object[]{p}, this, changeQuickRedirect, 2507663);
        }
        return ObservableUtil.wrap(getApi().accountLogin(p));
    }

    @Override
    public Observable<EPassportApiResponse<MobileSwitchResponse>> mobileLogin(Map<String, String> p) {
        if (PatchProxy.isSupport(new Object[]{p}, this, changeQuickRedirect, 9073209)) {
            return (Observable<EPassportApiResponse<MobileSwitchResponse>>) PatchProxy.accessDispatch(new Object[]{p}, this, changeQuickRedirect, 9073209);
        }
        return ObservableUtil.wrap(getApi().mobileLogin(p));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> sendLoginSmsCode(Map<String, String> p) {
        if (PatchProxy.isSupport(new Object[]{p}, this, changeQuickRedirect, 10274778)) {
            return (Observable<EPassportApiResponse<NormalResponse>>) PatchProxy.accessDispatch(new Object[]{p}, this, changeQuickRedirect, 10274778);
        }
        return ObservableUtil.wrap(getApi().sendLoginSmsCode(p));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> sendSignUpSmsCode(Map<String, String> p) {
        if (PatchProxy.isSupport(new Object[]{p}, this, changeQuickRedirect, 14659097)) {
            return ((Observable<EPassportApiResponse<NormalResponse>>) PatchProxy.accessDispatch(new Object[]{p}, this, changeQuickRedirect, 14659097));
        }
        return ObservableUtil.wrap(getApi().sendSignUpSmsCode(p));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> sendLoginVoiceCode(Map<String, String> p) {
        if (PatchProxy.isSupport(new Object[]{p}, this, changeQuickRedirect, 2980733)) {
            return ((Observable<EPassportApiResponse<NormalResponse>>) PatchProxy.accessDispatch(new Object[]{p}, this, changeQuickRedirect, 2980733));
        }
        return ObservableUtil.wrap(getApi().sendLoginVoiceCode(p));
    }

    @Override
    public Observable<EPassportApiResponse<RefreshToken>> refreshToken(Map<String, String> p) {
        if (PatchProxy.isSupport(new Object[]{p}, this, changeQuickRedirect, 13213012)) {
            return ((Observable<EPassportApiResponse<RefreshToken>>) PatchProxy.accessDispatch(new Object[]{p}, this, changeQuickRedirect, 13213012));
        }
        return ObservableUtil.wrap(getApi().refreshToken(p));
    }

    @Override
    public Observable<EPassportApiResponse<LogoutResult>> logout(Map<String, String> p) {
        if (PatchProxy.isSupport(new Object[]{p}, this, changeQuickRedirect, 8491675)) {
            return ((Observable<EPassportApiResponse<LogoutResult>>) PatchProxy.accessDispatch(new Object[]{p}, this, changeQuickRedirect, 8491675));
        }
        return ObservableUtil.wrap(getApi().logout(p));
    }

    @Override
    public Observable<EPassportApiResponse<TokenBaseModel>> getBgSources(String token) {
        if (PatchProxy.isSupport(new Object[]{token}, this, changeQuickRedirect, 3300438)) {
            return ((Observable<EPassportApiResponse<TokenBaseModel>>) PatchProxy.accessDispatch(new Object[]{token}, this, changeQuickRedirect, 3300438));
        }
        return ObservableUtil.wrap(getApi().getBgSources(token));
    }

    @Override
    public Observable<EPassportApiResponse<NoSecretDataModel>> noSecretLoginAccountInfo(String token) {
        if (PatchProxy.isSupport(new Object[]{token}, this, changeQuickRedirect, 5766229)) {
            return ((Observable<EPassportApiResponse<NoSecretDataModel>>) PatchProxy.accessDispatch(new Object[]{token}, this, changeQuickRedirect, 5766229));
        }
        return ObservableUtil.wrap(getApi().noSecretLoginAccountInfo(token));
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
