/*
 * Maps HTTP calls to report names and integer API codes for the CatInterceptor base it extends.
 * getRequestUrl names a call by its URL prefix, the JSON body's service field and the mock query
 * parameter. parseApiCode decodes the response JSON into BaseResponseBody and turns it into a code
 * via toResultCode: 200 for success, 10001 or 10003 for a missing or unparsable body, and codes in
 * the 30000 range for errors. For the loginByUsername and loginByMobile services it instead
 * decodes a typed login result in getResponseSize, which also maps a login failure code into the
 * 31000 range.
 */
package com.meituan.peisong.paotui.thirdparty.e;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.meituan.banma.errand.common.net.CatInterceptor;
import com.meituan.peisong.paotui.thirdparty.e.bean.BaseResponseBody;
import com.meituan.peisong.paotui.thirdparty.e.bean.ErrorResult;
import com.meituan.peisong.paotui.thirdparty.e.bean.LoginResult;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class ElemeCatInterceptor extends CatInterceptor {

    private static Gson gson = new Gson();

    // Reports the URL without its query, followed by the "service" of the JSON body and the "mock" parameter
    @Override
    public String getRequestUrl(Request request) throws IOException {
        HttpUrl httpUrl = request.url();
        // Kept when there is no body, or when the body is not a JSON object with a string service
        // field, because any parse failure is swallowed.
        String service = "UnknownService";
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            Charset charset = Charset.forName("UTF-8");
            String bodyStr = buffer.readString(charset);
            try {
                service = new JsonParser().parse(bodyStr).getAsJsonObject().get("service").getAsString();
            } catch (Exception ignored) {
            }
        }
        try {
            String url = httpUrl.toString();
            return url.substring(0, url.indexOf("?")) + service + "/" + httpUrl.queryParameter("mock");
        } catch (Exception e) {
            return super.getRequestUrl(request);
        }
    }

    @Override
    public int parseApiCode(Response response) throws IOException {
        String serviceName = response.request().url().queryParameter("mock");
        if (response.body() == null) {
            return 10001;
        }
        // The mock parameter picks the decoding: login services need the typed LoginResult so that
        // succeed and failureData can be read.
        if ("loginByUsername".equals(serviceName) || "loginByMobile".equals(serviceName)) {
            return getResponseSize(response);
        } else {
            String body = readBody(response);
            BaseResponseBody baseResponseBody;
            try {
                baseResponseBody = gson.fromJson(body, BaseResponseBody.class);
                if (baseResponseBody == null) {
                    return 10003;
                }
            } catch (Exception e) {
                return 10003;
            }
            return toResultCode(baseResponseBody);
        }
    }

    private int getResponseSize(Response response) throws IOException {
        if (response.body() == null) {
            return 10001;
        }
        BaseResponseBody<LoginResult> baseResponseBody;
        try {
            String body = readBody(response);
            Type type = new TypeToken<BaseResponseBody<LoginResult>>() {
            }.getType();
            baseResponseBody = gson.fromJson(body, type);
            if (baseResponseBody == null) {
                return 10003;
            }
        } catch (Exception e) {
            return 10003;
        }

        // Envelope errors take precedence, so only a clean envelope that carries a result is
        // inspected further.
        int resultCode = toResultCode(baseResponseBody);
        if (200 == resultCode) {
            if (baseResponseBody.result != null) {
                if (baseResponseBody.result.succeed) {
                    return 200;
                } else {
                    // Login failure codes are reported offset by 31000
                    if (baseResponseBody.result.failureData != null) {
                        // A failure code of -5 and one of 5 both give 31005. The 30003 below means
                        // the login failed with no failure data.
                        return 31000 + Math.abs(baseResponseBody.result.failureData.code);
                    }
                    return 30003;
                }
            } else {
                return 30004;
            }
        } else {
            return resultCode;
        }
    }

    private int toResultCode(BaseResponseBody baseResponseBody) {
        int resultCode = 200;
        // Checked in this order, so a login-required error wins over other errors, and any error
        // wins over a missing result.
        if (ErrorResult.isLoginRequire(baseResponseBody.error)) {
            resultCode = 30001;
        } else if (baseResponseBody.error != null) {
            resultCode = 30002;
        } else if (baseResponseBody.result == null) {
            resultCode = 30004;
        }
        return resultCode;
    }
}
