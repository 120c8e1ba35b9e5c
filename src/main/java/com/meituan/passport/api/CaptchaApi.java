package com.meituan.passport.api;

import android.graphics.Bitmap;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** The passport server's image captcha: the picture whose text a risky request must be resent with. */
public interface CaptchaApi {
    /** The captcha image tied to the device's UUID. */
    @GET("v1/captcha")
    Observable<Bitmap> captcha(@Query("uuid") String uuid);

    /** The same image from the backup captcha service. */
    @GET("v1/captcha/backup")
    Observable<Bitmap> captchaBackup(@Query("uuid") String uuid);
}
