/*
 * Applies a lab setting read through NetLabCIPStorage to each request. When the lab is active, a
 * User-Agent lab adds its value as a User-Agent header, and any other lab type leaves the request
 * alone and rebuilds the response with the value parsed as an integer.
 */
package com.sankuai.meituan.kernel.net.nvnetwork;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.base.NetLabCIPStorage;

import rx.Observable;
import rx.functions.Func1;

public class NVNetLabInterceptor extends NetLabCIPStorage implements RxInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Observable<Response> intercept(RxInterceptor.RxChain chain) {
        Object[] args = {chain};
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, patchRedirect, 16343797)) {
            return (Observable) PatchProxy.accessDispatch(args, this, patchRedirect, 16343797);
        }
        Request request = chain.a();
        final int labType = getLabType();
        final String labValue = getLabValue();
        // With no active lab, the request goes through unchanged.
        if (isLabActive(labType, labValue)) {
            if (isUserAgentLab(labType)) {
                request = request.newBuilder().addHeaders("User-Agent", labValue).build();
            } else {
                return chain.a(request).map(new Func1() {
                    @Override
                    public Object call(Object obj) {
                        return withLab((Response) obj);
                    }

                    public Response withLab(Response response) {
                        // labValue must parse as an int here, or Integer.valueOf throws inside the
                        // map.
                        return response.newBuilder().c(Integer.valueOf(labValue)).a();
                    }
                });
            }
        }
        return chain.a(request);
    }
}
