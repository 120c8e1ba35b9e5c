/*
 * Adapts Volley's HttpStack onto an NVNetworkService. performRequest optionally rewrites the URL,
 * merges headers with WebView cookies, builds a Shark request and runs it synchronously, then
 * converts the result into an Apache HttpResponse. The service is built once in the constructor
 * with the interceptors from MTNetwork's Shark config, and mocking is added when MTNetwork is in
 * debug. Cookies pass both ways through the WebView CookieManager: they are read before sending,
 * and Set-Cookie headers are written back. Failed responses become IOExceptions, and three status
 * codes are raised as socket timeouts.
 */
package com.sankuai.meituan.mtnetwork.shark;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;
import com.dianping.nvnetwork.Interceptor;
import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NVNetworkService;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.cache.CacheType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtnetwork.MTNetwork;
import com.sankuai.meituan.mtnetwork.request.volley.MTVolleyRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.HttpCookie;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class SharkStack implements HttpStack {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These names are matched case-sensitively when reading response headers, and the Content-Type
     * name also labels outgoing request bodies.
     */
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String HEADER_CONTENT_LENGTH = "Content-Length";
    public static final String HEADER_CONTENT_ENCODING = "Content-Encoding";

    /**
     * An interface for transforming URLs before use.
     */
    public interface UrlRewriter {
        /**
         * Returns a URL to use instead of the provided one, or null to indicate
         * this URL should not be used at all.
         */
        public String rewrite(String url);
    }

    /**
     * Optional; when null, request URLs are used unchanged.
     */
    public UrlRewriter mUrlRewriter;

    /**
     * Built once in the constructor and reused for every request.
     */
    public NVNetworkService mNetworkService;

    /**
     * Delegates with no rewriter, so URLs pass through unchanged.
     */
    public SharkStack(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 6789968)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 6789968);
            return;
        }
    }

    public SharkStack(Context context, UrlRewriter urlRewriter) {
        if (PatchProxy.isSupport(new Object[]{context,urlRewriter}, this, changeQuickRedirect, 11180709)) {
            PatchProxy.accessDispatch(new Object[]{context,urlRewriter}, this, changeQuickRedirect, 11180709);
            return;
        }

    	mUrlRewriter = urlRewriter;
    	// Both branches add the same interceptors from the Shark config, in the order its list
    	// returns them; only debug enables mocking. The service is given the application context
    	// rather than the caller's context.
    	if (MTNetwork.isDebug()) {
    		final NVDefaultNetworkService.Builder builder = new NVDefaultNetworkService.Builder(context.getApplicationContext()).enableMock(true);
            for (Interceptor interceptor : MTNetwork.getSharkConfig().getInterceptors()) {
                builder.addInterceptor(interceptor);
            }
            mNetworkService = builder.build();
    	} else {
            final NVDefaultNetworkService.Builder builder = new NVDefaultNetworkService.Builder(context.getApplicationContext());
            for (Interceptor interceptor : MTNetwork.getSharkConfig().getInterceptors()) {
                builder.addInterceptor(interceptor);
            }
            mNetworkService = builder.build();
    	}
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError, NumberFormatException {
        if (PatchProxy.isSupport(new Object[]{request, additionalHeaders}, this, changeQuickRedirect, 1604345)) {
            return (HttpResponse) PatchProxy.accessDispatch(new Object[]{request, additionalHeaders}, this, changeQuickRedirect, 1604345);
        }

        // A null rewrite result stops the request with an IOException naming the original URL
        // before anything is sent.
        String url = request.getUrl();
        if (mUrlRewriter != null) {
            String rewritten = mUrlRewriter.rewrite(url);
            if (rewritten == null) {
                throw new IOException("URL blocked by rewriter: " + url);
            }
            url = rewritten;
        }

        // 请求头中附加WebView CookieManager中的Cookie
        final HashMap<String, String> headers = new HashMap<String, String>();
        // Merge order matters: additionalHeaders overwrite request headers of the same name, and
        // the Cookie entry put afterwards replaces any Cookie header from either.
        headers.putAll(request.getHeaders());
        headers.putAll(additionalHeaders);

        // createInstance runs before CookieManager is used; cookies are looked up for the
        // rewritten URL, not the original one.
        CookieSyncManager.createInstance(MTNetwork.getContext());
        CookieManager.getInstance().setAcceptCookie(true);
        String cookies = CookieManager.getInstance().getCookie(url);
        headers.put("Cookie", cookies);

        // Shark-side caching is disabled for every request, and Volley's timeout in milliseconds
        // is passed through as is.
        final com.dianping.nvnetwork.Request.Builder builder = new com.dianping.nvnetwork.Request.Builder()
                .url(url)
                .timeout(request.getTimeoutMs())
                .defaultCacheType(CacheType.DISABLED)
                .headers(headers)
                ;
        // Only MTVolleyRequest carries the POST failover choice; other request types leave the
        // builder's default.
        if (request instanceof MTVolleyRequest)
            builder.isPostFailOver(((MTVolleyRequest)request).isSharkPostFailOver());
        setConnectionParametersForRequest(builder, request);

        // Blocks the calling thread until the service returns; whether the call failed is read
        // from the response next.
        Response dpResponse = mNetworkService.execSync(builder.build());
        final int statusCode = dpResponse.statusCode();

        final IOException exception = getExceptionFromDpResponse(dpResponse);
        if (exception != null) {
            // 这些内部错误码按超时处理
            if (statusCode == -172
                    || statusCode == -103
                    || statusCode == -151) {
                throw new SocketTimeoutException(exception.toString());
            } else {
                throw exception;
            }
        }

        // The status line always states HTTP/1.1 and reuses the numeric code as its reason phrase,
        // so 200 gets the reason "200".
        final ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);
        final StatusLine responseStatus = new BasicStatusLine(protocolVersion, statusCode, String.valueOf(statusCode));
        final BasicHttpResponse httpResponse = new BasicHttpResponse(responseStatus);

        // Defaults kept when the matching header is absent: length -1, empty content type, no
        // encoding.
        long contentLength = -1;
        String contentType = "";
        String contentEncoding = null;

        Map<String, String> headerMap = dpResponse.headers();
        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
            if (entry.getKey() != null) {
                // Set-Cookie values go to the WebView cookie store and are left out of the
                // returned headers. Entries with a null key are not copied, and the checks below
                // never match them.
                if (entry.getKey().equalsIgnoreCase("Set-Cookie")) {
                    setCookies(url, entry);
                } else {
                    httpResponse.addHeader(new BasicHeader(entry.getKey(), entry.getValue()));
                }
            }
            // Names are compared case-sensitively, so a lower-case content-type header is copied
            // but not used for the entity. A non-numeric Content-Length throws
            // NumberFormatException out of performRequest.
            if (TextUtils.isEmpty(contentType) && HEADER_CONTENT_TYPE.equals(entry.getKey())) {
                contentType = entry.getValue();
            } else if (HEADER_CONTENT_LENGTH.equals(entry.getKey())) {
                contentLength = Long.valueOf(entry.getValue());
            } else if (HEADER_CONTENT_ENCODING.equals(entry.getKey())) {
                contentEncoding = entry.getValue();
            }
        }

        // Some responses such as 204s do not have content.  We must check.
        if (hasResponseBody(request.getMethod(), responseStatus.getStatusCode())) {
            BasicHttpEntity entity = new BasicHttpEntity();
            entity.setContent(new ByteArrayInputStream(dpResponse.result()));
            entity.setContentLength(contentLength);
            entity.setContentEncoding(contentEncoding);
            entity.setContentType(contentType);

            httpResponse.setEntity(entity);
        }

        return httpResponse;
    }

    /**
     * Returns null for a successful response. Otherwise it returns an IOException that wraps the
     * error as its cause when the error is a Throwable, uses the error's toString otherwise, and
     * uses a fixed message when the error is null.
     */
    private static IOException getExceptionFromDpResponse(Response response) {
        if (PatchProxy.isSupport(new Object[]{response}, null, changeQuickRedirect, 6138230)) {
            return (IOException) PatchProxy.accessDispatch(new Object[]{response}, null, changeQuickRedirect, 6138230);
        }

        if (response.isSuccess()) {
            return null;
        }

        final Object errorObj = response.error();
        if (errorObj == null) {
            return new IOException("error not found");
        }

        if (errorObj instanceof Throwable) {
            return new IOException((Throwable) errorObj);
        } else {
            return new IOException(errorObj.toString());
        }
    }

    /**
     * Maps the Volley method constant onto the Shark builder. GET, DELETE and HEAD send no body;
     * POST and PUT attach one only when getBody is non-null. OPTIONS, TRACE and PATCH set no
     * method here, and any other constant throws IllegalStateException.
     */
    public static void setConnectionParametersForRequest(com.dianping.nvnetwork.Request.Builder builder,
            Request<?> request) throws IOException, AuthFailureError {
        if (PatchProxy.isSupport(new Object[]{builder, request}, null, changeQuickRedirect, 11210630)) {
            PatchProxy.accessDispatch(new Object[]{builder, request}, null, changeQuickRedirect, 11210630);
            return;
        }

        switch (request.getMethod()) {
            case Request.Method.DEPRECATED_GET_OR_POST: {
                // This is the deprecated way that needs to be handled for backwards compatibility.
                // If the request's post body is null, then the assumption is that the request is
                // GET.  Otherwise, it is assumed that the request is a POST.
                final byte[] postBody = request.getPostBody();
                // This legacy path reads getPostBody and getPostBodyContentType rather than
                // getBody.
                if (postBody != null) {
                    final ByteArrayInputStream bais = new ByteArrayInputStream(postBody);
                    builder.method("POST")
                            .addHeaders(HEADER_CONTENT_TYPE, request.getPostBodyContentType())
                            .input(bais)
                    ;
                }
                break;
            }
            case Request.Method.GET:
                builder.method("GET");
                break;
            case Request.Method.DELETE:
                builder.method("DELETE");
                break;
            case Request.Method.POST:
                builder.method("POST");
                addBodyIfExists(builder, request);
                break;
            case Request.Method.PUT:
                builder.method("PUT");
                addBodyIfExists(builder, request);
                break;
            case Request.Method.HEAD:
                builder.method("HEAD");
                break;
            case Request.Method.OPTIONS:
            case Request.Method.TRACE:
            case Request.Method.PATCH:
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /**
     * Stores only the first cookie parsed from the Set-Cookie value, keyed by scheme plus "://"
     * plus host, so the port, path and query of the URL are dropped. An empty value stores
     * nothing, but sync still runs.
     */
    private void setCookies(String url, Map.Entry<String, String> entry) {
        if(PatchProxy.isSupport(new Object[]{url, entry}, this, changeQuickRedirect, 8363046)){
            PatchProxy.accessDispatch(new Object[]{url, entry}, this, changeQuickRedirect, 8363046);
            return;
        }

        Uri uri = Uri.parse(url);
        String domain = uri.getScheme() + "://" + uri.getHost();
        String cookies = entry.getValue();
        CookieSyncManager.createInstance(MTNetwork.getContext());
        if (!TextUtils.isEmpty(cookies)) {
            HttpCookie cookie = HttpCookie.parse(cookies).get(0);
            CookieManager.getInstance().setCookie(domain, cookie.toString());
        }
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Shared by POST and PUT; with a null body neither the input stream nor Content-Type is set,
     * leaving only the method.
     */
    private static void addBodyIfExists(com.dianping.nvnetwork.Request.Builder builder, Request<?> request)
            throws IOException, AuthFailureError {
        if (PatchProxy.isSupport(new Object[]{builder, request}, null, changeQuickRedirect, 12655090)) {
            PatchProxy.accessDispatch(new Object[]{builder, request}, null, changeQuickRedirect, 12655090);
            return;
        }

        final byte[] body = request.getBody();
        if (body != null) {
            final ByteArrayInputStream bais = new ByteArrayInputStream(body);
            builder
                    .addHeaders(HEADER_CONTENT_TYPE, request.getBodyContentType())
                    .input(bais)
            ;
        }
    }

    /**
     * Checks if a response message contains a body.
     *
     * @param requestMethod request method
     * @param responseCode  response status code
     * @return whether the response has a body
     */
    private static boolean hasResponseBody(int requestMethod, int responseCode) {
        if (PatchProxy.isSupport(new Object[]{requestMethod, responseCode}, null, changeQuickRedirect, 10844897)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{requestMethod, responseCode}, null, changeQuickRedirect, 10844897);
        }

        // Example: GET with 200 returns true; HEAD with 200, or any method with 100, 204 or 304,
        // returns false.
        return requestMethod != Request.Method.HEAD
                && !(HttpStatus.SC_CONTINUE <= responseCode && responseCode < HttpStatus.SC_OK)
                && responseCode != HttpStatus.SC_NO_CONTENT
                && responseCode != HttpStatus.SC_NOT_MODIFIED;
    }
}
