/*
 * Declares a single Retrofit call that POSTs a caller-built request body to the trace upload
 * endpoint and hands back the raw response body.
 */
package com.meituan.android.common.locate.track.impl.remote;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;

public interface INaviInfoApi {

    @POST("locate/v2/trace/upload")
    Call<ResponseBody> upload(@Body RequestBody requestBody);
}
