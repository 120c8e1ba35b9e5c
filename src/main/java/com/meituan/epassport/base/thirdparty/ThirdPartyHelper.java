package com.meituan.epassport.base.thirdparty;

import com.meituan.epassport.base.network.model.EPassportApiResponse;

import java.util.Map;

import rx.Observable;

/**
 * Whether a third-party login module (WeChat, national identity, mini program) is present. This
 * app ships none: until a module hands in its provider, every third-party way reports off and a
 * bind call fails.
 */
public class ThirdPartyHelper {
    private static final IThirdPartyInterface UNAVAILABLE = new IThirdPartyInterface() {
        @Override
        public Observable<EPassportApiResponse<Object>> bindWechat(Map<String, String> params) {
            return unavailable();
        }

        @Override
        public Observable<EPassportApiResponse<Object>> bindNation(Map<String, String> params) {
            return unavailable();
        }

        @Override
        public Observable<EPassportApiResponse<Object>> bindThirdParty(Map<String, String> params) {
            return unavailable();
        }

        @Override
        public Observable<EPassportApiResponse<Object>> bindCtDid(Map<String, String> params) {
            return unavailable();
        }
    };

    static <T> Observable<T> unavailable() {
        return Observable.error(new IllegalStateException("no third-party login module"));
    }

    /** The third-party module's provider, once one hands itself in. */
    private static IThirdPartyProvider provider;

    public static void setProvider(IThirdPartyProvider module) {
        provider = module;
    }

    public static boolean isAvailable() {
        return provider != null;
    }

    public static boolean isThirdPartyEnabled() {
        return false;
    }

    public static boolean isWxLoginEnabled() {
        return false;
    }

    public static boolean isNationLoginEnabled() {
        return false;
    }

    public static boolean isShowOtherLogin() {
        return false;
    }

    public static boolean getThirdPartyOption() {
        return false;
    }

    public static IThirdPartyInterface getInstance() {
        return UNAVAILABLE;
    }

    public static IThirdPartyInterface getThirdPartyInterface() {
        return UNAVAILABLE;
    }

    /** Null while no module handed itself in. */
    public static IThirdPartyProvider getProvider() {
        return provider;
    }
}
