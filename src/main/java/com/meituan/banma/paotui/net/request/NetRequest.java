/*
 * Declares the Retrofit endpoint for uploading one picture as a multipart POST.
 */
package com.meituan.banma.paotui.net.request;

import com.meituan.banma.paotui.net.bean.ResponseWrapper;
import com.meituan.banma.paotui.net.bean.UploadPicResponse;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

public class NetRequest {
    /**
     * The response arrives as an RxJava Observable of a wrapped list of upload results.
     */
    public interface UploadPicRequest {
        @Multipart
        @POST("api/admin/file/imguploadForXh")
        Observable<ResponseWrapper<List<UploadPicResponse>>> upload(
                @Part MultipartBody.Part filePart, @Part("fileName") RequestBody fileNameBody
        );
    }
}
