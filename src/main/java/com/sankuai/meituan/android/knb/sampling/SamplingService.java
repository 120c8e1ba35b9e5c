package com.sankuai.meituan.android.knb.sampling;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Url;

/**
 * Fetches the sampling configuration from the given URL.
 */
public interface SamplingService {
    @GET
    Call<SamplingData> getSamplings(@Url String url);
}
