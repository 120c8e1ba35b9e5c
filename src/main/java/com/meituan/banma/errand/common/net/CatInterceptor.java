/*
 * Measures each HTTP call that passes through an OkHttp interceptor chain and reports it to a
 * monitor service, without changing the request or the response. intercept times the call. On
 * success it takes a result code from the HTTP status or from the JSON body's business code, and
 * measures the size of both sides. On an IOException it maps the exception type to a negative code
 * instead, reports that, and rethrows. Body reads buffer the whole body inside the response's own
 * source and read a clone of that buffer, so the caller can still read the body after this
 * interceptor returns.
 */
package com.meituan.banma.errand.common.net;

import android.os.SystemClock;

import com.dianping.monitor.impl.BaseMonitorService;
import com.meituan.banma.errand.common.net.bean.ApiResponse;
import com.meituan.banma.errand.common.utility.GsonUtils;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 本拦截器只做监控埋点，不修改 Request Response 的信息
 */
public class CatInterceptor implements Interceptor {
    /**
     * Charset used for bodies whose content type names no charset.
     */
    protected static final Charset utf8Charset = Charset.forName("UTF-8");
    /**
     * Set once in the constructor; every pv report in intercept goes to this instance.
     */
    protected BaseMonitorService monitorService;

    public CatInterceptor() {
        monitorService = ApiMonitorService.getInstance();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        long startTime = System.currentTimeMillis();
        // The duration is measured in milliseconds on the elapsedRealtime clock, which changes to
        // the wall clock do not shift; startTime is the wall-clock timestamp sent with the report.
        long startTimeNano = SystemClock.elapsedRealtime();

        Response response = null;
        try {

            response = chain.proceed(request);

            // getResultCode and getResponseSize run inside the try, so an IOException while
            // buffering the body lands in the catch below and the call is reported as failed.
            int duration = (int) (SystemClock.elapsedRealtime() - startTimeNano);
            monitorService.pv(startTime, getRequestUrl(request), 0, 0, getResultCode(response)
                    , getRequestSize(request), getResponseSize(response), duration);
        } catch (IOException e) {
            int duration = (int) (SystemClock.elapsedRealtime() - startTimeNano);
            monitorService.pv(startTime, getRequestUrl(request), getExceptionCode(e), 0, 0
                    , getRequestSize(request), 0, duration);
            // response is non-null here only when proceed succeeded and a later body read failed;
            // its body is closed because the rethrow keeps the response from reaching the caller.
            if (response != null && response.body() != null) {
                response.body().close();
            }
            //异常继续抛出，不影响请求本身的流程
            throw e;
        }
        return response;
    }

    private int getRequestSize(Request request) {
        int requestHeadersSize = 0;
        int requestBodySize = 0;
        Headers headers = request.headers();

        try {
            // Counts the bytes of the headers' text form, one name-value line per header, encoded
            // in the platform default charset.
            requestHeadersSize = headers.toString().getBytes().length;
        } catch (Exception e) {
        }

        RequestBody requestBody = request.body();
        if (requestBody != null) {
            try {
                // Uses the declared length, so the body is never read or consumed here.
                requestBodySize = (int) requestBody.contentLength();
            } catch (IOException e) {
            }
        }
        // The size is the header bytes plus the declared body length.
        return requestHeadersSize + requestBodySize;
    }

