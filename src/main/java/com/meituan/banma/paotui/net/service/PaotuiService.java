/*
 * Provides a lazily created, process-wide client for the paotui backend and declares its HTTP
 * endpoints. getService builds the PaotuiNetService implementation through
 * ApiServiceFactory.create2, using the default configuration's url. It stores that instance in a
 * static map, and later calls reuse it. Most endpoints are form-encoded POSTs that take a shared
 * parameter map plus named fields, while picture upload is multipart. Callers get Call objects
 * back and decide how to execute them.
 */
package com.meituan.banma.paotui.net.service;

import com.meituan.banma.paotui.bean.MyLoginResponse;
import com.meituan.banma.paotui.config.ConfigurationManager;
import com.meituan.banma.paotui.feedback.bean.CreateFeedbackResponse;
import com.meituan.banma.paotui.feedback.bean.FeedbackList;
import com.meituan.banma.paotui.feedback.bean.SessionList;
import com.meituan.banma.paotui.feedback.bean.TypeList;
import com.meituan.banma.paotui.feedback.bean.UnreadCount;
import com.meituan.banma.paotui.feedback.bean.UploadImageResult;
import com.meituan.banma.paotui.net.bean.Config;
import com.meituan.banma.paotui.net.bean.ResponseWrapper;
import com.meituan.banma.paotui.net.service.factory.ApiServiceFactory;
import com.meituan.banma.paotui.push.bean.SwitchList;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;

public class PaotuiService {
    /**
     * Robust patch hook: when it is set and PatchProxy reports support for a method's id, that
     * method's body is skipped and the call is routed to the patch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the built service under the single key "paotui_service"; it is only read and written
     * inside the synchronized block in getService.
     */
    private static HashMap<String, Object> cache = new HashMap();

    /**
     * Returns the shared service, creating it on first use. Lookup and creation both run while
     * holding the PaotuiNetService class lock, so two threads calling at once still end up with
     * one instance. Because the instance is cached, the url read from ConfigurationManager at
     * first creation stays in effect even if the default config changes later.
     */
    public static PaotuiNetService getService() {
        // When a patch supporting id 6480 is registered, the patch supplies the service and the
        // cache is neither read nor filled.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6480)) {
            return (PaotuiNetService) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6480);
        }
        PaotuiNetService instance;
        synchronized (PaotuiNetService.class) {
            instance = (PaotuiNetService) cache.get("paotui_service");
            if (instance == null) {
                instance = ApiServiceFactory.create2(PaotuiNetService.class, ConfigurationManager.getInstance().getDefaultConfig().url);
                cache.put("paotui_service", instance);
            }
        }
        return instance;
    }

    public interface PaotuiNetService {
        @FormUrlEncoded
        @POST("app/getConfig")
        Call<ResponseWrapper<Config>> getConfig(@FieldMap HashMap<String, Object> params);

        /**
         * Paging is sent as explicit pageSize and pageNo fields alongside the shared parameters.
         */
        @FormUrlEncoded
        @POST("feedback/list")
        Call<ResponseWrapper<FeedbackList>> getFeedbackList(@FieldMap HashMap<String, Object> params, @Field("pageSize") int pageSize,
                @Field("pageNo") int pageNo);

        @FormUrlEncoded
        @POST("feedback/create")
        Call<ResponseWrapper<CreateFeedbackResponse>> createFeedback(@FieldMap HashMap<String, Object> params, @Field("type") int type,
                @Field("content") String content, @Field("imageUrls") String imageUrls, @Field("deviceType") String deviceType);

        @FormUrlEncoded
        @POST("report/pushAck")
        Call<ResponseWrapper<String>> reportPushAck(@FieldMap HashMap<String, Object> params, @Field("ackMsg") String ackMsg);

        @FormUrlEncoded
        @POST("report/pushToken")
        Call<ResponseWrapper<String>> reportPushToken(@FieldMap HashMap<String, Object> params, @Field("dpmtToken") String dpmtToken,
                @Field("tokenType") int tokenType);

        @FormUrlEncoded
        @POST("feedback/reply")
        Call<ResponseWrapper<String>> replyFeedback(@FieldMap HashMap<String, Object> params, @Field("id") String id,
                @Field("content") String content, @Field("imageUrls") String imageUrls);

        /**
         * The image travels as a prebuilt part, and the account and device values go as separate
         * RequestBody parts rather than a field map. appType and userType are plain ints sent as
         * parts.
         */
        @Multipart
        @POST("common/uploadPicture")
        Call<ResponseWrapper<UploadImageResult>> uploadPicture(@Part MultipartBody.Part image, @Part("osType") RequestBody osType,
                @Part("accountId") RequestBody accountId, @Part("appVersion") RequestBody appVersion,
                @Part("accountToken") RequestBody accountToken, @Part("uuid") RequestBody uuid, @Part("appType") int appType,
                @Part("userType") int userType);

        /**
         * Unlike the other endpoints, the login result is not wrapped in ResponseWrapper, so
         * callers read MyLoginResponse directly.
         */
        @FormUrlEncoded
        @POST("account/login")
        Call<MyLoginResponse> login(@FieldMap HashMap<String, Object> params);

        @FormUrlEncoded
        @POST("push/switchTurn")
        Call<ResponseWrapper<String>> switchTurn(@FieldMap HashMap<String, Object> params, @Field("switchType") int switchType,
                @Field("status") int status);

        @FormUrlEncoded
        @POST("feedback/detail")
        Call<ResponseWrapper<SessionList>> getFeedbackDetail(@FieldMap HashMap<String, Object> params, @Field("id") String id);

        @FormUrlEncoded
        @POST("feedback/unreadCount")
        Call<ResponseWrapper<UnreadCount>> getUnreadCount(@FieldMap HashMap<String, Object> params);

        @FormUrlEncoded
        @POST("feedback/typeList")
        Call<ResponseWrapper<TypeList>> getTypeList(@FieldMap HashMap<String, Object> params);

        @FormUrlEncoded
        @POST("push/switchList")
        Call<ResponseWrapper<SwitchList>> getSwitchList(@FieldMap HashMap<String, Object> params);
    }
}
