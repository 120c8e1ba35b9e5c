/*
 * Walks a shared interceptor list by position. Each chain object stands at one index and creates a
 * fresh chain at the next index for every step. Requests and responses travel the list in the same
 * front-to-back order, and a walk ends with no further action once the index reaches the list
 * size.
 */
package com.sankuai.meituan.mtnetwork.Intercept;

import com.sankuai.meituan.mtnetwork.request.BaseRequest;
import com.sankuai.meituan.mtnetwork.response.Response;

import java.io.IOException;
import java.util.List;

public class MTInterceptorChain implements Interceptor.Chain {
    public List<Interceptor> interceptors;
    public int index;

    public MTInterceptorChain(List<Interceptor> interceptors, int index) {
        this.interceptors = interceptors;
        this.index = index;
    }

    @Override
    public void proceedRequest(BaseRequest request) throws IOException {
        // The walk stops at the end of the list or on a null request, whereas a null response is
        // still passed along in proceedResponse.
        if(index < interceptors.size() && request != null) {
            Interceptor interceptor = interceptors.get(index);
            MTInterceptorChain interceptorChain = new MTInterceptorChain(interceptors,
                    index + 1);
            interceptor.onRequest(interceptorChain, request);
            // The chain moves to the next interceptor by itself once onRequest returns, so an
            // interceptor does not need to call proceed for the rest to run; proceedResponse below
            // works the same way.
            interceptorChain.proceedRequest(request);
        }
    }

    @Override
    public void proceedResponse(Response response) throws IOException {
        if(index < interceptors.size()) {
            Interceptor interceptor = interceptors.get(index);
            MTInterceptorChain interceptorChain = new MTInterceptorChain(interceptors,
                    index + 1);
            interceptor.onResponse(interceptorChain, response);
            interceptorChain.proceedResponse(response);
        }
    }
}
