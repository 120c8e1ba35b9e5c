/*
 * Final stage of the HttpCall chain. It performs the request itself through the HttpRequest helper
 * instead of calling chain.proceed, so nothing runs after it. It maps the method code to a helper
 * call and turns the helper's Result into a NetResponse: status, body, error, exception, a tunnel
 * value chosen from the URL scheme, and headers reduced to one value each.
 */
package com.sankuai.xm.network.net.http;

import android.text.TextUtils;

import com.sankuai.xm.network.httpurlconnection.HttpRequest;
import com.sankuai.xm.network.net.NetRequest;
import com.sankuai.xm.network.net.NetResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerInterceptor implements HttpInterceptor {

    @Override
    public NetResponse intercept(HttpChain chain) throws Exception {
        NetRequest request = chain.getRequest();
        // The long timeouts are narrowed to int because the helper takes int arguments.
        int connectTimeout = (int) request.getConnectTimeout();
        int readTimeout = (int) request.getReadTimeout();
        HttpRequest.Result result = null;
        // method codes: 0 GET, 1 POST, 2 PUT, 3 DELETE
        switch (request.getMethod()) {
            case 0:
                result = HttpRequest.get(request.getUrl(), request.getHeaders(),
                        connectTimeout, readTimeout);
                break;
            case 1:
                // A null body is sent as an empty string, so POST and PUT always pass a body
                // argument.
                result = HttpRequest.post(request.getUrl(), request.getBody() == null ? "" : request.getBody(),
                        request.getHeaders(), connectTimeout, readTimeout);
                break;
            case 2:
                result = HttpRequest.put(request.getUrl(), request.getBody() == null ? "" : request.getBody(),
                        request.getHeaders(), connectTimeout, readTimeout);
                break;
            case 3:
                result = HttpRequest.delete(request.getUrl(), request.getHeaders(),
                        connectTimeout, readTimeout);
                break;
        }

        NetResponse response = new NetResponse();
        response.setStatusCode(result.getCode());
        response.setResult(result.getBody());
        response.setError(result.getError());
        response.setException(result.getException());
        response.setTunnel(!TextUtils.isEmpty(request.getUrl()) && request.getUrl().startsWith("https://") ? 8 : !TextUtils.isEmpty(request.getUrl()) && request.getUrl().startsWith("http://") ? 0 : 0);

        // If the helper returns no headers, the response headers are left unset.
        if (result.getHeaders() != null) {
            Map<String, String> headers = new HashMap<String, String>();
            // Only the first value of each header is kept, and entries whose value list is null or
            // empty are dropped. For example, a header with values [a, b] becomes a.
            for (Map.Entry<String, List<String>> entry : result.getHeaders().entrySet()) {
                if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                    headers.put(entry.getKey(), entry.getValue().get(0));
                }
            }
            response.setHeaders(headers);
        }
        return response;
    }
}
