/*
 * Declares one multipart POST that uploads a picture as a file part plus extra text parts, and
 * wraps the UploadImageResult in LegworkBBaseEntity.
 */
package com.meituan.banma.paotui.net.legworkb.service;

import com.meituan.banma.paotui.feedback.bean.UploadImageResult;
import com.meituan.banma.paotui.net.legworkb.response.LegworkBBaseEntity;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.PartMap;

import java.util.HashMap;

import rx.Observable;

public interface LegworkBAPIWithoutGuardService {
    @Multipart
    @POST("common/uploadPicture")
    Observable<LegworkBBaseEntity<UploadImageResult>> uploadPicture(
            @Part MultipartBody.Part imagePart,
            @PartMap HashMap<String, RequestBody> map
    );
}
