package com.meituan.passport.api;

import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.User;
import com.meituan.passport.sso.SSOInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/** The passport server's account calls. */
public interface AccountApi {
    /** Joins the account that just logged in (token) with the user's other account (userToken). */
    @FormUrlEncoded
    @POST("v1/user/union")
    Observable<Result<User>> unionUser(@Field("userToken") String userToken, @Field("token") String token,
                                       @Field("loginType") String loginType);

    /** The account behind another app's token, for offering a login with it. */
    @FormUrlEncoded
    @POST("v1/user/sso/info")
    Observable<SSOInfo> shareLoginV2(@Field("token") String token, @Field("fingerprint") String fingerprint,
                                     @Field("uuid") String uuid);
}
