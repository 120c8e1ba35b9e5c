/* Stand-in for the discount module's discount request service (its package is missing here): the
 * requests of the discount page, which the pay server stand-in (DiscountRoutes) answers. */
package com.sankuai.conch.discount.service;

import com.sankuai.conch.discount.bean.BannerInfo;
import com.sankuai.conch.discount.bean.PoiListInfo;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

public interface DiscountService {

    /** The banners on top of the page of a scene. */
    @FormUrlEncoded
    @POST("api/conch/discount/banner")
    Call<BannerInfo> getDiscountBanner(@Field("scene") String scene);

    /** A page of shops with discounts: by time ("0" any time) and banks ("1" all, else the ids). */
    @FormUrlEncoded
    @POST("api/conch/discount/pois")
    Call<PoiListInfo> getDiscountPoiInfos(@Field("time_type") String timeType, @Field("bank_type") String bankType,
                                          @Field("selected_bank_ids") String selectedBankIds, @Field("offset") String offset,
                                          @Field("highlight_poi_id") String highlightPoiId, @Field("label") String label,
                                          @Field("scene") String scene, @Field("bank_id") String bankId);

    /** The block of the pay platform's own offers shown above the list. */
    @FormUrlEncoded
    @POST("api/conch/discount/platform")
    Call<Object> getPlatformInfos(@Field("type") String type, @Field("source") String source, @Field("scene") String scene);
}
