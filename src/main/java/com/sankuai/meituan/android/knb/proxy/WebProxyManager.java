/*
 * Singleton proxy manager that sends intercepted requests to proxyUrl, carrying the real URL as an
 * encoded proxy query parameter.
 */
package com.sankuai.meituan.android.knb.proxy;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;

import java.net.URLEncoder;

public class WebProxyManager extends AbsProxyManager {

    /**
     * Set by callers; hasProxyUrl reports whether it is non-empty.
     */
    public String proxyUrl;

    private WebProxyManager() {
    }

    private static class SingletonHolder {
        public static final WebProxyManager INSTANCE = new WebProxyManager();

        public static WebProxyManager getInstance() {
            return INSTANCE;
        }
    }


    public static WebProxyManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public boolean hasProxyUrl() {
        return !TextUtils.isEmpty(proxyUrl);
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public String getRequestUrl(WebResourceRequest request) {
        return String.format("%s?proxy=%s", proxyUrl, URLEncoder.encode(request.getUrl().toString()));
    }

}
