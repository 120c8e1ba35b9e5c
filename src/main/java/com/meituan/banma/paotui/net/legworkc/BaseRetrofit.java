/*
 * Supplies three AbstractRetrofit hooks shared by its subclasses: a lenient Gson converter with
 * ResponseTypeAdapterFactory registered, request preparation handed to RequestHelper, and a call
 * factory taken from RetrofitCallFactorySingleton. Each override first asks PatchProxy.isSupport
 * whether a redirect applies to it and, if so, returns PatchProxy.accessDispatch's result in place
 * of its own body.
 */
package com.meituan.banma.paotui.net.legworkc;

import com.google.gson.GsonBuilder;
import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.meituan.banma.paotui.net.ResponseTypeAdapterFactory;
import com.meituan.banma.paotui.net.legworkc.util.RequestHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public abstract class BaseRetrofit extends AbstractRetrofit {
    /**
     * Shared by all three methods as the argument to PatchProxy; each call also passes its own
     * numeric id and its argument array.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.banma.paotui.net.legworkc.AbstractRetrofit
    public Converter.Factory createConverterFactory() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7528971)) {
            return (Converter.Factory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7528971);
        }
        // setLenient makes Gson accept malformed JSON that strict parsing rejects, such as
        // unquoted names or single-quoted strings, and the registered factory joins Gson's adapter
        // lookup for every type it converts.
        return GsonConverterFactory.a(new GsonBuilder().setLenient().registerTypeAdapterFactory(new ResponseTypeAdapterFactory()).create());
    }

    @Override // com.meituan.banma.paotui.net.legworkc.AbstractRetrofit
    public Request prepareRequest(Request request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3808336) ? (Request) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3808336) : RequestHelper.prepareRequest(request);
    }

    @Override // com.meituan.banma.paotui.net.legworkc.AbstractRetrofit
    public RawCall.Factory createCallFactory() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15974260) ? (RawCall.Factory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15974260) : RetrofitCallFactorySingleton.a("oknv");
    }
}
