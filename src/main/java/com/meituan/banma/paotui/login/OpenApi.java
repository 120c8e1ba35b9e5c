/*
 * Declares a Retrofit-style call that posts the new password, its confirmation and the current
 * password as form fields to /user/settings/{token}, with the token placed in the path, and emits
 * the returned User through an rx Observable.
 */
package com.meituan.banma.paotui.login;

import com.meituan.passport.pojo.User;
import com.sankuai.meituan.retrofit2.http.AUTODOWNGRADE;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Path;

import rx.Observable;

public interface OpenApi {
    @FormUrlEncoded
    @AUTODOWNGRADE
    @POST("/user/settings/{token}")
    Observable<User> modifyPassword(@Path("token") String token, @Field("password") String password, @Field("password2") String confirmPassword, @Field("currentpassword") String currentPassword);
}
