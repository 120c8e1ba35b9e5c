/*
 * Declares the form-encoded POST endpoints for account login, binding and unbinding, identity
 * checks, merchant, category and city lookups, launch resources, push settings, config, IM,
 * feedback, messages, switches and related orders. Each method returns an Observable, or for
 * related orders a Single, of LegworkBBaseEntity around a typed payload, which
 * LegworkBBaseSubscriber splits into success or failure by its code. Every method takes a map of
 * shared parameters that @FieldMap flattens into the form body, and @Field adds the values
 * specific to that endpoint. Paths are relative, so they resolve against the base URL of the
 * client that builds the interface.
 */
package com.meituan.banma.paotui.net.legworkb.service;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonElement;
import com.meituan.banma.paotui.bean.CommonSwitchMap;
import com.meituan.banma.paotui.bean.LegworkCityInfo;
import com.meituan.banma.paotui.bean.LegworkCityListResult;
import com.meituan.banma.paotui.bean.OnePersonWayFlag;
import com.meituan.banma.paotui.feedback.bean.CreateFeedbackResponse;
import com.meituan.banma.paotui.feedback.bean.FeedbackList;
import com.meituan.banma.paotui.feedback.bean.SessionList;
import com.meituan.banma.paotui.feedback.bean.TypeList;
import com.meituan.banma.paotui.feedback.bean.UnreadCount;
import com.meituan.banma.paotui.im.bean.IMBaseInfo;
import com.meituan.banma.paotui.modules.messages.bean.EventMessageBean;
import com.meituan.banma.paotui.modules.user.bean.AssociationRoleInfo;
import com.meituan.banma.paotui.modules.user.bean.BizSerialNo;
import com.meituan.banma.paotui.modules.user.bean.CategoryList;
import com.meituan.banma.paotui.modules.user.bean.PoiInfoResponse;
import com.meituan.banma.paotui.modules.user.bean.PreUnbind;
import com.meituan.banma.paotui.net.bean.Config;
import com.meituan.banma.paotui.net.legworkb.response.LegworkBBaseEntity;
import com.meituan.banma.paotui.push.bean.SwitchList;
import com.meituan.banma.paotui.shadow.ShadowCheckInfo;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * A call only reaching the server is not success: the wrapper's code field carries the business
 * outcome, and LegworkBBaseSubscriber treats anything other than 0 as an error.
 */
public interface LegworkBAPIService {

    //account
    @POST("account/login")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity<JSONObject>> accountLogin(
            @FieldMap HashMap<String, Object> map);

    /**
     * Sends the ID card name and number as two named form fields next to the shared map; the
     * returned BizSerialNo type matches the bizSerialNo field that getValidateIdentityResult
     * takes.
     */
    @POST("account/validateIdentity")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity<BizSerialNo>> validateIdentity(@FieldMap HashMap<String, Object> map,
                                                                 @Field("idCardName") String name, @Field("idCardNo") String idCardNo);

    /**
     * Declared with a raw LegworkBBaseEntity, so no payload type is given and callers can rely
     * only on the code and message fields.
     */
    @POST("account/getValidateIdentityResult")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity> getValidateIdentityResult(@FieldMap HashMap<String, Object> map,
                                                             @Field("bizSerialNo") String bizserialno);

    /**
     * The epassport token goes in its own field ahead of the shared map, and the result stays a
     * JsonElement that callers must parse themselves.
     */
    @POST("account/validateBind")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity<JsonElement>> validateBind(@Field("epassportToken") String epassportToken,
                                                             @FieldMap HashMap<String, Object> map);


    /**
     * Same inputs and JsonElement result as validateBind, but posted to the bind path.
     */
    @POST("account/bind")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity<JsonElement>> bindAccount(@Field("epassportToken") String epassportToken,
                                                            @FieldMap HashMap<String, Object> map);

    //poilist
    @POST("waimai/queryMerchantInfo")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity<PoiInfoResponse>> queryWaimaiPoiInfo(@Field("epassportId") long epassportId, @Field("epassportToken") String epassportToken,
                                                                       @FieldMap HashMap<String, Object> map);

