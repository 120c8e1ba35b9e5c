package com.meituan.passport.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.converter.PassportObservableLoader;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.handler.Handler;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.exception.UnknownApiExceptionHandler;
import com.meituan.passport.handler.exception.UnknownExceptionHandler;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.YodaCodeInfo;

import com.meituan.passport.api.AbsApiFactory;
import com.meituan.passport.api.AddressApi;
import com.meituan.passport.api.PageApi;
import com.meituan.passport.api.PassportApi;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/** The passport server's APIs, at the base URL of the chosen environment. */
public class NetUtils {
    public static final String PASSPORT_API = "https://passport.company.example/user/api/";

    public static AddressApi getAddressApi() {
        return create(AddressApi.class);
    }

    public static PageApi getPageApi() {
        return create(PageApi.class);
    }

    public static PassportApi getPassportApi() {
        return create(PassportApi.class);
    }

    /** The same as getPassportApi(). */
    public static PassportApi getApiService() {
        return getPassportApi();
    }

    /** The client of one of the passport server's APIs. */
    private static <T> T create(Class<T> api) {
        return new AbsApiFactory<T>() {
            @Override
            public Class<T> getApiClass() {
                return api;
            }

            @Override
            public String getBaseUrl(int envType) {
                return PASSPORT_API;
            }
        }.create();
    }

    /**
     * Checks the code texted to the mobile under the request code. On success the callbacks get the
     * check's response code as the data of a Result; a refusal is shown.
     */
    public static void checkSmsCode(Fragment fragment, SuccessCallBacks callbacks, String mobile, String countryCode,
                                    String requestCode, String code) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        Map<String, Object> fields = new HashMap<>();
        fields.put("mobile", mobile);
        fields.put("countrycode", countryCode);
        fields.put("requestCode", requestCode);
        fields.put("code", code);
        Observable<Result<YodaCodeInfo>> check = getPassportApi().verifySmsCode(fields).map(verified -> {
            Result<YodaCodeInfo> result = new Result<>();
            result.data = new YodaCodeInfo();
            result.data.code = verified.responseCode;
            return result;
        });
        load(activity, check, callbacks);
    }

    /** Binds the checked mobile to the signed-in user; the callbacks get the answer with the new token. */
    public static void rebindMobile(SuccessCallBacks<Result> callbacks, Fragment fragment, Mobile mobile, String requestCode,
                                    String responseCode, String ticket) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        String token = UserCenter.getInstance(activity).getUser().token;
        load(activity, getPassportApi().rebindMobile(token, mobile.number, mobile.countryCode, requestCode, responseCode, ticket), callbacks);
    }

    @SuppressWarnings("unchecked")
    private static void load(FragmentActivity activity, Observable<?> request, SuccessCallBacks callbacks) {
        ExceptionHandler shown = (ExceptionHandler) Handler.HandlerBuilder.create()
                .add(new UnknownApiExceptionHandler(activity, null))
                .add(new UnknownExceptionHandler(activity, null)).build();
        PassportObservableLoader.create().setObservable(request).setFragmentManager(activity.getSupportFragmentManager())
                .setExceptionHandler(shown).setSuccessCallBacks(callbacks).load();
    }

    /**
     * Sets the signed-in user's avatar to that of the third-party account that the code (or access
     * token) signs in; the callbacks get the user's new info, the handler a failure.
     */
    public static void updateOAuthAvatar(SuccessCallBacks callbacks, ExceptionHandler handler, FragmentActivity activity,
                                         String code, String accessToken) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("token", UserCenter.getInstance(activity).getUser().token);
        fields.put("type", "weixin");
        fields.put("code", code == null ? "" : code);
        fields.put("accesstoken", accessToken == null ? "" : accessToken);
        PassportObservableLoader.create().setObservable(getPassportApi().updateOAuthAvatar(fields))
                .setFragmentManager(activity.getSupportFragmentManager())
                .setExceptionHandler(handler).setSuccessCallBacks(callbacks).load();
    }
}
