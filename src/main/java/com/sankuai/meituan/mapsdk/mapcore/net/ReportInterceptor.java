/*
 * Measures the bytes of each request that passes through the interceptor chain and reports them.
 * intercept lets the rest of the chain run first. reportFlow then estimates upload bytes from the
 * request headers, URL and body, and download bytes from the response headers and body. Both
 * totals go to MapReport as metrics, tagged with the map key only when InnerUtils accepts it, and
 * to NetworkStatsManager under a key made from the last path segment, an eight-character key
 * prefix and the cid parameter. The sizes are estimates: headers count only key and value bytes,
 * and a body of unknown length adds nothing.
 */
package com.sankuai.meituan.mapsdk.mapcore.net;

import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.starship.IRequest;
import com.sankuai.meituan.mapfoundation.starship.IResponse;
import com.sankuai.meituan.mapfoundation.starship.Interceptor;
import com.sankuai.meituan.mapsdk.mapcore.report.MapReport;
import com.sankuai.meituan.mapsdk.mapcore.report.NetworkStatsManager;
import com.sankuai.meituan.mapsdk.mapcore.utils.InnerUtils;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class ReportInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public IResponse intercept(Chain chain) throws IOException {
        // When PatchProxy reports support for this method id, the dispatched result is returned
        // and the body is skipped; every method here starts with the same check.
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 11561054)) {
            return (IResponse) PatchProxy.accessDispatch(new Object[]{chain}, this,
                changeQuickRedirect, 11561054);
        }
        IRequest request = chain.request();
        // Reporting runs only after proceed returns, so a request whose proceed throws is never
        // counted.
        IResponse response = chain.proceed(request);
        reportFlow(request, response);
        return response;
    }

    private long responseSize(IResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, 9085295)) {
            return (long) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 9085295);
        }
        // Example: headers of 40 bytes and a body with contentLength 200 give 240; with a length
        // of -1 the result stays 40.
        long totalSize = headerSize(response.headers());
        IResponse.IResponseBody body = response.body();
        if (body != null) {
            long bodySize = body.contentLength();
            // -1 means the body length is unknown
            if (bodySize != -1) {
                totalSize += bodySize;
            }
        }
        return totalSize;
    }

    private long requestSize(IRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 1345218)) {
            return (long) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 1345218);
        }
        long totalSize = headerSize(request.headers());
        // The URL, query string included, counts toward upload as its UTF-8 byte length.
        totalSize += request.url().getBytes(StandardCharsets.UTF_8).length;
        IRequest.IRequestBody body = request.body();
        if (body != null) {
            long bodySize = body.contentLength();
            if (bodySize != -1) {
                totalSize += bodySize;
            }
        }
        return totalSize;
    }

    private int headerSize(Map<String, String> headers) {
        if (PatchProxy.isSupport(new Object[]{headers}, this, changeQuickRedirect, 877863)) {
            return (int) PatchProxy.accessDispatch(new Object[]{headers}, this, changeQuickRedirect, 877863);
        }
        // Key and value are joined with no separator, so a single header Host with value a.b
        // counts 7 bytes; a null value is appended as the text null.
        if (headers == null || headers.size() == 0) {
            return 0;
        }
        StringBuilder sb = new StringBuilder();
        for (String key : headers.keySet()) {
            sb.append(key).append(headers.get(key));
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8).length;
    }

    private void reportFlow(IRequest request, IResponse response) {
        if (PatchProxy.isSupport(new Object[]{request, response}, this, changeQuickRedirect, 16329011)) {
            PatchProxy.accessDispatch(new Object[]{request, response}, this, changeQuickRedirect, 16329011);
            return;
        }
        if (request == null || response == null) {
            return;
        }
        Uri uri = Uri.parse(request.url());
        LogUtil.log( "uri: " + uri);
        long upload = requestSize(request);
        long download = responseSize(response);
        // A missing key parameter yields null, which the stats key below turns into NA.
        String mapKey = uri.getQueryParameter("key");

        Map<String, String> _map = new ArrayMap<>();
        if (InnerUtils.isValidKey(mapKey)) {
            _map.put("mapKey", mapKey);
        }
        Map<String, Float> metrics = new ArrayMap<>();
        metrics.put("MTMapUploadFlow", (float) upload);
        metrics.put("MTMapDownloadFlow", (float) download);
        MapReport.reportMetrics(_map, metrics);
        // Only the stats key is shortened; the metric tag above keeps the full key. For example,
        // abcdefghij becomes abcdefgh.
        if (mapKey != null && mapKey.length() > 8) {
            mapKey = mapKey.substring(0, 8);
        }
        // String.split drops trailing empty parts, so /v1/route/plan and /v1/route/plan/ both give
        // plan; a path made only of slashes leaves api empty.
        String[] split = uri.getPath().split("/");
        String api = "";
        if (split.length > 0) {
            api = split[split.length - 1];
        }
        String apiCid = uri.getQueryParameter("cid");
        // Example: api plan, key prefix abcdefgh and no cid give plan-abcdefgh-NA.
        String _key = String.format("%s-%s-%s",
            TextUtils.isEmpty(api) ? "NA":api,
            TextUtils.isEmpty(mapKey) ? "NA" : mapKey,
            TextUtils.isEmpty(apiCid) ? "NA" : apiCid);

        NetworkStatsManager.getInstance().recordTraffic(_key,upload,download);

    }
}
