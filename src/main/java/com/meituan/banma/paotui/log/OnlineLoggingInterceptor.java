/*
 * Logs each HTTP request and response that passes through this retrofit2 Interceptor, using
 * LogUtils.d. A request body is copied into a separate buffer and printed only when it looks like
 * text, and the request itself is passed on unchanged. A response body is read fully into memory
 * and printed unless it is encoded or binary. The response is then rebuilt around LogResponseBody
 * so that code further up the chain still receives the whole body. isPlainText and hasEncodedBody
 * decide which bodies are printed, and getInstance returns a shared instance held in a static
 * field.
 */
package com.meituan.banma.paotui.log;

import android.text.TextUtils;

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
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Charset utf8Charset;
    /**
     * The shared instance returned by getInstance. The constructor stays public, so further
     * instances can still be created.
     */
    private static OnlineLoggingInterceptor instance;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "fc8185d095a4006de9255d95f9bb2e1e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "fc8185d095a4006de9255d95f9bb2e1e", new Class[0], Void.TYPE);
        } else {
            utf8Charset = Charset.forName("UTF-8");
            instance = new OnlineLoggingInterceptor();
        }
    }

    public static OnlineLoggingInterceptor getInstance() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1a8f9020f560057a99a838ed6bf395a8", 4611686018427387904L, new Class[0], OnlineLoggingInterceptor.class) ? (OnlineLoggingInterceptor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1a8f9020f560057a99a838ed6bf395a8", new Class[0], OnlineLoggingInterceptor.class) : instance;
    }

    public OnlineLoggingInterceptor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "65e95cf48865f6f34facf6cfe09622d2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "65e95cf48865f6f34facf6cfe09622d2", new Class[0], Void.TYPE);
        }
    }

    @Override
    public RawResponse intercept(Interceptor.Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "fc02517b2f39bb74d8bc044ef0438b1e", 4611686018427387904L, new Class[]{Interceptor.Chain.class}, RawResponse.class)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "fc02517b2f39bb74d8bc044ef0438b1e", new Class[]{Interceptor.Chain.class}, RawResponse.class);
        }
        Request request = chain.request();
        String requestBodyStr = null;
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            // The body is written into its own buffer for logging only, and the request sent on is
            // not changed.
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer.outputStream());
            Charset charset = null;
            MediaType contentType = MediaType.parse(requestBody.contentType());
            if (contentType != null) {
                charset = contentType.charset();
            }
            // Falls back to UTF-8 when there is no content type or it names no charset.
            Charset utf8CharsetTemp = charset == null ? utf8Charset : charset;
            // Multipart bodies and bodies that fail isPlainText are logged as a size note, for
            // example "(binary 2048-byte body omitted)", instead of as text.
            requestBodyStr = ((requestBody.contentType() == null || !requestBody.contentType().startsWith("multipart/form-data")) && isPlainText(buffer)) ? buffer.readString(utf8CharsetTemp) : "(binary " + requestBody.contentLength() + "-byte body omitted)";
        }
        LogUtils.d("OnlineLoggingInterceptor", "onRequest ", request.method(), " ", request.url(), " ", request.headers(), " ", requestBodyStr);
        RawResponse response;
        // A network failure is logged and then rethrown unchanged, so callers see the same
        // IOException.
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            LogUtils.d("OnlineLoggingInterceptor", "onError ", request.method(), request.url(), e.getLocalizedMessage());
            throw e;
        }
        ResponseBody originalBody = response.body();
        // The length is read before the body is consumed, and it is used only to decide whether
        // text gets logged.
        long contentLength = originalBody.contentLength();
        // There are three outcomes. If the method and status mean there is no body, only the
        // status code is logged. If there is a Content-Encoding other than identity, a note
        // replaces the body. Otherwise the body is buffered and printed.
        if (!HttpHeaders.hasBody(request.method(), response)) {
            LogUtils.d("OnlineLoggingInterceptor", "onResponse ", request.method(), request.url(), "http code", response.code());
        } else if (hasEncodedBody(response.headers())) {
            LogUtils.d("OnlineLoggingInterceptor", "onResponse ", request.method(), request.url(), "http code", response.code(), "END HTTP (encoded body omitted)");
        } else {
            Charset responseCharset = utf8Charset;
            MediaType responseType = MediaType.parse(originalBody.contentType());
            if (responseType != null) {
                // A charset the runtime cannot load stops the logging and returns the original
                // response untouched, before anything has been read from its body.
                try {
                    responseCharset = responseType.charset();
                } catch (UnsupportedCharsetException e) {
                    LogUtils.d("OnlineLoggingInterceptor", "onResponse ", request.method(), request.url(), "Couldn't decode the response body; charset is likely malformed.");
                    return response;
                }
            }
            Charset bodyCharset = responseCharset == null ? utf8Charset : responseCharset;
            // read the whole body into memory so it can be logged and handed on again
            BufferedSource source = Okio.buffer(Okio.source(originalBody.source()));
            // Requesting Long.MAX_VALUE bytes reads until the stream ends, so the buffer holds the
            // whole body in memory however large it is.
            source.request(Long.MAX_VALUE);
            Buffer bodyBuffer = source.buffer();
            // The original body's stream is now consumed, so a new response is built. Its body
            // reads from the buffer, and it keeps the original code, reason, url and headers.
            RawResponse.Builder builder = new RawResponse.Builder().body(new LogResponseBody(originalBody, bodyBuffer)).code(response.code()).reason(response.reason()).url(response.url());
            List<Header> headers = response.headers();
            if (headers != null) {
                builder.headers(headers);
            }
            response = builder.build();
            if (!isPlainText(bodyBuffer)) {
                LogUtils.d("OnlineLoggingInterceptor", "onResponse ", request.method(), request.url(), " HTTP (binary " + bodyBuffer.size() + "-byte body omitted)");
            } else if (contentLength != 0) {
                LogUtils.d("OnlineLoggingInterceptor", "onResponse ", request.method(), request.url(), " ", bodyBuffer.clone().readString(bodyCharset));
            }
        }
        return response;
    }

    /**
     * Samples at most the first 64 bytes and decodes up to 16 code points from them. Any control
     * character other than whitespace marks the data as binary. Example: a JSON body passes, a
     * leading 0x00 byte returns false, and an empty buffer returns true.
     */
    private static boolean isPlainText(Buffer buffer) {
        boolean plain = true;
        if (PatchProxy.isSupport(new Object[]{buffer}, null, changeQuickRedirect, true, "7374f1d6cdfc43bbba917a76eaf44cba", 4611686018427387904L, new Class[]{Buffer.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{buffer}, null, changeQuickRedirect, true, "7374f1d6cdfc43bbba917a76eaf44cba", new Class[]{Buffer.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            Buffer prefix = new Buffer();
            buffer.copyTo(prefix, 0, buffer.size() < 64 ? buffer.size() : 64);
            for (int i = 0; i < 16 && !prefix.exhausted(); i++) {
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return plain;
        } catch (EOFException e) {
            return false;
        }
    }

    /**
     * Serves the buffered bytes in place of the consumed original body, while reporting the
     * original's content type and length.
     */
    private static class LogResponseBody extends ResponseBody {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Buffer buffer;
        public ResponseBody responseBody;

        public LogResponseBody(ResponseBody body, Buffer bodyBuffer) {
            if (PatchProxy.isSupport(new Object[]{body, bodyBuffer}, this, changeQuickRedirect, false, "1c7627bd20ff23cba3b1a7acc246a347", 4611686018427387904L, new Class[]{ResponseBody.class, Buffer.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{body, bodyBuffer}, this, changeQuickRedirect, false, "1c7627bd20ff23cba3b1a7acc246a347", new Class[]{ResponseBody.class, Buffer.class}, Void.TYPE);
                return;
            }
            this.responseBody = body;
            this.buffer = bodyBuffer;
        }

        @Override
        public String contentType() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2574c9d665411ec317ccbfae6324b1fc", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2574c9d665411ec317ccbfae6324b1fc", new Class[0], String.class) : this.responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e300402d58c9c50bea094e133392f013", 4611686018427387904L, new Class[0], Long.TYPE) ? ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e300402d58c9c50bea094e133392f013", new Class[0], Long.TYPE)).longValue() : this.responseBody.contentLength();
        }

        @Override
        public InputStream source() {
            // Each call wraps the same buffer, and reading consumes its bytes, so the body can be
            // read in full only once.
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "afb62f8b1fc3c8328ce239d8f9d638b0", 4611686018427387904L, new Class[0], InputStream.class) ? (InputStream) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "afb62f8b1fc3c8328ce239d8f9d638b0", new Class[0], InputStream.class) : this.buffer.inputStream();
        }
    }

    /**
     * Only the first header named exactly Content-Encoding counts, and the name is compared
     * case-sensitively. gzip gives true, identity gives false, and a missing header or an empty or
     * null list gives false.
     */
    private boolean hasEncodedBody(List<Header> headers) {
        if (PatchProxy.isSupport(new Object[]{headers}, this, changeQuickRedirect, false, "395064b08fde6af00fac4a0744575ea0", 4611686018427387904L, new Class[]{List.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{headers}, this, changeQuickRedirect, false, "395064b08fde6af00fac4a0744575ea0", new Class[]{List.class}, Boolean.TYPE)).booleanValue();
        }
        if (headers == null || headers.size() == 0) {
            return false;
        }
        for (Header header : headers) {
            if (TextUtils.equals(header.getName(), "Content-Encoding")) {
                return !TextUtils.equals("identity", header.getValue());
            }
        }
        return false;
    }
}
