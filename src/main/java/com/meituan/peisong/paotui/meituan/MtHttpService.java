/*
 * Retrofit interface for the two form-encoded POSTs that MeituanPlatfom sends relative to its base
 * URL. Each one merges the environment's common parameters with its own fields and returns a
 * MyResponse envelope.
 */
package com.meituan.peisong.paotui.meituan;

import com.meituan.peisong.paotui.meituan.bean.MyResponse;
import com.meituan.peisong.paotui.meituan.bean.OrderResult;
import com.meituan.peisong.paotui.meituan.bean.QueryPoiResult;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.Map;

public interface MtHttpService {

    @FormUrlEncoded
    @POST("waimai/queryPoiList")
    Call<MyResponse<QueryPoiResult>> queryPoiList(
            @FieldMap Map<String, Object> params, @Field("limit") int limit
    );

    /**
     * pageLabel is empty for the first page and is otherwise the nextPageInfo from the previous
     * response.
     */
    @FormUrlEncoded
    @POST("waimai/queryOrderList")
    Call<MyResponse<OrderResult>> queryOrderList(
            @FieldMap Map<String, Object> params, @Field("wmPoiId") String wmPoiId,
            @Field("pageLabel") String pageLabel
    );
}
