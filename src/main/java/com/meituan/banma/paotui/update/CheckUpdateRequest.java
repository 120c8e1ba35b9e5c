/*
 * Retrofit interface for the update check. It sends a form-encoded POST to app/checkUpdate
 * carrying the params map, the code and osVersion fields and an M-TraceId header, and returns an
 * Rx Observable of the wrapped UpdateInfo.
 */
package com.meituan.banma.paotui.update;

import com.meituan.banma.paotui.net.bean.ResponseWrapper;
import com.meituan.banma.paotui.net.bean.UpdateInfo;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.HashMap;

import rx.Observable;

public interface CheckUpdateRequest {
    @POST("app/checkUpdate")
    @FormUrlEncoded
    Observable<ResponseWrapper<UpdateInfo>> checkUpdate(@FieldMap HashMap<String, Object> params, @Field("code") int code, @Field("osVersion") int osVersion, @Header("M-TraceId") String traceId);
}
