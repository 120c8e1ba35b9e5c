/*
 * Wraps each OkHttp call to time it, measure request and response sizes and validate the result
 * before handing it on. A non-2xx HTTP code, a body whose JSON "status" is not 200, or unparsable
 * JSON each end in an IOException, so callers see one exception type. A gzip-encoded body is
 * replaced by a decompressed one before parsing. The finally block reports host plus path, status
 * code, sizes and duration to DefaultMonitorService on success and failure alike.
 */
package com.sankuai.meituan.mapsdk.mapcore.network;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.text.TextUtils;

import com.sankuai.meituan.mapsdk.mapcore.preference.MapSDKSharedPreferences;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * compression + status码判定
 */

public class StatusInterceptor implements Interceptor {
    
    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Because && binds tighter than ||, a body is assumed when the code is outside 1xx, 204 and
     * 304, or a Content-Length is declared, or the transfer is chunked. For example, a 204
     * carrying Content-Length 10 still returns true; only HEAD requests are ruled out
     * unconditionally.
     */
    private static boolean hasBody(Response response) {
        // HEAD requests and 1xx, 204 & 304 responses should not have a body
        if (response.request().method().equals("HEAD")) {
            return false;
        }
        int statusCode = response.code();
        return (statusCode < 100 || statusCode >= 200)
                && statusCode != 204
                && statusCode != 304
                || contentLengthOf(response) != -1
                || "chunked".equalsIgnoreCase(response.header("Transfer-Encoding"));
    }

    /**
     * Header text bytes plus the declared body length, narrowed from long to int; an unknown
     * length of -1 or an IOException adds nothing.
     */
    private static int requestSize(Request request) {
        int byteCount = request.headers().toString().getBytes(UTF8).length;
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            try {
                int len = (int) requestBody.contentLength();
                if (len != -1) {
                    byteCount += len;
                }
            } catch (IOException e) {
                //ignore
            }
        }
        return byteCount;
    }

    /**
     * Header text bytes plus the UTF-8 byte count of the body text read from the source; on
     * IOException the trace is printed and only the header bytes are returned.
     */
    private static int responseSize(Response response) {
        int byteCount = response.headers().toString().getBytes(UTF8).length;
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            try {
                BufferedSource bufferedSource = responseBody.source();
                bufferedSource.b(Long.MAX_VALUE);
                byteCount += bufferedSource.b().w().a(UTF8).getBytes(UTF8).length;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return byteCount;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        long startTime = System.currentTimeMillis();
        Request request = chain.request();
        Response response = null;
        long endTime = startTime;
        int requests = 0;
        int responses = 0;
        // Stays MIN_VALUE when no catch assigns it, as on success, and is then reported as 1200.
        int statusCode = Integer.MIN_VALUE;
        try {
            response = chain.proceed(request);
            requests = requestSize(request);
            responses = responseSize(response);
            if (!response.isSuccessful()) {
                response.close();
                // Records the raw HTTP code, such as 404, before the NetworkErrorException is
                // replaced by a generic IOException in its catch.
                statusCode = response.code();
                throw new NetworkErrorException(response.code() + ":" + response.message());
            }
            // Set only after an HTTP success, so HTTP-level failures report a duration of 0, since
            // endTime starts equal to startTime.
            endTime = System.currentTimeMillis();
            response = decompressGzip(request, response);
            BufferedSource bufferedSource = response.body().source();
            bufferedSource.b(Long.MAX_VALUE);
            String respString = bufferedSource.b().w().a(UTF8);
            LogUtil.log(respString);
            JSONObject jsonObject = new JSONObject(respString);
            int status = jsonObject.getInt("status");
            if (status != 200) {
                String msg = jsonObject.getString("msg");
                throw new IOException(status + ":" + msg);
            }

        } catch (NetworkErrorException e) {
            throw new IOException("网络异常");
        } catch (JSONException e) {
            statusCode = 997;
            throw new IOException("json解析异常");
        } catch (IOException e) {
            // A message of the form digits:text gives 1000 plus the number and is rethrown
            // unchanged. For example, a body status of 403 with msg denied becomes 403:denied and
            // code 1403. A message with a second colon splits into three parts and falls to 998,
            // as does a null message, which String.valueOf turns into the text null.
            String[] errorStr = String.valueOf(e.getMessage()).split(":");
            if (TextUtils.isDigitsOnly(errorStr[0]) && errorStr.length == 2) {
                statusCode = 1000 + Integer.parseInt(errorStr[0]);
                throw new IOException(e.getMessage());
            } else {
                statusCode = 998;
                throw new IOException("网络异常");
            }
        } finally {
            // Reporting is skipped entirely when no application context is available.
            Context context = MapsInitializer.getApplicationContext();
            if (context != null) {
                MapSDKSharedPreferences sharedPreferences = MapSDKSharedPreferences.getInstance();
                int appId = sharedPreferences.getAppId();
                DefaultMonitorService.getInstance(context, appId).a(startTime, request.url().host() + request.url().encodedPath(), 0,
                        8, statusCode == Integer.MIN_VALUE ? 1200 : statusCode, requests, responses, (int) (endTime - startTime), null
                );
            }
        }

        return response;
    }


    /**
     * Decompress an okhttp response. Note: Do not use on streaming responses
     *
     * @param compressedResponse okhttp response
     * @return decompressed okhttp response or the original response if no compression
     * is present
     */

    private Response decompressGzip(final Request request, final Response compressedResponse) throws IOException {

        // Rebuilding from the original keeps its code, message and headers while binding it to the
        // current request.
        Response.Builder responseBuilder = compressedResponse.newBuilder().request(request);

        if ("gzip".equalsIgnoreCase(compressedResponse.header("Content-Encoding"))
                && hasBody(compressedResponse)) {
            GzipSource gzipSource = new GzipSource(compressedResponse.body().source());
            // Both headers are dropped because the body passed on is the decompressed stream,
            // whose length no longer matches the compressed Content-Length.
            Headers strippedHeaders = compressedResponse.headers().newBuilder()
                    .removeAll("Content-Encoding")
                    .removeAll("Content-Length")
                    .build();
            responseBuilder.headers(strippedHeaders);
            responseBuilder.body(new RealResponseBody(strippedHeaders, Okio.buffer(gzipSource)));
        }

        return responseBuilder.build();
    }

    /**
     * hasBody compares this result with -1 to decide whether a length was declared.
     */
    private static long contentLengthOf(Response response) {
        return RealResponseBody.parseContentLength(response.headers().get("Content-Length"));
    }

}
