/* Stand-in for the discount module's search request service (its package is missing here): the
 * search of shops and credit cards with discounts, which the pay server stand-in (DiscountRoutes)
 * answers. */
package com.sankuai.conch.discount.service;

import com.sankuai.conch.discount.search.bean.SearchResult;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

public interface SearchService {

    /** One page (from offset, or the server's page cursor) of what matches the keyword in a range. */
    @FormUrlEncoded
    @POST("api/conch/search")
    Call<SearchResult> getSearchResult(@Field("keyword") String keyword, @Field("range_type") String rangeType,
                                       @Field("location") String location, @Field("offset") String offset,
                                       @Field("page_cursor") String pageCursor);
}
