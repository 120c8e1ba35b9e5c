package com.meituan.passport.api;

import com.meituan.passport.pojo.User;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/** The passport server's login calls. */
public interface PassportApi {
    /** Password login: the signed-in user with its token. */
    @FormUrlEncoded
    @POST("v1/user/login")
    Observable<User> login(@FieldMap Map<String, Object> params);
}
