package com.meituan.passport.api;

import com.meituan.passport.pojo.Result;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/** The passport server's calls for a user who is not signed in: resetting a locked account's password, retrieving a forgotten one. */
public interface OpenApi {
    /** Resets the password of the account (login): the new session's token. */
    @FormUrlEncoded
    @POST("v1/user/password/reset")
    Observable<Result> resetPassword(@Field("login") String user, @Field("password") String password,
                                     @Field("password2") String password2, @Field("captcha_id") String captchaId,
                                     @Field("captcha_code") String captchaCode);

    /** The same, for an account the risk check asked to verify: code is the code texted to its mobile. */
    @FormUrlEncoded
    @POST("v1/user/password/reset")
    Observable<Result> riskResetPassword(@Field("login") String user, @Field("password") String password,
                                         @Field("password2") String password2, @Field("captcha_id") String captchaId,
                                         @Field("captcha_code") String captchaCode, @Field("code") String code);

    /** Sets a new password (typed twice) for the account of the mobile whose texted code was checked (the check's codes). */
    @FormUrlEncoded
    @POST("v1/user/password/retrieve")
    Observable<Result> retrievePassword(@Field("mobile") String mobile, @Field("countrycode") String countryCode,
                                        @Field("requestCode") String requestCode, @Field("responseCode") String responseCode,
                                        @Field("password") String password, @Field("password2") String password2);
}
