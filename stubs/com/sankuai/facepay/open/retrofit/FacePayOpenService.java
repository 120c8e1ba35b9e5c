/* Stand-in for face pay's request service (its package is missing here): the face pay requests,
 * which the pay server stand-in (DiscountRoutes, face pay part) answers. */
package com.sankuai.facepay.open.retrofit;

import com.sankuai.facepay.open.bean.FacePayImageVerifyResult;
import com.sankuai.facepay.open.bean.FacePayImgBankcards;
import com.sankuai.facepay.open.bean.FacePayOpenResult;
import com.sankuai.facepay.open.bean.FacePayPswVerifyResult;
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

    @POST("api/facepay/info")
    Call<FacePayImgBankcards> queryInfo();

    @POST("api/facepay/close")
    Call<FacePayOpenResult> closeFacePay();

    @FormUrlEncoded
    @POST("api/facepay/verify_password")
    Call<FacePayPswVerifyResult> verifyPayPsw(@Field("password_token") String passwordToken);

    @FormUrlEncoded
    @POST("api/facepay/register")
    Call<FacePayOpenResult> register(@Field("image") String base64Image, @Field("card_id") String cardId,
                                     @Field("scene") String scene);
}
