/*
 * Measures each OkHttp call passing through the chain and reports it to the monitor service from
 * CatMonitorService in a single pv call: start time, URL, a result code, request and response byte
 * sizes, and elapsed milliseconds. intercept forwards the request. On success it takes the code
 * from the HTTP status or, for a 200, from the code in the JSON body. On an IOException it maps
 * the exception type to a negative code and rethrows. Reading the body buffers it fully in the
 * response's source and decodes a copy, so the caller of intercept still receives the whole body.
 */
package com.meituan.banma.paotui.net;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.dianping.monitor.impl.BaseMonitorService;
import com.meituan.banma.paotui.net.bean.ApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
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

public class CatInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    public BaseMonitorService monitorService;
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    public CatInterceptor() {
        // When PatchProxy reports a replacement for this constructor, the call goes to it and the
        // monitor service is not assigned here; every method below begins with the same check and
        // returns the dispatched result instead of running its body.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3244843)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3244843);
        } else {
            monitorService = CatMonitorService.getInstance();
        }
    }

    /**
     * Returns the instance held by the nested holder class, which the JVM initializes on first
     * access to SingletonHolder, so construction waits until the first call.
     */
    public static CatInterceptor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SuppressLint("StaticFieldLeak")
        public static final CatInterceptor INSTANCE = new CatInterceptor();
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 14762902)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 14762902);
        }
        Request request = chain.request();
        // Wall-clock time stamps the request for the report, while elapsedRealtime, which clock
        // changes do not affect, is used only to measure the duration.
        long requestTimeMillis = System.currentTimeMillis();
        long requestTimeNano = SystemClock.elapsedRealtime();
        Response response = null;
        try {
            response = chain.proceed(request);
            // Duration in milliseconds; for example, readings of 5000 and 5230 give 230.
            int rspTime = (int) (SystemClock.elapsedRealtime() - requestTimeNano);
            // Arguments are evaluated left to right, so getStatusCode may read the body before
            // getResponseSize counts it; both work on the same buffered source and neither
            // consumes it.
            monitorService.pv(requestTimeMillis, getRequestUrl(request), 0, 0, getStatusCode(response), getRequestSize(request), getResponseSize(response), rspTime);
        } catch (IOException e) {
            if (response != null && response.body() != null) {
                response.body().close();
            }
            int rspTime = (int) (SystemClock.elapsedRealtime() - requestTimeNano);
            // A failed call reports a negative code from getErrorCode and a response size of 0,
            // and the exception is then rethrown so the caller still sees the failure.
            monitorService.pv(requestTimeMillis, getRequestUrl(request), 0, 0, getErrorCode(e), getRequestSize(request), 0, rspTime);
            throw e;
        }
        return response;
    }

    /**
     * Counts the bytes of the headers as rendered by Headers.toString in the platform default
     * charset, plus the length the body declares; with no body, only the headers count.
     */
    private int getRequestSize(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 11175383)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 11175383);
        }
        int requestSize = 0;
        // Add headers
        final Headers headers = request.headers();
        try {
            requestSize = headers.toString().getBytes().length;
        } catch (Exception ignored) {
        }

        // Add request body
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            try {
                requestSize += (int) requestBody.contentLength();
            } catch (IOException ignored) {
            }
        }
        return requestSize;
    }

    /**
     * Header bytes are counted as in getRequestSize, plus the body's byte count after the whole
     * body has been pulled into the source's buffer, which leaves it readable. An IOException from
     * the read propagates; any other exception leaves only the header count.
     */
    private int getResponseSize(Response response) throws IOException {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, 13620654)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 13620654);
        }
        int responseSize = 0;
        // Add headers
        final Headers headers = response.headers();
        try {
            responseSize = headers.toString().getBytes().length;
        } catch (Exception ignored) {
        }

        // Add response body
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            try {
                BufferedSource source = responseBody.source();
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                responseSize += (int) source.buffer().size();
            } catch (IOException e) {
                throw e;
            } catch (Exception ignored) {
            }
        }
        return responseSize;
    }

    public String getRequestUrl(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 14788863)) {
            return (String) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 14788863);
        }
        return String.valueOf(request.url());
    }

    /**
     * A non-200 status is reported as is, so 404 gives 404; a 200 with no body gives 9000;
     * otherwise the code comes from the JSON body.
     */
    private int getStatusCode(Response response) throws IOException {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, 13155387)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 13155387);
        }
        if (response.code() != 200) {
            return response.code();
        }
        if (response.body() == null) {
            return 9000;
        }
        return getApiCode(response);
    }

    /**
     * Parses the body text as an ApiResponse and adds 1000 to its code, so a body code of 0 gives
     * 1000 and 5 gives 1005; a parse exception or a null result gives 9001.
     */
    public int getApiCode(Response response) throws IOException {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, 5003855)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 5003855);
        }
        String body = readBody(response);
        ApiResponse apiResponse = null;
        try {
            apiResponse = JSON.parseObject(body, ApiResponse.class);
        } catch (Exception e) {
            return 9001;
        }
        if (apiResponse != null) {
            return apiResponse.code + 1000;
        }
        return 9001;
    }

    /**
     * Order matters here: ConnectException, BindException, NoRouteToHostException and
     * PortUnreachableException extend SocketException, and the specific SSL exceptions extend
     * SSLException, so they are tested first. For example, a ConnectException gives -503 rather
     * than -501. Any IOException not listed gives -500.
     */
    private int getErrorCode(IOException e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 8232664)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 8232664);
        }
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
        } else if (e instanceof SSLHandshakeException) {
            return -552;
        } else if (e instanceof SSLKeyException) {
            return -553;
        } else if (e instanceof SSLPeerUnverifiedException) {
            return -554;
        } else if (e instanceof SSLProtocolException) {
            return -555;
        } else if (e instanceof SSLException) {
            return -551;
        } else {
            return -500;
        }
    }

    /**
     * Reads the text by buffering the whole source and decoding a clone of the buffer, which
     * leaves the original bytes for whoever reads the response next. The charset comes from
     * Content-Type and falls back to UTF-8 when there is no type or it names no charset. An
     * unsupported charset name, or a missing body, yields an empty string.
     */
    public String readBody(Response response) throws IOException {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, 4065146)) {
            return (String) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 4065146);
        }
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return "";
        }
        BufferedSource source = responseBody.source();
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();
        Charset charset = null;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            try {
                charset = contentType.charset(UTF8_CHARSET);
            } catch (UnsupportedCharsetException e) {
                return "";
            }
        }
        if (charset == null) {
            charset = UTF8_CHARSET;
        }
        return buffer.clone().readString(charset);
    }
}
