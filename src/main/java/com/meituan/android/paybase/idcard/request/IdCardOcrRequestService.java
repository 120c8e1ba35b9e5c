package com.meituan.android.paybase.idcard.request;

import com.meituan.android.paybase.idcard.bean.AuthenticationInfo;
import com.meituan.android.paybase.idcard.bean.AuthenticationResult;
import com.meituan.android.paybase.idcard.bean.UploadImgResult;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.Map;

/**
 * The pay server's ID-card requests; each sends the flow's bizId and customerId.
 */
public interface IdCardOcrRequestService {

    /** Whether the user has a real name to check against, the name, and the page's colours. */
    @FormUrlEncoded
    @POST("api/idcard/authinfo")
    Call<AuthenticationInfo> getAuthentication(@FieldMap Map<String, String> params);

    /** Uploads one side of the ID card, a Base64 JPEG. */
    @FormUrlEncoded
    @POST("api/idcard/upload")
    Call<UploadImgResult> uploadIDImg(@Field("image") String image, @FieldMap Map<String, String> params);

    /** Uploads the photo of the user holding the card, a Base64 JPEG. */
    @FormUrlEncoded
    @POST("api/idcard/handheld/upload")
    Call<UploadImgResult> uploadHandheldImg(@Field("image") String image, @FieldMap Map<String, String> params);

    /** Checks the uploaded front and back against the user's real name. */
    @FormUrlEncoded
    @POST("api/idcard/authenticate")
    Call<AuthenticationResult> authenticate(@Field("frontUrl") String frontUrl, @Field("backUrl") String backUrl,
                                            @FieldMap Map<String, String> params);
}
