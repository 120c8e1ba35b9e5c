/*
 * Logs each HTTP call that passes through the interceptor chain. Before proceeding it logs the
 * request's method, URL, M-TraceId header and body text; afterwards it logs the error, the status
 * code or the response body. intercept drives the whole flow, using isPlaintext to decide whether
 * a buffer is readable text and hasEncodedBody to skip content-encoded responses. Reading a
 * response body consumes its stream, so the body is first copied into a buffer. The response is
 * then rebuilt around LogResponseBody, which serves those captured bytes to later readers.
 */
package com.meituan.banma.errand.common.net.utils;

import android.text.TextUtils;

import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.HttpHeaders;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.MediaType;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.List;

import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;

public class OnlineLoggingInterceptor implements Interceptor {
    /**
     * Consulted at the start of every method through PatchProxy.isSupport; when that reports
     * support, the method returns PatchProxy.accessDispatch's result instead of running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * The class has no instance fields, so this one shared object can serve every chain.
     */
    public static OnlineLoggingInterceptor INSTANCE = new OnlineLoggingInterceptor();

    /**
     * Copies at most the first 64 bytes into a separate buffer and reads up to 16 code points from
     * that copy, so the caller's buffer is never consumed. An empty buffer counts as text; a body
     * starting with byte 0x00 does not.
     */
    private static boolean isPlaintext(final Buffer buffer) {
        if (PatchProxy.isSupport(new Object[]{buffer}, null, changeQuickRedirect, 11134465)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{buffer}, null, changeQuickRedirect, 11134465);
        }
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                // Tabs and newlines are control characters but also whitespace, so text such as
                // "{\n\t}" still passes.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    public static OnlineLoggingInterceptor getInstance() {
        return INSTANCE;
    }

    /**
     * Each branch below returns a response the caller can still read. The body is either left
     * untouched or replaced by the buffered copy.
     */
    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 5807060)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 5807060);
        }
        Request request = chain.request();
        RequestBody requestBody = request.body();
        String requestLog = null;

        if (requestBody != null) {
            Buffer requestBuffer = new Buffer();
            // The body is written into a private buffer used only for the log text, leaving the
            // request itself as it was for chain.proceed.
            requestBody.writeTo(requestBuffer.outputStream());
            MediaType contentType = MediaType.parse(requestBody.contentType());
            // A missing content type or a type without a charset falls back to UTF-8.
            Charset charset = contentType == null ? null : contentType.charset();
            if (charset == null) {
                charset = UTF8;
            }
            if (isPlaintext(requestBuffer)) {
                requestLog = requestBuffer.readString(charset);
            } else {
                // Binary request bodies are described only by their declared length, not their
                // bytes.
                requestLog = "(binary " + requestBody.contentLength() + "-byte body omitted)";
            }
        }

        String traceId = request.header("M-TraceId");
        // A missing or empty trace header is logged as an empty string rather than "null".
        if (TextUtils.isEmpty(traceId)) {
            traceId = "";
        }

        CLogUtils.c("OnlineLoggingInterceptor",
                "onRequest ",
                request.method(),
                " ",
                request.url(),
                " TraceId=",
                traceId,
                " body=",
                requestLog);
        RawResponse response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            CLogUtils.c("OnlineLoggingInterceptor",
                    "onError ",
                    request.method(),
                    " ",
                    request.url(),
                    " TraceId=",
                    traceId,
                    " error=",
                    e.getLocalizedMessage());
            // Rethrown after logging so the caller sees the same failure it would without this
            // interceptor.
            throw e;
        }

        ResponseBody responseBody = response.body();
        // Read from the original body before that body is replaced; it is used only at the final
        // logging check.
        long contentLength = responseBody.contentLength();
        // When the method and status imply no body, only the code is logged and the original
        // response is returned unread.
        if (!HttpHeaders.hasBody(request.method(), response)) {
            CLogUtils.c("OnlineLoggingInterceptor",
                    "onResponse ",
                    request.method(),
                    " ",
                    request.url(),
                    " TraceId=",
                    traceId,
                    " http_code=",
                    response.code());
            return response;
        } else if (hasEncodedBody(response.headers())) {
            CLogUtils.c("OnlineLoggingInterceptor",
                    "onResponse ",
                    request.method(),
                    " ",
                    request.url(),
                    " http_code=",
                    response.code(),
                    " END HTTP (encoded body omitted)");
            return response;
        } else {
            Charset charset = UTF8;
            MediaType contentType = MediaType.parse(responseBody.contentType());
            if (contentType != null) {
                try {
                    // An unrecognised charset name throws; the response is then returned with its
                    // body still unread.
                    charset = contentType.charset();
                } catch (UnsupportedCharsetException e) {
                    CLogUtils.c("OnlineLoggingInterceptor",
                            "onResponse ",
                            request.method(),
                            " ",
                            request.url(),
                            " TraceId=",
                            traceId,
                            " Couldn't decode the response body; charset is likely malformed.");
                    return response;
                }
            }

            if (charset == null) {
                charset = UTF8;
            }

            BufferedSource source = Okio.buffer(Okio.source(responseBody.source()));
            Buffer cloneBuf;
            try {
                // Requesting Long.MAX_VALUE bytes pulls the entire body into the source's buffer;
                // cloning before close keeps a copy that survives closing the stream.
                source.request(Long.MAX_VALUE);
                cloneBuf = source.buffer().clone();
            } finally {
                source.close();
            }

            //buffer has exhosted
            ResponseBody tempBody = new LogResponseBody(responseBody, cloneBuf);
            // The original body stream is now exhausted, so a new response with the same code,
            // reason, URL and headers carries the buffered copy instead.
            RawResponse.Builder builder = new RawResponse.Builder()
                    .setBody(tempBody)
                    .setCode(response.code())
                    .setReason(response.reason())
                    .setUrl(response.url());
            List<Header> headers = response.headers();

            if (headers != null) {
                builder.setHeaders(headers);
            }
            response = builder.build();

            // isPlaintext works on its own copy, so cloneBuf still holds the full body afterwards.
            if (!isPlaintext(cloneBuf)) {
                CLogUtils.c("OnlineLoggingInterceptor",
                        "onResponse ",
                        request.method(),
                        " ",
                        request.url(),
                        " TraceId=",
                        traceId,
                        " HTTP (binary " + cloneBuf.size() + "-byte body omitted)");
                return response;
            }

            // A declared length of zero skips logging. Any other value, negative ones included,
            // logs the body read from a further clone, which leaves cloneBuf intact for
            // LogResponseBody.
            if (contentLength != 0) {
                CLogUtils.c("OnlineLoggingInterceptor",
                        "onResponse ",
                        request.method(),
                        " ",
                        request.url(),
                        " TraceId=",
                        traceId,
                        " result=",
                        cloneBuf.clone().readString(charset));
            }
            return response;
        }
    }

    /**
     * Only the first header named exactly "Content-Encoding" (case-sensitive) decides the result.
     * For example "gzip" gives true, "identity" gives false, and no such header gives false.
     */
    private boolean hasEncodedBody(final List<Header> headers) {
        if (PatchProxy.isSupport(new Object[]{headers}, this, changeQuickRedirect, 15329376)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{headers}, this, changeQuickRedirect, 15329376);
        }
        if (headers == null || headers.size() == 0) {
            return false;
        }
        for (Header h : headers) {
            if (TextUtils.equals(h.getName(), "Content-Encoding")) {
                return !TextUtils.equals("identity", h.getValue());
            }
        }
        return false;
    }

    /**
     * Reports the original body's content type and length but serves bytes from the captured
     * buffer.
     */
    private static class LogResponseBody extends ResponseBody {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ResponseBody delegate;
        public Buffer buffer;

        public LogResponseBody(ResponseBody body, Buffer cloneBuf) {
            if (PatchProxy.isSupport(new Object[]{body, cloneBuf}, this, changeQuickRedirect, 11034082)) {
                PatchProxy.accessDispatch(new Object[]{body, cloneBuf}, this, changeQuickRedirect, 11034082);
                return;
            }
            this.delegate = body;
            this.buffer = cloneBuf;
        }

        @Override
        public String contentType() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1402360)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1402360);
            }
            return delegate.contentType();
        }

        @Override
        public long contentLength() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2552235)) {
                return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2552235);
            }
            return delegate.contentLength();
        }

        @Override
        public InputStream source() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9040107)) {
                return (InputStream) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9040107);
            }
            // Reading the returned stream consumes the shared buffer, so a second call to source()
            // yields only whatever bytes are still unread.
            return buffer.inputStream();
        }
    }
}
