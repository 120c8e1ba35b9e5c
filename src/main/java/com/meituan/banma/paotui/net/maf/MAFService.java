/*
 * Declares two GET calls made through MAFRetrofit: a paged keyword POI search resolved against the
 * base URL, and a reverse-geocode lookup whose full URL the caller passes in.
 */
package com.meituan.banma.paotui.net.maf;

import com.meituan.banma.paotui.modules.address.bean.MAFResponse;
import com.meituan.banma.paotui.modules.address.bean.TXResponse;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.Url;

import rx.Observable;

public interface MAFService {
    @GET("search")
    Observable<MAFResponse> mafPoiSearch(
            @Query("key") String mafToken,
            @Query("page") int page,
            @Query("pagesize") int pageSize,
            @Query("location") String location,
            @Query("city") String city,
            @Query("keyword") String keyword,
            @Query("citylimit") boolean cityLimit,
            @Query("region") String region,
            @Query("orderby") String orderby,
            @Query("radius") int radius);

    @GET
    Observable<TXResponse> txRegeo(@Url String regeoUrl,
                                   @Query("key") String tencentSDKKey,
                                   @Query("location") String location);
}
