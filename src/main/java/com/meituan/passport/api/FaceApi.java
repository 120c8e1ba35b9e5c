package com.meituan.passport.api;

import com.meituan.passport.pojo.response.FaceCollectResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/** The passport server's face-collection call. */
public interface FaceApi {
    /** Whether the signed-in user (token) is asked for a face photo from this source. */
    @FormUrlEncoded
    @POST("v1/user/face/collect")
    Observable<FaceCollectResult> faceCollect(@Field("token") String token, @Field("source") Integer source,
                                              @Field("ticket") String ticket, @Field("state") String state);
}
