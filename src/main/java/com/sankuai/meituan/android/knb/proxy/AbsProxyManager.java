/*
 * Loads WebView resources through OkHttp instead of the WebView's own network stack. A main-frame
 * request is first sent as is and, if the response is valid, returned as UTF-8 HTML. Otherwise, a
 * request with mock headers gets an empty 204 answer. Any other request is re-sent with its
 * analyzed headers, body and cookies. Returning null hands the load back to the WebView, and
 * subclasses can change the target URL or add an interceptor.
 */
package com.sankuai.meituan.android.knb.proxy;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.sankuai.meituan.android.knb.proxy.util.HttpResponseUtil;
import com.sankuai.meituan.android.knb.proxy.util.ProxyBody;
import com.sankuai.meituan.android.knb.proxy.util.WebResourceRequestAnalysisHeaderData;
import com.sankuai.meituan.android.knb.proxy.util.WebResourceRequestUtil;
import com.sankuai.meituan.android.knb.proxy.util.WebResponseMimeAndHeader;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public abstract class AbsProxyManager {

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse interceptRequest(WebResourceRequest request) throws IOException {
        if(request.isForMainFrame()){
            // The main frame is sent with the WebView's raw headers, no request body and no
            // interceptor.
            final Response mainResponse = HttpResponseUtil.sendRequest(request.getRequestHeaders(), getRequestUrl(request), request.getMethod(), null);
            if (HttpResponseUtil.isResponseValid(mainResponse)) {
                InputStream body = HttpResponseUtil.getBodyStream(mainResponse);
                Map<String, String> headers = HttpResponseUtil.getHeaders(mainResponse,request.getUrl().toString());
                return new WebResourceResponse("text/html", "UTF-8", mainResponse.code(), mainResponse.message(), headers, body);
            }
            // The body of a rejected main-frame response is closed before falling through to the
            // general path below.
            if (mainResponse != null && mainResponse.body() != null) {
                mainResponse.body().close();
            }
        }
        Map<String, String> mockHeaders = WebResourceRequestUtil.getMockHeaders(request);
        if (mockHeaders != null) {
            // Mock requests are answered at once with 204 and a null stream, so no network call is
            // made.
            return new WebResourceResponse("", "UTF-8", 204, "ok", mockHeaders, null);
        }

        WebResourceRequestAnalysisHeaderData analysisHeaderData = WebResourceRequestUtil.analyzeHeaders(request);
        // Cookies are added only when the header analysis asks for them and the cookie store has a
        // non-empty value; this replaces any entry already stored under the same key.
        if(analysisHeaderData.needCookie){
            String cookies = CookieManager.getInstance().getCookie(request.getUrl().toString());
            if(!TextUtils.isEmpty(cookies)){
                analysisHeaderData.headers.put("Cookie",cookies);
            }
        }

        Response response = HttpResponseUtil.sendRequest(analysisHeaderData.headers, getRequestUrl(request), request.getMethod(), new ProxyBody(analysisHeaderData.bodyData, analysisHeaderData.bodyType), createInterceptor());
        // A missing or non-2xx response closes its body and returns null.
        if (response == null || !response.isSuccessful()) {
            if (response != null && response.body() != null) {
                response.body().close();
            }
            return null; //fallback to the origin webview
        }
        WebResponseMimeAndHeader mimeAndHeader = HttpResponseUtil.getMimeAndHeader(response);
        // The open body stream is handed to the WebView, which then reads it; the charset is
        // always reported as UTF-8.
        return new WebResourceResponse(mimeAndHeader.getMimeType(), "UTF-8", response.code(), response.message(), mimeAndHeader.getHeaders(), response.body().byteStream());
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public String getRequestUrl(WebResourceRequest request) {
        return request.getUrl().toString();
    }

    /**
     * The interceptor returned here is passed only to the second request, not to the main-frame
     * one.
     */
    public Interceptor createInterceptor() {
        return null;
    }

}
