/*
 * A NetClient backed by NVDefaultNetworkService. init copies the timeouts from the config, builds
 * the service with a SharkRxInterceptor, and only then marks the client initialized; newCall
 * returns null until that has happened. Inside the service, SharkRxInterceptor turns each library
 * Request into a NetRequest and runs the client's request hooks in order. It then rebuilds the
 * Request, forwards it down the chain, and maps the reply through SharkFunc1, which runs the
 * response hooks in reverse order.
 */
package com.sankuai.xm.network.net.shark;

import android.content.Context;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.sankuai.xm.network.NetLogUtil;
import com.sankuai.xm.network.net.NetCall;
import com.sankuai.xm.network.net.NetClient;
import com.sankuai.xm.network.net.NetRequest;
import com.sankuai.xm.network.net.NetResponse;
import com.sankuai.xm.network.net.config.Config;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SharkClient extends NetClient {
    /**
     * Because this is volatile and written after networkService in init, a thread that reads true
     * here also sees the service that init assigned.
     */
    public volatile boolean initialized;
    public volatile boolean available;
    public NVDefaultNetworkService networkService;

    public SharkClient() {
        initialized = false;
        available = false;
    }

    @Override
    public void init(Context context, Config config) {
        NetLogUtil.info("SharkClient::init");
        this.connectTimeout = config.connectTimeout;
        this.readTimeout = config.readTimeout;
        // The application context is used so the long-lived service does not hold a shorter-lived
        // context.
        networkService = new NVDefaultNetworkService.Builder(context.getApplicationContext()).addRxInterceptor(new SharkRxInterceptor())
                .disableStatistics(config.disableStatistics).enableMock(config.enableMock).build();
        this.initialized = true;
    }

    @Override
    public boolean isAvailable() {
        return this.available;
    }

    @Override
    public NetCall newCall(NetRequest request) {
        // Before init, networkService is null, so the caller receives null rather than a call and
        // must check for it.
        if (!initialized) {
            NetLogUtil.info("SharkCall::netCall is not init");
            return null;
        }
        return new SharkCall(this, this.networkService, request);
    }

    /**
     * Holds the request as the request hooks left it, so the response hooks receive that rewritten
     * request.
     */
    class SharkFunc1 implements Func1<Response, Response> {

        public NetRequest request;

        public SharkFunc1(NetRequest request) {
            this.request = request;
        }

        @Override
        public Response call(Response response) {
            return applyInterceptors(response);
        }

        /**
         * Hooks run from last to first, so with interceptors [A, B] the requests pass through A
         * then B, and the responses through B then A. A null returned by a hook is handed on to
         * the remaining hooks; only after the loop does null become a null Response. The tunnel
         * and exception are not copied into the NetResponse.
         */
        public Response applyInterceptors(final Response response) {
            NetResponse netResponse = new NetResponse();
            netResponse.setStatusCode(response.statusCode());

            netResponse.setError(response.error() != null ? response.error().toString() : "");
            netResponse.setStatusCode(response.statusCode());
            netResponse.setHeaders(response.headers());
            netResponse.setResult(response.result() != null ? new String(response.result()) : "");

            // response interceptors run in reverse order
            List<NetInterceptor> interceptors = getInterceptors();
            for (int i = getInterceptors().size() - 1; i >= 0; i--) {
                NetInterceptor interceptor = interceptors.get(i);
                if (interceptor != null) {
                    netResponse = interceptor.interceptResponse(this.request, netResponse);
                }
            }

            if (netResponse == null) {
                NetLogUtil.info("SharkCall::intercept netResponse is null");
                return null;
            }

            Response.Builder builder = new Response.Builder(response);
            builder.c(netResponse.getStatusCode());
            if (netResponse.getResult() != null) {
                builder.a(netResponse.getResult().getBytes());
            }
            // The cast requires the headers to be a HashMap or null; any other Map type throws
            // ClassCastException.
            builder.a((HashMap<String, String>) netResponse.getHeaders());
            return builder.a();
        }
    }

    class SharkRxInterceptor implements RxInterceptor {

        public SharkRxInterceptor() {
        }

        @Override
        public Observable<Response> intercept(final RxChain chain) {
            Request request = chain.a();

            // The library's single timeout fills both the connect and read timeouts. The request
            // stream is stored as input, not as body.
            NetRequest netRequest = new NetRequest();
            netRequest.setUrl(request.url());
            netRequest.setHeaders(request.headers());
            netRequest.setInput(request.input());
            netRequest.setConnectTimeout(request.timeout());
            netRequest.setReadTimeout((long) request.timeout());
            // A method string other than these four leaves setMethod uncalled.
            if ("GET".equals(request.method())) {
                netRequest.setMethod(0);
            } else if ("POST".equals(request.method())) {
                netRequest.setMethod(1);
            } else if ("PUT".equals(request.method())) {
                netRequest.setMethod(2);
            } else if ("DELETE".equals(request.method())) {
                netRequest.setMethod(3);
            }

            // 请求前置拦截
            NetRequest interceptedRequest = netRequest;
            // Each hook receives the previous hook's output, in registration order. A null is
            // handed on like any other value and is checked only after the loop.
            List<NetInterceptor> interceptors = getInterceptors();
            int listSize = interceptors.size();
            for (int i = 0; i < listSize; i++) {
                NetInterceptor interceptor = interceptors.get(i);
                if (interceptor != null) {
                    interceptedRequest = interceptor.interceptRequest(interceptedRequest);
                }
            }

            if (interceptedRequest == null) {
                NetLogUtil.info("SharkCall::intercept netRequest is null");
                return null;
            }

            // Same HashMap precondition on the headers as in SharkFunc1.
            Request.Builder builder = new Request.Builder(request);
            builder.headers((HashMap<String, String>) interceptedRequest.getHeaders()).url(interceptedRequest.getUrl());

            switch (interceptedRequest.getMethod()) {
                case 0:
                    builder.method("GET");
                    break;
                case 1:
                    builder.method("POST");
                    break;
                case 2:
                    builder.method("PUT");
                    break;
                case 3:
                    builder.method("DELETE");
                    break;
            }

            // The timeout comes from netRequest, which was built before the hooks ran, so timeout
            // changes made by a hook are not applied.
            builder.timeout((int) netRequest.getConnectTimeout());

            // Only a string body set on the intercepted request replaces the input. The input
            // copied into netRequest is not written back here.
            if (interceptedRequest.getBody() != null) {
                builder.input(new ByteArrayInputStream(interceptedRequest.getBody().getBytes()));
            }

            // The response from the rest of the chain is mapped through SharkFunc1, which receives
            // the intercepted request.
            return chain.a(builder.build()).map(new SharkFunc1(interceptedRequest));
        }
    }
}
