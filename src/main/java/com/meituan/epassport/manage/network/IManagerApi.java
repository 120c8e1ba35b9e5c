/*
 * Retrofit declarations of the server endpoints that the management features call. Each method
 * maps to one path. Most post a url-encoded form built from a map, and a few take a query, a
 * single field or a multipart file instead. Every call returns an rx Observable of
 * EPassportApiResponse wrapping the typed data, and as with Retrofit's rx calls, the request is
 * made only once something subscribes. The presenters add RxTransformer.responseTransformer and
 * choose the threads. The paths group into the current account and its password, the old and new
 * phone, find password, find account with customer verification, devices, and customer details.
 */
package com.meituan.epassport.manage.network;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.manage.forgot.model.AccInfo;
import com.meituan.epassport.manage.forgot.model.BizAccountInfo;
import com.meituan.epassport.manage.forgot.model.PhoneInfo;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customer.model.LegalPersonInfo;
import com.meituan.epassport.manage.customer.model.LegalPersonResultInfo;
import com.meituan.epassport.manage.customer.model.QualificationTypesInfo;
import com.meituan.epassport.manage.customer.model.RecognizeLicenseInfo;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.customerv2.model.CategoryInfo;
import com.meituan.epassport.manage.device.model.DeviceLogInfo;
import com.meituan.epassport.manage.device.model.DeviceManageInfo;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.Map;

import rx.Observable;

/** The account server's calls that the management screens use (password, phone binding, find password). */
public interface IManagerApi {
    /**
     * This is the only GET and the only query parameter: the token travels as accessToken in the
     * URL. The device calls send the same key as a form field instead.
     */
    @GET("/bizapi/manage/currentAccount")
    Observable<EPassportApiResponse<BizAccountInfo>> getCurrentAccountInfo(@Query("accessToken") String token);

    @FormUrlEncoded
    @POST("/bizapi/manage/resetPassword")
    Observable<EPassportApiResponse<NormalResponse>> resetPassword(@FieldMap Map<String, String> p);

    @FormUrlEncoded
    @POST("/bizapi/manage/modifyAccountInfo")
    Observable<EPassportApiResponse<NormalResponse>> modifyAccountInfo(@FieldMap Map<String, String> p);

    /**
     * The binding calls and the four old-phone and new-phone calls below all answer with only a
     * NormalResponse, so callers learn success or failure but get no data.
     */
    @FormUrlEncoded
    @POST("/bizverify/manage/sendBindSmsCode")
    Observable<EPassportApiResponse<NormalResponse>> sendBindSmsCode(@FieldMap Map<String, String> p);

    @FormUrlEncoded
    @POST("/bizapi/manage/mobileBind")
    Observable<EPassportApiResponse<NormalResponse>> mobileBind(@FieldMap Map<String, String> p);

    /**
     * The old phone and the new phone each have one send call and one verify call, four calls in
     * all.
     */
    @FormUrlEncoded
    @POST("/bizverify/manage/sendOldMobileSmsCode")
    Observable<EPassportApiResponse<NormalResponse>> sendOldMobileSmsCode(@FieldMap Map<String, String> p);

    @FormUrlEncoded
    @POST("/bizverify/manage/verifyOldMobile")
    Observable<EPassportApiResponse<NormalResponse>> verifyOldMobile(@FieldMap Map<String, String> p);

    @FormUrlEncoded
    @POST("/bizverify/manage/sendNewMobileSmsCode")
    Observable<EPassportApiResponse<NormalResponse>> sendNewMobileSmsCode(@FieldMap Map<String, String> p);

    @FormUrlEncoded
    @POST("/bizapi/manage/verifyNewMobile")
    Observable<EPassportApiResponse<NormalResponse>> verifyNewMobile(@FieldMap Map<String, String> p);

    /**
     * This is the only findPassword call that returns data, a PhoneInfo. The other three
     * findPassword calls return NormalResponse.
     */
    @FormUrlEncoded
    @POST("/bizapi/findPassword/maskMobile")
    Observable<EPassportApiResponse<PhoneInfo>> findPasswordGetMaskMobile(@FieldMap Map<String, String> p);

    @FormUrlEncoded
    @POST("/bizverify/findPassword/sendSms")
    Observable<EPassportApiResponse<NormalResponse>> findPasswordSendSms(@FieldMap Map<String, String> p);

    @FormUrlEncoded
    @POST("/bizverify/findPassword/verifySms")
    Observable<EPassportApiResponse<NormalResponse>> findPasswordVerifySms(@FieldMap Map<String, String> p);

    @FormUrlEncoded
    @POST("/bizapi/findPassword/resetPassword")
    Observable<EPassportApiResponse<NormalResponse>> findPasswordResetPassword(@FieldMap Map<String, String> p);

    /**
     * Among the findAccount calls, only accountList returns an AccInfo. The sendSms and
     * resetPassword calls next to it return NormalResponse.
     */
    @FormUrlEncoded
    @POST("/bizverify/findAccount/sendSms")
    Observable<EPassportApiResponse<NormalResponse>> findAccAndPasswordSendSms(@FieldMap Map<String, String> p);

    @FormUrlEncoded
    @POST("/bizapi/findAccount/accountList")
    Observable<EPassportApiResponse<AccInfo>> findAccAndPasswordGetAccountList(@FieldMap Map<String, String> p);

