/*
 * Intercepts network calls to tag each request and then derive a monitoring status code from its
 * response. interceptWithMonitor reads request headers to set the cat command, content kind, parse
 * flag and crawler-filter flag, then maps every emitted Response through processResponse.
 * processResponse decodes the body through a per-request ZstdRequest and picks a code: an
 * empty-body code, a business code parsed from the body, or 8900 for a gateway 403. It records
 * monitor data in the response's cat extend map, which may then be reported. The contentKind field
 * is shared across requests and is set under the instance lock just before each response is
 * processed.
 */
package com.sankuai.meituan.kernel.net.nvnetwork;

import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.utils.DpMonitorUtil;
import com.sankuai.meituan.kernel.net.zstd.ZstdRequest;
import com.sankuai.meituan.kernel.net.zstd.ZstdUtils;
import com.sankuai.meituan.retrofit2.MediaType;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class NVDpMonitorInterceptor implements RxInterceptor {
    // 1 = default body, 2 = thrift, 3 = html
    public int contentKind;
    /**
     * When set and PatchProxy reports support, each method dispatches through PatchProxy and skips
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static bridge that the anonymous mapper calls to reach the private processResponse.
     */
    public static Response processResponseFor(NVDpMonitorInterceptor interceptor, Request request, Response response,
            boolean parseBody, boolean crawlerFilter, ZstdRequest zstdRequest) {
        return interceptor.processResponse(request, response, parseBody, crawlerFilter, zstdRequest);
    }

    @Override
    public Observable<Response> intercept(RxInterceptor.RxChain chain) {
        Object[] args = {chain};
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        // Unless PatchProxy takes the call, all work happens in interceptWithMonitor.
        return PatchProxy.isSupport(args, this, patchRedirect, 592026) ? (Observable) PatchProxy.accessDispatch(args, this, patchRedirect, 592026) : interceptWithMonitor(chain);
    }

    private Observable<Response> interceptWithMonitor(RxInterceptor.RxChain chain) {
        Object[] args = {chain};
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, patchRedirect, 9791997)) {
            return (Observable) PatchProxy.accessDispatch(args, this, patchRedirect, 9791997);
        }
        boolean parseBody = true;
        Request request = chain.a();
        // A null request skips the cat command, header parsing and response mapping.
        if (request == null) {
            return chain.a(null);
        }
        // One ZstdRequest per call sees the request headers here and the response later, so it is
        // captured final for the mapper.
        final ZstdRequest zstdRequest = new ZstdRequest();
        if (request.headers() != null) {
            zstdRequest.onRequestHeaders(request.url(), new ZstdRequest.NVHeaderAction(request.headers()));
        }
        String catCommand = request.catCommand();
        if (TextUtils.isEmpty(catCommand)) {
            String requestUrl = request.url();
            if (!TextUtils.isEmpty(requestUrl)) {
                URL parsedUrl = null;
                try {
                    parsedUrl = new URL(requestUrl);
                } catch (MalformedURLException e) {
                    // malformed URL: the cat command stays unset
                }
                if (parsedUrl != null) {
                    // The cat command becomes host plus path, so a URL with host h, port 8080,
                    // path /p and a query gives "h/p".
                    request = request.newBuilder().catCommand(parsedUrl.getHost() + parsedUrl.getPath()).build();
                }
            }
        } else {
            request = request.newBuilder().catCommand(catCommand).build();
        }
        int contentKind = 1;
        HashMap<String, String> headers = request.headers();
        boolean crawlerFilter = false;
        if (headers != null) {
            String contentType = headers.get("Content-Type");
            if (!TextUtils.isEmpty(contentType)) {
                // Only an exact match, ignoring case, gives 2, so "application/x-thrift;
                // charset=utf-8" falls through to the html test.
                if (contentType.equalsIgnoreCase("application/x-thrift")) {
                    contentKind = 2;
                } else if (contentType.toUpperCase().contains("html".toUpperCase())) {
                    contentKind = 3;
                }
            }
            String parseHeader = headers.get("parse");
            // Only a "false" value (any case) turns parsing off; a missing, empty or other value
            // such as "no" keeps it on.
            boolean parseFlag = !TextUtils.isEmpty(parseHeader) ? !parseHeader.equalsIgnoreCase("false") : true;
            // The Crawler-Filter header is removed from the map, and the request is then rebuilt
            // with that map.
            crawlerFilter = "true".equalsIgnoreCase(headers.remove("Crawler-Filter"));
            parseBody = parseFlag;
            request = request.newBuilder().headers(headers).build();
        }
        final Request finalRequest = request;
        final boolean finalParseBody = parseBody;
        final boolean finalCrawlerFilter = crawlerFilter;
        final int finalContentKind = contentKind;
        return chain.a(request).map(new Func1() {
            @Override
            public Object call(Object obj) {
                return monitor((Response) obj);
            }

            public Response monitor(Response response) {
                // The field write and the read in processResponse share this lock, so concurrent
                // responses cannot swap each other's content kind.
                synchronized (NVDpMonitorInterceptor.this) {
                    NVDpMonitorInterceptor.this.contentKind = finalContentKind;
                    return NVDpMonitorInterceptor.processResponseFor(NVDpMonitorInterceptor.this, finalRequest, response, finalParseBody, finalCrawlerFilter, zstdRequest);
                }
            }
        });
    }

    private Response processResponse(Request request, Response response, boolean parseBody, boolean crawlerFilter, ZstdRequest zstdRequest) {
        Object[] args = {request, response, new Byte(parseBody ? (byte) 1 : 0), new Byte(crawlerFilter ? (byte) 1 : 0), zstdRequest};
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, patchRedirect, 7429215)) {
            return (Response) PatchProxy.accessDispatch(args, this, patchRedirect, 7429215);
        }
        // A response without headers is replaced here, since later steps read current.headers()
        // and put nt_business_code into it.
        Response current = response.headers() == null ? response.newBuilder().a(new HashMap<String, String>()).a() : response;
        if (current.getCatExtendMap() == null) {
            current.setCatExtendMap(new HashMap<String, String>());
        }
        byte[] result = current.result();
        // When decodeBody returns bytes, they replace both the response body and the local result
        // used for the checks below.
        byte[] decoded = zstdRequest.decodeBody(current.statusCode(), current.result(), new ZstdRequest.NVHeaderAction(current.headers()));
        if (decoded != null) {
            current = current.newBuilder().a(decoded).a();
            result = decoded;
        }
        int statusCode = current.statusCode();
        // A 2xx status with a null or zero-length body, such as 200 with no bytes, takes
        // DpMonitorUtil.emptyBodyCode() instead.
        if ((result == null || result.length == 0) && 2 == statusCode / 100) {
            statusCode = DpMonitorUtil.emptyBodyCode();
        }
        // The body is parsed only for a 2xx code, content kind 1 and parsing on; a thrift or html
        // response, or a 404, keeps its code here.
        if (statusCode / 100 != 2 || this.contentKind != 1 || !parseBody) {
            // 403 from the crawler filter gets its own code
            if (crawlerFilter && isForbiddenByGateway(current)) {
                statusCode = 8900;
            }
        } else {
            String contentType = (String) current.headers().get("Content-Type");
            MediaType mediaType = null;
            if (!TextUtils.isEmpty(contentType)) {
                mediaType = MediaType.a(contentType);
            }
            // UTF-8 applies unless the Content-Type has a media type whose b() value is non-null.
            Charset charset = Charset.forName("UTF-8");
            if (mediaType != null && mediaType.b() != null) {
                charset = mediaType.b();
            }
            statusCode = DpMonitorUtil.parseBusinessCode(result, charset, (String) current.headers().get("Content-Encoding"));
            // The parsed business code is also stored in the response headers as nt_business_code.
            current.headers().put("nt_business_code", String.valueOf(statusCode));
        }
        // Monitor info goes into the cat extend map before ZstdRequest adds its own entries, so
        // any report carries both.
        reportMonitor(request, current, statusCode);
        zstdRequest.fillCatExtend(current.getCatExtendMap());
        zstdRequest.setStatusCode(statusCode);
        if (zstdRequest.shouldReport()) {
            ZstdUtils.report(request.url(), " ", current.getCatExtendMap());
        }
        return current.newBuilder().a(statusCode).a();
    }

    private static boolean isForbiddenByGateway(Response response) {
        Object[] args = {response};
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        // True only for a non-null response with status 403, non-null headers and an
        // X-Forbid-Reason equal, ignoring case, to the compared literal.
        return PatchProxy.isSupport(args, null, patchRedirect, 1268688) ? ((Boolean) PatchProxy.accessDispatch(args, null, patchRedirect, 1268688)).booleanValue() : !(response == null || response.statusCode() != 403 || response.headers() == null || !".".equalsIgnoreCase((String) response.headers().get("X-Forbid-Reason")));
    }

    private void reportMonitor(Request request, Response response, int businessCode) {
        Object[] args = {request, response, new Integer(businessCode)};
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, patchRedirect, 6528839)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, 6528839);
        } else if (request == null || response == null) {
        } else {
            // The HTTP status goes in beside the derived code, so a 200 whose parsed business code
            // differs shows both values.
            Map<String, String> monitorInfo = DpMonitorUtil.buildMonitorInfo("shark", response.statusCode(), String.valueOf(businessCode), request.url());
            String responseTraceId = null;
            // The request's M-TraceId wins, and the response header is used only when the request
            // has none.
            String traceId = request.headers() == null ? null : (String) request.headers().get("M-TraceId");
            if (TextUtils.isEmpty(traceId)) {
                if (response.headers() != null) {
                    responseTraceId = (String) response.headers().get("M-TraceId");
                }
                traceId = responseTraceId;
            }
            if (!TextUtils.isEmpty(traceId)) {
                monitorInfo.put("M-TraceId", traceId);
            }
            Map<String, String> catExtendMap = response.getCatExtendMap();
            if (catExtendMap == null) {
                response.setCatExtendMap(monitorInfo);
            } else {
                // putAll overwrites any existing keys with the same names as the monitor entries.
                catExtendMap.putAll(monitorInfo);
            }
        }
    }
}
