package com.dianping.titans.service;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

import org.json.JSONObject;

/** The service worker's requests: a scope's configure file, and debug reports. */
public interface Api {
    @GET
    Call<ResponseBody> get(@Url String url);

    @POST
    Call<ResponseBody> postJSON(@Url String url, @Body JSONObject body);
}