    //category
    @POST("category/all")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity<CategoryList>> getAllCategory(@FieldMap HashMap<String, Object> map);

    //poi-account
    @POST("account/createPoiAndSettleAccount")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity<JsonElement>> createPoiAndSettleAccount(
            @FieldMap HashMap<String, Object> authMap,
            @FieldMap HashMap<String, String> map
    );


    //开屏
    @POST("resource/open/preload")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity<String>> bootAdvPreload(
            @FieldMap HashMap<String, Object> requestMap,
            @Field("resourceCode") String resourceCode);

    /**
     * md5s is sent as a single string field, so if several digests are checked, the caller must
     * join them into that one value.
     */
    @POST("resource/open/check")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity<String>> bootAdvCheck(
            @FieldMap HashMap<String, Object> requestMap,
            @Field("resourceCode") String resourceCode,
            @Field("md5s") String md5s
    );


    //switch
    @POST("push/switchList")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity<SwitchList>> getPushSwitchList(@FieldMap Map<String, Object> map);

    /**
     * Takes a plain Map rather than HashMap, so any Map of shared parameters works; switchType
     * picks the switch and status is the int value to set.
     */
    @POST("push/switchTurn")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity<String>> pushSwitchTurn(
            @FieldMap Map<String, Object> authMap, @Field("switchType") int switchType,
            @Field("status") int status);

    //config
    @POST("app/getConfig")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity<Config>> getConfig(@FieldMap HashMap<String, Object> map);

    //轻咨询
    @POST("im/getImBaseInfo")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity<IMBaseInfo>> getImBaseInfo(
            @FieldMap HashMap<String, Object> map,
            @Field("orderId") String orderId
    );

    //reportPush
    @POST("report/pushToken")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity<String>> reportPushToken(
            @FieldMap HashMap<String, Object> map,
            @Field("dpmtToken") String dpmtToken,
            @Field("tokenType") int tokenType
    );

    //onePersonWayFlag
    @POST("app/getOnePersonWayFlag")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity<OnePersonWayFlag>> getOnePersonWayFlag(
            @FieldMap HashMap<String, Object> map
    );

    //getSupportedCityList
    @POST("common/supportCities")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity<LegworkCityListResult>> getLegworkSupportedCityListInfo(
            @FieldMap HashMap<String, Object> map
    );

    //pushAck
    @POST("report/pushAck")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity<String>> reportPushAck(
            @FieldMap HashMap<String, Object> map,
            @Field("ackMsg") String ackMsg
    );

    //logout
    @POST("report/loginout")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity<String>> logoutReport(
            @FieldMap HashMap<String, Object> map
    );

    //feedback
    @POST("feedback/typeList")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity<TypeList>> getFeedbackTypeList(
            @FieldMap HashMap<String, Object> map
    );

    /**
     * imageUrls is one string field, so several images must be packed into it by the caller; the
     * only upload endpoint shown is uploadPicture in LegworkBAPIWithoutGuardService.
     */
    @POST("feedback/create")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity<CreateFeedbackResponse>> createFeedback(
            @FieldMap HashMap<String, Object> map,
            @Field("type") int type,
            @Field("content") String content,
            @Field("imageUrls") String imageUrls,
            @Field("deviceType") String deviceType
    );

    /**
     * Paged by pageSize and pageNo, both sent as ints; the server decides whether numbering starts
     * at 0 or 1.
     */
    @POST("feedback/list")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity<FeedbackList>> getFeedbackList(
            @FieldMap HashMap<String, Object> map,
            @Field("pageSize") int pageSize,
            @Field("pageNo") int pageNo
    );

    /**
     * The feedback id is sent as a string, the same form createFeedbackReply takes, and the reply
     * is a SessionList.
     */
    @POST("feedback/detail")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity<SessionList>> getFeedbackDetail(
            @FieldMap HashMap<String, Object> map,
            @Field("id") String id
    );

    /**
     * Takes only the shared parameters and returns an UnreadCount payload.
     */
    @POST("feedback/unreadCount")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity<UnreadCount>> getUnreadCount(
            @FieldMap HashMap<String, Object> map
    );

