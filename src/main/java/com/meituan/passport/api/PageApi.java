package com.meituan.passport.api;

import com.meituan.android.yoda.bean.YodaResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/** The page data of a login's request code: data.action says "login" or "signup". */
public interface PageApi {
    @FormUrlEncoded
    @POST("v1/user/login/page")
    Observable<YodaResult> getPageData(@Field("requestCode") String requestCode, @Field("yodaRequestCode") String yodaRequestCode,
                                       @Field("yodaResponseCode") String yodaResponseCode);
}
