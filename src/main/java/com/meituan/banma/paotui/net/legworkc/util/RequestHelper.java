/*
 * Rewrites outgoing Retrofit requests by adding a fresh M-TraceId header and a User-Agent;
 * prepareRequest also passes the URL through CommonUtil.processH5Url. The User-Agent is built on
 * first use from the http.agent system property plus an errand suffix, then kept in
 * cachedUserAgent for later calls.
 */
package com.meituan.banma.paotui.net.legworkc.util;

import android.text.TextUtils;

import com.meituan.banma.errand.common.net.TraceId;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Request;

public class RequestHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String userAgent;
    public static String cachedUserAgent;

    static {
        cachedUserAgent = null;
        // Read once when the class loads. If the property is null or empty, the User-Agent holds
        // only the errand suffix.
        userAgent = System.getProperty("http.agent");
    }

    /**
     * 预处理retrofit的request
     */
    public static Request prepareRequest(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, null, changeQuickRedirect, 3401013)) {
            return (Request) PatchProxy.accessDispatch(new Object[]{request}, null, changeQuickRedirect, 3401013);
        }

        String processedUrl = CommonUtil.processH5Url(request.url());

        // The builder starts from the original request, so its other headers and body carry over;
        // only the URL is replaced at the end.
        Request.Builder requestBuilder = request.newBuilder();
        requestBuilder.addHeader("M-TraceId", TraceId.generate());
        requestBuilder = addUserAgent(requestBuilder, request);

        return requestBuilder.url(processedUrl).build();
    }

    /**
     * 添加trace,UA头信息等
     */
    public static Request addTraceHeader(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, null, changeQuickRedirect, 9013237)) {
            return (Request) PatchProxy.accessDispatch(new Object[]{request}, null, changeQuickRedirect, 9013237);
        }

        Request.Builder requestBuilder = request.newBuilder();
        requestBuilder.addHeader("M-TraceId", TraceId.generate());

        requestBuilder = addUserAgent(requestBuilder, request);

        return requestBuilder.build();
    }

    private static Request.Builder addUserAgent(final Request.Builder builder, final Request request) {
        if (PatchProxy.isSupport(new Object[]{builder, request}, null, changeQuickRedirect, 9369523)) {
            return (Request.Builder) PatchProxy.accessDispatch(new Object[]{builder, request}, null, changeQuickRedirect, 9369523);
        }

        // There is no locking around this, so concurrent first calls may each build the string,
        // but they all build the same value.
        if (cachedUserAgent == null) {
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(userAgent)) {
                sb.append(userAgent).append(" ");
            }
            sb.append("errand").append("/").append("3.54.3.1085");
            cachedUserAgent = sb.toString();
        }
        // A User-Agent already on the request is kept; the cached one is added only when that
        // header is missing or empty.
        if (TextUtils.isEmpty(request.header("User-Agent"))) {
            builder.addHeader("User-Agent", cachedUserAgent);
        }
        return builder;
    }
}
