/* Stand-in for face pay's request service (its package is missing here): the face pay requests,
 * which the pay server stand-in (DiscountRoutes, face pay part) answers. */
package com.sankuai.facepay.open.retrofit;

import com.sankuai.facepay.open.bean.FacePayImageVerifyResult;
import com.sankuai.facepay.open.bean.FacePayStatus;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

public interface FacePayOpenService {

    /** Whether the user's face pay is open, and the shops that take it. */
    @POST("api/facepay/status")
    Call<FacePayStatus> getFacePayStatus();

    /** Checks a face photo (base64); resultType 0 when it can be used. */
    @FormUrlEncoded
    @POST("api/facepay/verify_image")
    Call<FacePayImageVerifyResult> verifyImage(@Field("image") String base64Image);
}
