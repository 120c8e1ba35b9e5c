/*
 * Maps each response to one integer API code for the CatInterceptor base: 200 on success, 10001
 * when there is no body, 10002 when a captcha image cannot be decoded, 10003 when a JSON body
 * cannot be read, and 20000 plus the absolute errno otherwise.
 */
package com.meituan.peisong.paotui.thirdparty.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.banma.errand.common.net.CatInterceptor;

import java.io.IOException;

import okhttp3.Response;

public class BaiduCatInterceptor extends CatInterceptor {

    @Override
    public int parseApiCode(Response response) throws IOException {
        String url = response.request().url().toString();
        if (response.body() == null) {
            return 10001;
        } else {
            if (url.contains("/api/getcaptcha")) { //验证码接口返回的是图片
                // Captcha responses are image bytes, so success means BitmapFactory can decode
                // them; decodeByteArray returns null on bad data rather than throwing.
                byte[] bytes = readBodyBytes(response);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap == null) {
                    return 10002;
                } else {
                    return 200;
                }

            } else {
                String data = readBody(response);
                try {
                    JsonParser parser = new JsonParser();
                    JsonObject dataJsonObject = (JsonObject) parser.parse(data);
                    int code = dataJsonObject.get("errno").getAsInt();
                    if (code != 0) {
                        // Example: errno -409 gives 20409, and errno 1001 gives 21001.
                        return Math.abs(code) + 20000;
                    } else {
                        return 200;
                    }
                } catch (Exception e) {
                    // Non-object JSON, a missing errno or a non-numeric errno all throw inside the
                    // try and end up here.
                    return 10003;
                }
            }
        }
    }
}
