/*
 * Defines a two-way interceptor contract. Each interceptor sees an outgoing request and an
 * incoming response, and gets a chain object for passing each one onward.
 */
package com.sankuai.meituan.mtnetwork.Intercept;

import com.sankuai.meituan.mtnetwork.request.BaseRequest;
import com.sankuai.meituan.mtnetwork.response.Response;

import java.io.IOException;

public interface Interceptor {
    void onRequest(Chain chain, BaseRequest request);
    void onResponse(Chain chain, Response response);

    public static interface Chain {
        void proceedRequest(BaseRequest request) throws IOException;
        void proceedResponse(Response response) throws IOException;
    }
}
