/*
 * Serves WebView requests from locally stored offline files through the ICachedResourceHandler
 * hook. For each URL, a(Context, String, String) checks the global switch, reports the request,
 * and registers push. It then asks RealInterceptor for a local response. A hit is wrapped as a
 * cached MimeTypeInputStream, while a null return lets the request go to the network.
 */
package com.meituan.android.offline.interceptor;

import android.content.Context;
import android.os.Build;
import android.webkit.WebResourceResponse;

import com.dianping.titans.cache.ICachedResourceHandler;
import com.dianping.titans.cache.MimeTypeInputStream;
import com.meituan.android.offline.Debugger;
import com.meituan.android.offline.base.OfflineGlobalConfig;
import com.meituan.android.offline.stat.StatUtils;
import com.meituan.android.offline.utils.PushManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class MyResourceHandler implements ICachedResourceHandler {

    public static String url;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 找到了相应的响应的话就返回，否则返回空，由默认的网络机制获取数据
     *
     * @param context
     * @param userAgent
     * @param urlString
     * @return
     */
    @Override
    public MimeTypeInputStream a(Context context, String userAgent, String urlString) {
        if (PatchProxy.isSupport(new Object[]{context, userAgent, urlString}, this, changeQuickRedirect, false, "d95cf565ab4a41e4c9d07b51722d3a24", 4611686018427387904L)) {
            return (MimeTypeInputStream) PatchProxy.accessDispatch(new Object[]{context, userAgent, urlString}, this, changeQuickRedirect, false, "d95cf565ab4a41e4c9d07b51722d3a24");
        }
        // With offline support switched off, nothing is reported and every request falls through
        // to the network.
        if (!OfflineGlobalConfig.enabled){
            return null;
        }
        // Reported before the lookup, so this fires for hits and misses alike; hits are reported a
        // second time below.
        StatUtils.reportWebRequestBlocked(urlString, context);
        PushManager manager = PushManager.getInstance(context);
        // Called on every intercepted request, before any local lookup.
        manager.registerPush();

        WebResourceResponse response = RealInterceptor.loadLocalResponse(urlString);
        // The cache key is used here only for its ending in the CORS check; the response itself
        // was looked up by the full URL.
        String cacheKey = RealMatcher.toCacheKey(urlString);
        //对于.js ／.woff .css 请求，进行添加cors支持
        if ((cacheKey.endsWith(".js") || cacheKey.endsWith(".woff") || cacheKey.endsWith(".css")) && response != null) {
            Map<String, String> corsHeader = new HashMap<>();
            corsHeader.put("Access-Control-Allow-Origin", "*");
            // setResponseHeaders exists only from API 21 (Lollipop), so on older devices the file
            // is served without the header and the case is only logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                response.setResponseHeaders(corsHeader);
            } else {
                Debugger.log("api level " + Build.VERSION.SDK_INT + "is not supported in this url extenstion case.");
            }
        }
        if (response == null) {
            Debugger.log("url: " + urlString + "\tlocal cache is missing.");
            return null;
        }
        Debugger.log("url: " + urlString + "\tlocal cache is hit");
        StatUtils.reportWebRequestHit(urlString, context);

        // The MIME type and body stream come from the local response, which is tagged CACHE and
        // also passed along whole.
        return new MimeTypeInputStream(response.getMimeType(), response.getData(), MimeTypeInputStream.Type.CACHE, response);
    }

    @Override
    public void a(Context context) {
    }

}
