package com.meituan.android.paycommon.lib.utils.dynamiclayout;

import com.meituan.android.paycommon.lib.utils.dynamiclayout.bean.DynamicLayoutInfo;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

/**
 * The pay server's pages that the dynamic layout draws: a page's layout and data at its path, and
 * the callbacks that a page's actions send.
 */
public interface DynamicLayoutRequestService {
    @FormUrlEncoded
    @POST
    Call<DynamicLayoutInfo> getDynamicLayoutData(@Url String path, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<Object> dynamicLayoutEmptyRequest(@Url String url, @FieldMap Map<String, String> params);
}
