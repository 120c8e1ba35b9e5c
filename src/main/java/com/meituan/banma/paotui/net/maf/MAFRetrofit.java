/*
 * Configures the Retrofit client for the POI search service used by MAFService. It supplies the
 * base URL, a Gson converter for the JSON replies, and a prepareRequest that stamps a request with
 * the device UUID and a new M-TraceId.
 */
package com.meituan.banma.paotui.net.maf;

import com.google.gson.Gson;
import com.meituan.banma.errand.common.net.TraceId;
import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.net.legworkc.BaseRetrofit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

public class MAFRetrofit extends BaseRetrofit {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getBaseUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8043238)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8043238);
        }
        // Keep the trailing slash. Retrofit resolves relative paths such as "search" against it,
        // and a base URL without one is rejected. The maf.host setting points it at another server.
        return System.getProperty("maf.host", "https://poi-search.example/");
    }

    @Override
    public Converter.Factory createConverterFactory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11299072)) {
            return (Converter.Factory) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11299072);
        }
        // A Gson instance with default settings turns the JSON bodies into the response beans
        // declared in MAFService.
        return GsonConverterFactory.a(new Gson());
    }

    @Override
    public Request prepareRequest(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 3901913)) {
            return (Request) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 3901913);
        }
        // Unlike RequestHelper, this adds no User-Agent and leaves the URL unchanged; only the
        // UUID and trace headers are appended.
        return request.newBuilder().addHeader("UUID", AppInfo.getUuid()).addHeader("M-TraceId", TraceId.generate()).build();
    }
}
