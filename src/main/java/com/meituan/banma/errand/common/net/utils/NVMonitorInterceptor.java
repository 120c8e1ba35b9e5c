/*
 * Replaces the status code of successful JSON responses with a business code read from the body.
 * intercept maps each Response from the chain through monitorFunc, which decodes the body in the
 * Content-Type charset, parses it with Gson, and lets applyCodeFromJson pick the code.
 */
package com.meituan.banma.errand.common.net.utils;

import android.text.TextUtils;

import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.Charset;

import okhttp3.MediaType;

import rx.Observable;
import rx.functions.Func1;

public class NVMonitorInterceptor implements RxInterceptor {
    /**
     * monitorFunc reads utf8Charset, which is declared further down, only when it runs; by then
     * class initialization has set it.
     */
    public static Func1<Response,Response> monitorFunc = new Func1<Response, Response>() {
        @Override
        public Response call(Response response) {
            int httpCode = response.statusCode();
            byte[] originJson = response.result();

            // Only HTTP 200 responses marked successful with a non-empty body are inspected; all
            // others are returned unchanged.
            if (httpCode == 200 && response.isSuccess() && originJson != null && originJson.length != 0) {
                String contentType = response.headers().get("Content-Type");
                MediaType type = TextUtils.isEmpty(contentType)?null:MediaType.parse(contentType);
                Charset charset = type == null ? null : type.charset();
                // For example, "application/json; charset=GBK" decodes as GBK, while
                // "application/json" or a missing header falls back to UTF-8.
                charset = charset == null ? utf8Charset : charset;
                String json = new String(originJson, charset);
                JsonParser parser = new JsonParser();
                try {
                    return applyCodeFromJson(response, parser.parse(json));
                } catch (Exception e) {
                    // 解析异常则用统一的错误码返回
                    return response.newBuilder().statusCode(9001).build();
                }
            }

            return response;
        }
    };

    @Override
    public Observable<Response> intercept(RxChain chain) {
        return chain.a(chain.a()).map(monitorFunc);
    }

    public static final Charset utf8Charset = Charset.forName("UTF-8");

    private static final int NVNetwork_BUSINESS_ERROR_PRIFIX = 1000;

    private static Response applyCodeFromJson(Response response, JsonElement jsonElement) {
        if (jsonElement == null || !jsonElement.isJsonObject()) {
            return response;
        }

        JsonObject json = (JsonObject) jsonElement;

        int businessCode = extractStatusCode(json, 0);
        if (businessCode == 0) {
            return response;
        }

        // A non-zero code replaces the HTTP status even when it was 200; an object with neither
        // field, or with status 0, keeps the original status.
        return response.newBuilder().statusCode(businessCode).build();
    }

    /**
     * 在各个应用程序之间，code/status对应服务器返回的错误码则无定论，即有的返回code，有的返回status
     * "code" 加上前缀，以便区分httpCode和businessCode
     */
    private static int extractStatusCode(JsonObject json, int encodeForeError) {
        JsonElement element = json.get("code");
        if (element != null && element.isJsonPrimitive() && ((JsonPrimitive) element).isNumber()) {
            // code takes priority over status: {"code":5} gives 1005 and {"code":0} gives 1000, so
            // any numeric code changes the status, while {"status":401} gives 401 unchanged.
            return element.getAsInt() + NVNetwork_BUSINESS_ERROR_PRIFIX;
        }

        element = json.get("status");
        if (element != null && element.isJsonPrimitive() && ((JsonPrimitive) element).isNumber()) {
            return element.getAsInt();
        }

        return encodeForeError;
    }
}
