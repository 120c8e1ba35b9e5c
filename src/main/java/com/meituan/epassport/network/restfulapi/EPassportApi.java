/*
 * Declares the account service's HTTP endpoints as Retrofit methods: login by password or phone,
 * SMS and voice verification codes, sign-up, account lookup, password reset, phone binding, token
 * refresh, business info and logout. Form-encoded POSTs send every entry of the supplied map as a
 * body field, and GETs send their map as query parameters. Every method except getCaptcha returns
 * an RxJava Observable of a BizApiResponse whose type argument names the expected payload, so
 * callers check isSuccess or the Error before using data. getCaptcha returns the raw ResponseBody
 * unparsed.
 */
package com.meituan.epassport.network.restfulapi;

import com.meituan.epassport.manage.forgot.model.BizInfoResult;
import com.meituan.epassport.base.login.model.LogoutResult;
import com.meituan.epassport.base.network.model.RefreshToken;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.manage.forgot.model.AccInfo;
import com.meituan.epassport.modules.password.model.PhoneInfo;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Every path starts with a slash, so Retrofit resolves it from the host root and drops any path
 * segments of the base URL. Nothing is sent when a method is called; the request runs once the
 * returned Observable is subscribed. Field and query names come entirely from the maps callers
 * build, and a null key or value in such a map makes Retrofit throw instead of sending. getCaptcha
 * sends the token as captcha_v_token and the int event as verify_event, while getBizInfo and
 * logout take no arguments.
 */
public interface EPassportApi {

    //登录
    @FormUrlEncoded
    @POST("/bizapi/loginv3")
    Observable<BizApiResponse<User>> loginByPassword(@FieldMap Map<String, String> fieldMap);

    //手机号登录
    @FormUrlEncoded
    @POST("/bizapi/mobileloginv3")
    Observable<BizApiResponse<User>> loginByMobile(@FieldMap Map<String, String> fieldMap);

    //发送手机登录短信验证码
    @FormUrlEncoded
    @POST("/bizverify/sendMobileLoginSms")
    Observable<BizApiResponse<SendSmsResult>> sendMobileLoginSms(@FieldMap Map<String, String> fieldMap);

    //发送手机登录短信验证码V2
    @FormUrlEncoded
    @POST("/bizverify/sendMobileLoginSmsV2")
    Observable<BizApiResponse<SendSmsResult>> sendMobileLoginSmsV2(@FieldMap Map<String, String> fieldMap);

    //发送语音验证码
    @FormUrlEncoded
    @POST("/bizverify/sendMobileLoginVoiceCode")
    Observable<BizApiResponse<SendSmsResult>> sendMobileLoginVoiceCode(@FieldMap Map<String, String> fieldMap);

    //通过语音验证码登录
    @FormUrlEncoded
    @POST("/bizapi/mobileLoginViaVoiceV2")
    Observable<BizApiResponse<User>> loginByMobileVoiceV2(@FieldMap Map<String, String> fieldMap);

    //通过手机号注册一个账号
    @FormUrlEncoded
    @POST("/bizapi/mobilesignup")
    Observable<BizApiResponse<User>> signUpByMobile(@FieldMap Map<String, String> fieldMap);

    //根据手机号获得账号列表
    @GET("/findaccount/listbymobile")
    Observable<BizApiResponse<AccInfo>> listAccountsByMobile(@QueryMap Map<String, String> queryMap);

    //获得掩码手机号
    @GET("/findaccount/maskmobileV2")
    Observable<BizApiResponse<PhoneInfo>> getMaskMobile(@QueryMap Map<String, String> queryMap);

    //发送账号短信验证码
    @FormUrlEncoded
    @POST("/bizverify/sendAccountSmsCode")
    Observable<BizApiResponse<PhoneResult>> sendAccountSmsCode(@FieldMap Map<String, String> fieldMap);

    //发送账号短信验证码V2
    @FormUrlEncoded
    @POST("/bizverify/sendAccountSmsV2")
    Observable<BizApiResponse<PhoneResult>> sendAccountSmsV2(@FieldMap Map<String, String> fieldMap);

