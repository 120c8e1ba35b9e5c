/*
 * Declares the account server's login, sign-up, code-sending, token-refresh, logout and
 * account-lookup calls for Retrofit to turn into HTTP requests. Each POST sends its map as a
 * URL-encoded form, and each GET passes the token as the accessToken query field. Every call
 * returns an rx Observable of the EPassportApiResponse envelope, typed by what its data holds. The
 * paths carry no host: EPassportEnvInterceptor replaces the scheme and host of any request it
 * handles.
 */
package com.meituan.epassport.base.network;

import com.meituan.epassport.base.login.model.LogoutResult;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.NoSecretDataModel;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.RefreshToken;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.Map;

import rx.Observable;

/** The account server's calls that login, sign-up and the session use. */
public interface IEpassportBaseApi {
    /**
     * The map p becomes the form body. EPassportParamsInterceptor keeps a field the form already
     * has, so an accessToken put in p is sent instead of the stored one.
     */
    @FormUrlEncoded
    @POST("/bizapi/accountSignUp")
    Observable<EPassportApiResponse<TokenBaseModel>> accountSignUp(@FieldMap Map<String, String> p);

    @FormUrlEncoded
    @POST("/bizapi/accountLogin")
    Observable<EPassportApiResponse<TokenBaseModel>> accountLogin(@FieldMap Map<String, String> p);

    /**
     * Unlike the other logins, its data is a MobileSwitchResponse, so the answer may hold a list
     * of accounts in place of a token.
     */
    @FormUrlEncoded
    @POST("/bizapi/mobileLogin")
    Observable<EPassportApiResponse<MobileSwitchResponse>> mobileLogin(@FieldMap Map<String, String> p);

    @FormUrlEncoded
    @POST("/bizverify/sendLoginSmsCode")
    Observable<EPassportApiResponse<NormalResponse>> sendLoginSmsCode(@FieldMap Map<String, String> p);

    @FormUrlEncoded
    @POST("/bizverify/sendSignUpSmsCode")
    Observable<EPassportApiResponse<NormalResponse>> sendSignUpSmsCode(@FieldMap Map<String, String> p);

    @FormUrlEncoded
    @POST("/bizverify/sendLoginVoiceCode")
    Observable<EPassportApiResponse<NormalResponse>> sendLoginVoiceCode(@FieldMap Map<String, String> p);

    /**
     * Its data is a RefreshToken wrapping an AccessToken, not a full TokenBaseModel.
     */
    @FormUrlEncoded
    @POST("/bizapi/refreshToken")
    Observable<EPassportApiResponse<RefreshToken>> refreshToken(@FieldMap Map<String, String> p);

    @FormUrlEncoded
    @POST("/bizapi/logout")
    Observable<EPassportApiResponse<LogoutResult>> logout(@FieldMap Map<String, String> p);

    /**
     * In the query branch of EPassportParamsInterceptor, "accessToken=" is already in the URL, so
     * this token is sent and the persisted one is not appended.
     */
    @GET("/bizapi/getBgSources")
    Observable<EPassportApiResponse<TokenBaseModel>> getBgSources(@Query("accessToken") String token);

    @GET("/bizapi/noSecretLoginAccountInfo")
    Observable<EPassportApiResponse<NoSecretDataModel>> noSecretLoginAccountInfo(@Query("accessToken") String token);
}
