package com.meituan.android.mtnb.basicBusiness.proxy.service;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;

/**
 * The page's proxied request: its text is posted to the base URL that the page names.
 */
public interface SendService {
    @POST
    Call<String> getSendMessage(@Body String messageJson);
}
