/* Stand-in for the pay base library's request service (its package is missing here): the voice
 * print check, which the pay server stand-in (PayAccountRoutes) answers. */
package com.meituan.android.paybase.net;

import com.meituan.android.paybase.voiceprint.bean.VoicePrintVerifyResult;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

public interface PayBaseSerivce {

    @FormUrlEncoded
    @POST("api/voiceprint/verify")
    Call<VoicePrintVerifyResult> verifyVoicePrint(@Field("biz_type") int bizType, @Field("read_text") String readText,
                                                  @Field("voice") String voice, @Field("merchant_no") String merchantNo,
                                                  @Field("verify_no") String verifyNo, @Field("partner_id") int partnerId,
                                                  @Field("scene") int scene, @Field("outer_params") String outerParams);
}