    /**
     * Same id, content and imageUrls shape as createFeedback, but adds to an existing feedback
     * entry instead of creating a new one.
     */
    @POST("feedback/reply")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity<String>> createFeedbackReply(
            @FieldMap HashMap<String, Object> map,
            @Field("id") String id,
            @Field("content") String content,
            @Field("imageUrls") String imageUrls
    );

    /**
     * The payload is a List directly, so an empty list and a null data field are separate cases
     * for callers.
     */
    @POST("app/message/listAll")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity<List<EventMessageBean>>> getEventMessageList(
            @FieldMap HashMap<String, Object> authMap
    );

    /**
     * Reads all switches at once as a CommonSwitchMap; setCommonSwitchState writes them back one
     * key at a time.
     */
    @POST("app/getSetSwitches")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity<CommonSwitchMap>> getCommonSwitchList(
            @FieldMap HashMap<String, Object> authMap
    );

    /**
     * Sets a single switch by string key, and the value is sent as an int.
     */
    @POST("app/setSwitch")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity<String>> setCommonSwitchState(
            @FieldMap HashMap<String, Object> authMap,
            @Field("key") String key,
            @Field("value") int value
    );

    /**
     * Latitude and longitude are int fields, so fractional degrees cannot be sent as they are;
     * callers must convert them to the integer form the server expects.
     */
    @POST("common/getCityInfo")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity<LegworkCityInfo>> getLegworkCityInfo(
            @FieldMap HashMap<String, Object> authMap,
            @Field("lat") int lat,
            @Field("lng") int lng
    );

    /**
     * Sends the envDetectData string as one field and returns a ShadowCheckInfo.
     */
    @POST("app/multiStartCheck")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity<ShadowCheckInfo>> multiStartCheck(
            @FieldMap HashMap<String, Object> authMap,
            @Field("envDetectData") String envDetectData
    );

    /**
     * Takes only the shared parameters and returns a PreUnbind payload.
     */
    @POST("account/preUnbind")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity<PreUnbind>> preUnbind(
            @FieldMap HashMap<String, Object> authMap
    );

    /**
     * Sends authorizeCode and responseCode as two string fields; the result is an untyped
     * JsonElement.
     */
    @POST("account/confirmUnbind")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity<JsonElement>> conformUnbind(
            @FieldMap HashMap<String, Object> authMap,
            @Field("authorizeCode") String authorizeCode,
            @Field("responseCode") String responseCode
    );

    /**
     * Identifies the other account by id (a long), token and an int type code, all as fields ahead
     * of the shared map.
     */
    @POST("account/validateAssociationWith")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity<JsonElement>> validateAssociationWith(
            @Field("relatedAccountId") long relatedAccountId,
            @Field("relatedToken") String relatedToken,
            @Field("relatedAccountType") int relatedAccountType,
            @FieldMap HashMap<String, Object> authMap
    );

    /**
     * Takes only the shared parameters and returns an AssociationRoleInfo.
     */
    @POST("account/getAssociationRoleInfo")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity<AssociationRoleInfo>> getAssociationRoleInfo(
            @FieldMap HashMap<String, Object> authMap
    );

    /**
     * passportId is sent as a String here, while queryWaimaiPoiInfo sends its epassportId as a
     * long.
     */
    @POST("account/bindC")
    @FormUrlEncoded
    Observable<LegworkBBaseEntity<JsonElement>> bindC(
            @Field("passportId") String passportId,
            @Field("passportToken") String passportToken,
            @FieldMap HashMap<String, Object> authMap
    );

    /** The app's own orders that were published from the given take-out orders. */
    @FormUrlEncoded
    @POST("order/relationOrderList")
    rx.Single<LegworkBBaseEntity<com.meituan.banma.paotui.modules.quick.bean.RelatedOrderList>> getRelatedOrderList(
            @FieldMap Map<String, Object> commonParams, @Field("sourceOrderIds") String sourceOrderIds, @Field("sourceType") int sourceType);
}