    @FormUrlEncoded
    @POST("/bizapi/findAccount/resetPassword")
    Observable<EPassportApiResponse<NormalResponse>> findAccAndPasswordResetPassword(@FieldMap Map<String, String> p);
    /**
     * Returns a CategoryInfo. The three calls after it all return CustomerAccountInfo, so one type
     * serves both the account lists and the request code.
     */
    @FormUrlEncoded
    @POST("/bizapi/findAccount/category")
    Observable<EPassportApiResponse<CategoryInfo>> getFindCategory(@FieldMap Map<String, String> p);

    @FormUrlEncoded
    @POST("/bizapi/findAccount/customerAccounts")
    Observable<EPassportApiResponse<CustomerAccountInfo>> getCustomerAcctInfos(@FieldMap Map<String, String> p);

    @FormUrlEncoded
    @POST("/bizapi/findAccount/customerAccountsByLogin")
    Observable<EPassportApiResponse<CustomerAccountInfo>> getCustomerAcctInfosByAcc(@FieldMap Map<String, String> p);

    @FormUrlEncoded
    @POST("/bizapi/findAccount/requestCode")
    Observable<EPassportApiResponse<CustomerAccountInfo>> getRequestCode(@FieldMap Map<String, String> p);

    @FormUrlEncoded
    @POST("/bizapi/findAccount/verify")
    Observable<EPassportApiResponse<NormalResponse>> getFindVerify(@FieldMap Map<String, String> p);

    @FormUrlEncoded
    @POST("/bizverify/findAccount/sendCustomerSms")
    Observable<EPassportApiResponse<NormalResponse>> sendCustomerSmsCode(@FieldMap Map<String, String> p);

    /**
     * submitVerifiyInfo, submitNewPhone and infoSubmit are the three calls that take Map<String,
     * Object>, so callers can put values that are not strings. Every other form call takes a
     * string map.
     */
    @FormUrlEncoded
    @POST("/bizapi/findAccount/submitVerify")
    Observable<EPassportApiResponse<NormalResponse>> submitVerifiyInfo(@FieldMap Map<String, Object> p);

    @FormUrlEncoded
    @POST("/bizapi/findAccount/eLicense")
    Observable<EPassportApiResponse<NormalResponse>> getELicense(@FieldMap Map<String, String> p);

    @FormUrlEncoded
    @POST("/bizverify/findAccount/sendNewPhoneSms")
    Observable<EPassportApiResponse<NormalResponse>> sendNewPhoneSmsCode(@FieldMap Map<String, String> p);

    @FormUrlEncoded
    @POST("/bizapi/findAccount/submitNewPhone")
    Observable<EPassportApiResponse<NormalResponse>> submitNewPhone(@FieldMap Map<String, Object> p);

    /**
     * This is the only multipart call. The file goes up as one MultipartBody.Part, and the answer
     * is typed UploadFileInfo.
     */
    @Multipart
    @POST("/bizapi/findAccount/uploadFile")
    Observable<EPassportApiResponse<UploadFileInfo>> uploadFile(@Part MultipartBody.Part file);

    /**
     * The two device list calls both send the paging form from DevicePresenter.page, while kick
     * sends accessToken and uuid. Only kick returns no data.
     */
    @FormUrlEncoded
    @POST("/bizapi/device/loginDevices")
    Observable<EPassportApiResponse<DeviceManageInfo>> getLoginDevices(@FieldMap Map<String, String> p);

    @FormUrlEncoded
    @POST("/bizapi/device/kick")
    Observable<EPassportApiResponse<NormalResponse>> kickDevice(@FieldMap Map<String, String> p);

    @FormUrlEncoded
    @POST("/bizapi/device/loginLogs")
    Observable<EPassportApiResponse<DeviceLogInfo>> getLoginLogs(@FieldMap Map<String, String> p);

    @FormUrlEncoded
    @POST("/bizapi/customer/qualificationTypes")
    Observable<EPassportApiResponse<QualificationTypesInfo>> getQualificationTypes(@FieldMap Map<String, String> p);

    @FormUrlEncoded
    @POST("/bizapi/customer/submit")
    Observable<EPassportApiResponse<NormalResponse>> infoSubmit(@FieldMap Map<String, Object> p);

    @FormUrlEncoded
    @POST("/bizapi/customer/legalPerson")
    Observable<EPassportApiResponse<LegalPersonInfo>> getLegalPersonInfo(@Field("requestCode") String requestCode);

    @FormUrlEncoded
    @POST("/bizapi/customer/verifyLegalPerson")
    Observable<EPassportApiResponse<LegalPersonResultInfo>> verifyLegalPersonInfo(@FieldMap Map<String, String> p);

    @FormUrlEncoded
    @POST("/bizapi/customer/recognizeLicense")
    Observable<EPassportApiResponse<RecognizeLicenseInfo>> recognizeLicense(@FieldMap Map<String, String> p);

    /**
     * Posts to the customer setPassword path and returns only a NormalResponse.
     */
    @FormUrlEncoded
    @POST("/bizapi/customer/setPassword")
    Observable<EPassportApiResponse<NormalResponse>> verifyPassword(@FieldMap Map<String, String> p);
}
