/*
 * Hands Retrofit raw calls to one of two underlying factories, an OkHttp one and an NV network
 * one, both built from the clients given to create or the two-argument constructor. A mutable flag
 * picks which factory newCall delegates to, and setUseNvCall changes it at runtime.
 */
package com.meituan.epassport.base.network;

import com.dianping.nvnetwork.NVNetworkService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NVNetworkCallFactory;
import com.sankuai.meituan.retrofit2.callfactory.okhttp.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.squareup.okhttp.OkHttpClient;

public class Ok3NvCallFactory implements RawCall.Factory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and non-final, so callers may assign either factory directly. newCall dereferences
     * only the one the flag selects, so only that one has to be non-null.
     */
    public OkHttpCallFactory okHttpCallFactory;
    public NVNetworkCallFactory nvCallFactory;
    /**
     * Set to false in both constructors, so OkHttp is used until setUseNvCall(true) is called.
     */
    public boolean useNvCall;

    /**
     * Static shortcut for the two-argument constructor. When PatchProxy takes over, the object
     * returned by accessDispatch is cast and returned instead.
     */
    public static Ok3NvCallFactory create(OkHttpClient okHttpClient, NVNetworkService nvNetworkService) {
        Object[] objArr = {okHttpClient, nvNetworkService};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7963774) ? (Ok3NvCallFactory) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7963774) : new Ok3NvCallFactory(okHttpClient, nvNetworkService);
    }

    /**
     * This constructor leaves both factories null, so they must be assigned before newCall() is called.
     */
    public Ok3NvCallFactory() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13847019)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13847019);
        } else {
            this.useNvCall = false;
        }
    }

    public Ok3NvCallFactory(OkHttpClient okHttpClient, NVNetworkService nVNetworkService) {
        Object[] objArr = {okHttpClient, nVNetworkService};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 116259)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 116259);
            // After a dispatched call the code here builds neither factory, so both fields stay as
            // the dispatched code left them.
            return;
        }
        this.useNvCall = false;
        // Both factories are built up front, although each call uses only one, so flipping the
        // flag later needs no further setup.
        this.okHttpCallFactory = OkHttpCallFactory.create(okHttpClient);
        this.nvCallFactory = NVNetworkCallFactory.create(nVNetworkService);
    }

    /**
     * The flag is read on every newCall(), so a change affects only calls created afterwards.
     */
    public void setUseNvCall(boolean useNvCall) {
        this.useNvCall = useNvCall;
    }

    // Routes the request through the NV network when enabled, otherwise through OkHttp
    @Override
    public RawCall newCall(Request request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Example: after setUseNvCall(true) a request goes to nvCallFactory.newCall(request). With
        // the flag false it goes to okHttpCallFactory.newCall(request).
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14883014) ? (RawCall) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14883014) : this.useNvCall ? this.nvCallFactory.newCall(request) : this.okHttpCallFactory.newCall(request);
    }
}
