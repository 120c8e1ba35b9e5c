/*
 * Declares the legwork C API calls as form-encoded POSTs. Each reply arrives as an Rx Observable
 * of LegworkCBaseEntity wrapping the typed payload, which a LegworkCBaseSubscriber can then split
 * by its code. Coordinates are sent as ints, and the supported-city call carries only a _time
 * field.
 */
package com.meituan.banma.paotui.net.legworkc.service;

import com.meituan.banma.paotui.bean.LegworkCityInfo;
import com.meituan.banma.paotui.bean.LegworkCityListResult;
import com.meituan.banma.paotui.bean.WmCityIdResult;
import com.meituan.banma.paotui.modules.messages.bean.EventMessageBean;
import com.meituan.banma.paotui.net.legworkc.response.LegworkCBaseEntity;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

public interface LegworkCAPIService {
    @FormUrlEncoded
    @POST("v1/address/getCityInfo")
    Observable<LegworkCBaseEntity<LegworkCityInfo>> getLegworkCityInfo(@Field("lat") int latitude, @Field("lng") int longitude);

    @FormUrlEncoded
    @POST("v1/address/getSupportedCityInfo") // 获取当前跑腿支持的城市
    Observable<LegworkCBaseEntity<LegworkCityListResult>> getLegworkSupportedCityListInfo(@Field("_time") long _time);

    @FormUrlEncoded
    @POST("v1/address/getWmCity") // 美团城市
    Observable<LegworkCBaseEntity<WmCityIdResult>> getWmCityId(@Field("lat") int latitude, @Field("lng") int longitude);

    /**
     * The map's entries are sent as the form fields, so the caller decides every parameter of this
     * request.
     */
    @FormUrlEncoded
    @POST("v1/businessMsg/list")
        // 拉取业务事件消息
    Observable<LegworkCBaseEntity<List<EventMessageBean>>> getEventMessageList(@FieldMap HashMap<String, Object> map);
}
