/*
 * Supplies the base URL and per-request preparation that BaseRetrofit asks its subclasses for.
 */
package com.meituan.banma.paotui.net.legworkb;

import com.meituan.banma.paotui.config.ConfigurationManager;
import com.meituan.banma.paotui.net.legworkc.BaseRetrofit;
import com.meituan.banma.paotui.net.legworkc.util.RequestHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Request;

public class LegworkBAPIRetrofit extends BaseRetrofit {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getBaseUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4546718)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4546718);
        }
        // The URL is read from the default configuration on every call rather than cached, so it
        // reflects whatever that configuration holds at the time.
        return ConfigurationManager.getInstance().getDefaultConfig().urlHttps;
    }

    @Override
    public Request prepareRequest(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 8020959)) {
            return (Request) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 8020959);
        }
        // Returns the request that RequestHelper.addTraceHeader produces, instead of the request
        // passed in.
        return RequestHelper.addTraceHeader(request);
    }
}
