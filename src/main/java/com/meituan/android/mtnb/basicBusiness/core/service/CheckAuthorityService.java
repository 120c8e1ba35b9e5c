package com.meituan.android.mtnb.basicBusiness.core.service;

import com.meituan.android.mtnb.basicBusiness.core.CheckAuthenticationCommand;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.Map;

/**
 * Asks the bridge server whether the page's signature (noncestr, ts, url, sign) is valid.
 */
public interface CheckAuthorityService {
    @FormUrlEncoded
    @POST("checkauth")
    Call<CheckAuthenticationCommand.Result> getCheckAuthority(@FieldMap Map<String, String> params);
}