    private int getResponseSize(Response response) throws IOException {
        int responseHeadersSize = 0;
        int responseBodySize = 0;
        Headers headers = response.headers();

        try {
            responseHeadersSize = headers.toString().getBytes().length;
        } catch (Exception e) {
        }

        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            try {
                BufferedSource source = responseBody.source();
                // Pulls the entire body into the source's buffer without consuming it, so
                // buffer.size() is the full body length and downstream readers still get every
                // byte.
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.buffer();
                responseBodySize = (int) buffer.size();
            } catch (IOException e) {
                // Read failures propagate so that intercept reports the call as an exception; any
                // other runtime error just leaves the body size at 0.
                throw e;
            } catch (Exception e) {
                //这里面还会有其他类型的异常，但是我们这里只关心 IOException
            }
        }
        return responseHeadersSize + responseBodySize;
    }

    /**
     * The URL's string form, query included, is what gets reported to the monitor.
     */
    public String getRequestUrl(Request request) throws IOException {
        return String.valueOf(request.url());
    }

    /**
     * 非 200 时返回 HTTP 状态码，没有 body 时返回 9000，否则返回解析出的业务码
     */
    private int getResultCode(Response response) throws IOException {

        // Example: a 404 response reports 404, while a 200 whose JSON carries business code 0
        // reports 1000 through parseApiCode.
        if (response.code() != HttpURLConnection.HTTP_OK) {
            return response.code();
        }

        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return 9000;
        }

        return parseApiCode(response);
    }




    /**
     * 返回 int 类型错误码：业务 code + 1000，解析失败返回 9001
     * @param response
     * @return
     */
    public int parseApiCode(Response response) throws IOException {
        // Example: a body code of 5 gives 1005; a body that Gson cannot parse gives 9001, and so
        // does a null parse result.
        ApiResponse apiResponse = null;

        String body = readBody(response);

        try {
            apiResponse = GsonUtils.fromJson(body, ApiResponse.class);
        } catch (Exception e) {
            return 9001;
        }

        if(apiResponse != null){
            return 1000 + apiResponse.code ;
        }

        return 9001;
    }




    /**
     * 将异常映射为错误码
     */
    private int getExceptionCode(IOException e) {
        // Subclasses are checked before their parents: BindException, ConnectException,
        // NoRouteToHostException and PortUnreachableException all extend SocketException, so
        // moving the SocketException check above them would turn all of them into -501.
        if (e instanceof BindException) {
            return -502;
        }

        if (e instanceof ConnectException) {
            return -503;
        }

        if (e instanceof HttpRetryException) {
            return -504;
        }

        if (e instanceof MalformedURLException) {
            return -505;
        }

        if (e instanceof NoRouteToHostException) {
            return -506;
        }

        if (e instanceof PortUnreachableException) {
            return -507;
        }

        if (e instanceof ProtocolException) {
            return -508;
        }

        if (e instanceof SocketTimeoutException) {
            return -509;
        }

        if (e instanceof UnknownHostException) {
            return -510;
        }

        if (e instanceof UnknownServiceException) {
            return -511;
        }

        if (e instanceof SocketException) {
            return -501;
        }

        // In the same way, the four SSL subtypes come before SSLException, so an
        // SSLHandshakeException maps to -552, not -551.
        if (e instanceof SSLHandshakeException) {
            return -552;
        }

        if (e instanceof SSLKeyException) {
            return -553;
        }

        if (e instanceof SSLPeerUnverifiedException) {
            return -554;
        }

        if (e instanceof SSLProtocolException) {
            return -555;
        }

        if (e instanceof SSLException) {
            return -551;
        }

        // Any other IOException, for example a plain InterruptedIOException, falls back to -500.
        return -500;
    }

    /**
     * 读取 Body 的副本，不消耗原始流。
     *
     * @param response
     * @return
     * @throws IOException
     */
    public String readBody(Response response) throws IOException {
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return "";
        }
        BufferedSource source = responseBody.source();
        // This is the same buffering as in getResponseSize; when both run, the second request
        // finds the body already in the buffer.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        Charset charset;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            try {
                // Takes the content type's charset parameter, or UTF-8 when it has none; a charset
                // name the platform cannot load makes the method return an empty string.
                charset = contentType.charset(utf8Charset);
            } catch (UnsupportedCharsetException e) {
                return "";
            }
        } else {
            charset = utf8Charset;
        }
        // Reading a clone leaves the shared buffer intact for the next reader.
        return buffer.clone().readString(charset);
    }

    public byte[] readBodyBytes(Response response) throws IOException{
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return new byte[]{};
        }
        BufferedSource source = responseBody.source();
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        // Clones for the same reason as readBody, but returns the raw bytes with no charset step.
        return buffer.clone().readByteArray();
    }
}