    //校验账号短信验证码
    @FormUrlEncoded
    @POST("/bizverify/verifyAccountSmsCode")
    Observable<BizApiResponse<PhoneResult>> verifyAccountSmsCode(@FieldMap Map<String, String> fieldMap);

    //重置密码
    @FormUrlEncoded
    @POST("/findaccount/resetpassword")
    Observable<BizApiResponse<PhoneResult>> resetPassword(@FieldMap Map<String, String> fieldMap);

    //发送短信验证码
    @FormUrlEncoded
    @POST("/bizverify/sendSmsCode")
    Observable<BizApiResponse<PhoneResult>> sendSmsCode(@FieldMap Map<String, String> fieldMap);

    //发送短信验证码V2
    @FormUrlEncoded
    @POST("/bizverify/sendSmsCodeV2")
    Observable<BizApiResponse<PhoneResult>> sendSmsCodeV2(@FieldMap Map<String, String> fieldMap);

    //校验短信验证码
    @FormUrlEncoded
    @POST("/bizverify/verifySmsCode")
    Observable<BizApiResponse<PhoneResult>> verifySmsCode(@FieldMap Map<String, String> fieldMap);

    //重置登录
    @FormUrlEncoded
    @POST("/bizapi/resetlogin")
    Observable<BizApiResponse<IntResult>> resetLogin(@FieldMap Map<String, String> fieldMap);

    //重置biz密码
    @FormUrlEncoded
    @POST("/bizapi/resetpassword")
    Observable<BizApiResponse<IntResult>> resetPasswordByBiz(@FieldMap Map<String, String> fieldMap);

    //获取验证码图片
    @GET("/bizverify/captcha")
    Observable<ResponseBody> getCaptcha(@Query("captcha_v_token") String token, @Query("verify_event") int eventType);

    //注册接口v3
    @FormUrlEncoded
    @POST("/bizapi/signupv3")
    Observable<BizApiResponse<User>> signUpV3(@FieldMap Map<String, String> fieldMap);

    //注册接口v4
    @FormUrlEncoded
    @POST("/bizapi/signupv4")
    Observable<BizApiResponse<User>> signUpV4(@FieldMap Map<String, String> fieldMap);

    //发送已登录账号短信验证码
    @FormUrlEncoded
    @POST("/bizverify/sendLoggedInAccountSmsCode")
    Observable<BizApiResponse<PhoneResult>> sendLoggedInAccountSmsCode(@FieldMap Map<String, String> fieldMap);

    //校验已登录账号短信验证码
    @FormUrlEncoded
    @POST("/bizverify/verifyLoggedInAccountSmsCode")
    Observable<BizApiResponse<PhoneResult>> verifyLoggedInAccountSmsCode(@FieldMap Map<String, String> fieldMap);

    //绑定手机
    @FormUrlEncoded
    @POST("/bizapi/bindmobile")
    Observable<BizApiResponse<PhoneResult>> bindMobile(@FieldMap Map<String, String> fieldMap);

    //登录v5
    @FormUrlEncoded
    @POST("/bizapi/loginv5")
    Observable<BizApiResponse<User>> loginV5(@FieldMap Map<String, String> fieldMap);

    //获取biz信息
    @GET("/bizapi/bizinfo")
    Observable<BizApiResponse<BizInfoResult>> getBizInfo();

    //刷新Token
    @FormUrlEncoded
    @POST("/bizapi/refreshtoken")
    Observable<BizApiResponse<RefreshToken>> refreshToken(@FieldMap Map<String, String> fieldMap);

    //登出
    @POST("/bizapi/logout")
    Observable<BizApiResponse<LogoutResult>> logout();

    //修改biz信息
    @FormUrlEncoded
    @POST("/bizapi/bizmodify")
    Observable<BizApiResponse<IntResult>> modifyBizInfo(@FieldMap Map<String, String> fieldMap);

}
