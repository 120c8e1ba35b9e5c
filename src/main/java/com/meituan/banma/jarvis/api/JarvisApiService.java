package com.meituan.banma.jarvis.api;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.Map;

/**
 * The Jarvis configuration API: loads the configuration that the given access id and parameters
 * select.
 */
public interface JarvisApiService {

    @FormUrlEncoded
    @POST("jarvis/config")
    Call<ResponseBody> loadJarvisConfig(@FieldMap Map<String, Object> params);
}
