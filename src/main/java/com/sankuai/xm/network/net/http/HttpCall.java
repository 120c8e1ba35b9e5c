/*
 * Runs one request synchronously through a chain of interceptors. Request timeouts that are still
 * unset are filled from the client's defaults. Each client interceptor is then wrapped, and
 * ServerInterceptor is appended to do the network work. The whole list goes to a new HttpChain,
 * whose proceed call with the request produces the NetResponse.
 */
package com.sankuai.xm.network.net.http;

import com.sankuai.xm.network.NetLogUtil;
import com.sankuai.xm.network.net.NetCall;
import com.sankuai.xm.network.net.NetClient;
import com.sankuai.xm.network.net.NetRequest;
import com.sankuai.xm.network.net.NetResponse;

import java.util.ArrayList;
import java.util.List;

public class HttpCall implements NetCall {

    public NetClient client;
    public NetRequest request;

    public HttpCall(NetClient client, NetRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public NetResponse executeSync() throws Exception {
        NetLogUtil.info("HttpCall::executeSync " + request.getUrl());

        // A timeout of zero or less counts as unset and takes the client's value, so a request
        // with connect timeout 0 inherits client.getConnectTimeout(). The caller's NetRequest
        // object is changed in place.
        if (request.getConnectTimeout() <= 0) {
            request.setConnectTimeout(client.getConnectTimeout());
        }
        if (request.getReadTimeout() <= 0) {
            request.setReadTimeout(client.getReadTimeout());
        }

        List<HttpInterceptor> interceptors = buildInterceptors();

        HttpChain httpChain = new HttpChain(interceptors, client, this, request, 0);
        return httpChain.proceed(request);
    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    /**
     * Client interceptors keep their registration order and ServerInterceptor always comes last.
     * With two client interceptors the list is [wrap1, wrap2, server].
     */
    public List<HttpInterceptor> buildInterceptors() {
        List<HttpInterceptor> result = new ArrayList<HttpInterceptor>();
        for (NetClient.NetInterceptor i : client.getInterceptors()) {
            result.add(new HttpInterceptorWrap(i));
        }
        result.add(new ServerInterceptor());
        return result;
    }

    public static class HttpInterceptorWrap implements HttpInterceptor {

        public HttpInterceptorWrap(NetClient.NetInterceptor interceptor) {
            this.interceptor = interceptor;
        }

        public NetClient.NetInterceptor interceptor;

        /**
         * Splits NetInterceptor's two hooks around chain.proceed. The request hook rewrites the
         * request first, and the response hook then receives that rewritten request rather than
         * the original.
         */
        @Override
        public NetResponse intercept(HttpChain chain) throws Exception {
            NetRequest request = chain.getRequest();
            NetRequest interceptedRequest = interceptor.interceptRequest(request);
            NetResponse response = chain.proceed(interceptedRequest);
            return interceptor.interceptResponse(interceptedRequest, response);
        }
    }
}
