/*
 * Builds CaptchaApi clients whose answers are images. The base factory's envelope converter is
 * asked for the data as a String, which is Base64-decoded into PNG bytes and then into a Bitmap.
 * Error envelopes still throw ApiException from that inner converter before any decoding.
 */
package com.meituan.passport.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.meituan.passport.utils.NetUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/** Makes the captcha API client; its answers carry the image as Base64 PNG in the envelope's data. */
public class CaptchaApiFactory extends AbsApiFactory<CaptchaApi> {
    private static final CaptchaApiFactory INSTANCE = new CaptchaApiFactory();

    public static CaptchaApiFactory getInstance() {
        return INSTANCE;
    }

    /** The backup service's client (the same passport server answers both). */
    public CaptchaApi createBackUp() {
        // Same base URL and converter as create, so the backup client differs only in the path its
        // interface method uses.
        return create();
    }

    @Override
    public Class<CaptchaApi> getApiClass() {
        return CaptchaApi.class;
    }

    @Override
    public String getBaseUrl(int envType) {
        return NetUtils.PASSPORT_API;
    }

    @Override
    protected Converter.Factory converterFactory() {
        Converter.Factory answers = super.converterFactory();
        return new Converter.Factory() {
            @Override
            public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                // String.class is requested whatever the declared return type, so every method of
                // this API is read as an image.
                Converter<ResponseBody, ?> text = answers.responseBodyConverter(String.class, annotations, retrofit);
                return body -> {
                    byte[] png = Base64.decode((String) text.convert(body), Base64.DEFAULT);
                    // decodeByteArray returns null when the bytes are not an image it can read.
                    return BitmapFactory.decodeByteArray(png, 0, png.length);
                };
            }
        };
    }
}
