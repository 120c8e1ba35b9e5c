/* Stand-in for the NV network SDK's reactive interceptor (not served): each one gets the chain, reads its request
   (a()) and hands a request on (a(request)), and returns the response stream that it may map. */
package com.dianping.nvnetwork;

import rx.Observable;

public interface RxInterceptor {
    Observable<Response> intercept(RxChain chain);

    interface RxChain {
        Request a();

        Observable<Response> a(Request request);
    }
}
