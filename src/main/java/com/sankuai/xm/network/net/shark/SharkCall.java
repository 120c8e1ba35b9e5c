/*
 * Executes a NetRequest synchronously through an NVDefaultNetworkService. Unset timeouts are first
 * filled from the client. buildSharkRequest then converts the request to the library's Request,
 * execSync runs it, and toNetResponse converts the result back. The client's NetInterceptors are
 * not called in this class; when the service comes from SharkClient.init, they run inside its
 * SharkRxInterceptor during execSync.
 */
package com.sankuai.xm.network.net.shark;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.sankuai.xm.network.NetLogUtil;
import com.sankuai.xm.network.net.NetCall;
import com.sankuai.xm.network.net.NetClient;
import com.sankuai.xm.network.net.NetRequest;
import com.sankuai.xm.network.net.NetResponse;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

public class SharkCall implements NetCall {

    /**
     * The log line in executeSync records whether this is null before it is used.
     */
    public NVDefaultNetworkService networkService;

    public NetClient client;

    public NetRequest request;

    public SharkCall(NetClient client, NVDefaultNetworkService networkService, NetRequest request) {
        this.client = client;
        this.networkService = networkService;
        this.request = request;
    }

    @Override
    public NetResponse executeSync() {
        NetLogUtil.info(
                "SharkCall::executeSync mNetworkService is null ? " + (this.networkService == null) + " url " + request.getUrl());

        // Same defaulting rule as HttpCall: a value of zero or less takes the client's value, and
        // the caller's request is changed in place.
        if (request.getConnectTimeout() <= 0) {
            request.setConnectTimeout(client.getConnectTimeout());
        }
        if (request.getReadTimeout() <= 0) {
            request.setReadTimeout(client.getReadTimeout());
        }

        Request shareRequest = buildSharkRequest(request);
        Response response = networkService.execSync(shareRequest);
        return toNetResponse(response);
    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    /**
     * Caller headers are copied into a new map, so the caller's map is never modified.
     * Accept-Charset and Content-Type always overwrite any caller value, while Connection is added
     * only when absent. Only the connect timeout is passed on, and the read timeout is not carried
     * over. A method code outside 0 to 3 falls to the default case and returns null.
     */
    public static Request buildSharkRequest(NetRequest rpcRequest) {
        Request sharkRequest = null;
        Request.Builder builder = new Request.Builder();
        HashMap<String, String> headers = new HashMap<String, String>();
        if (rpcRequest.getHeaders() != null) {
            headers.putAll(rpcRequest.getHeaders());
        }
        headers.put("Accept-Charset", "UTF-8");
        headers.put("Content-Type", "application/json");
        if (!headers.containsKey("Connection")) {
            headers.put("Connection", "Keep-Alive");
        }

        ByteArrayInputStream inputStream = null;
        // method codes: 0 GET, 1 POST, 2 PUT, 3 DELETE
        switch (rpcRequest.getMethod()) {
            case 0:
                // GET and DELETE never attach a body, even when the NetRequest has one.
                sharkRequest = new Request.Builder().url(rpcRequest.getUrl())
                        .headers(headers).method("GET").timeout((int) rpcRequest.getConnectTimeout()).build();
                break;
            case 1:
                if (rpcRequest.getBody() != null) {
                    // Content-Length is the byte count of the body in the platform's default
                    // charset; a body of {"a":1} gives 7. A null body leaves both the input stream
                    // and Content-Length unset.
                    headers.put("Content-Length", "" + rpcRequest.getBody().toString().getBytes().length);
                    inputStream = new ByteArrayInputStream(rpcRequest.getBody().getBytes());
                }
                sharkRequest = builder.url(rpcRequest.getUrl()).headers(headers).input(inputStream).method("POST")
                        .timeout((int) rpcRequest.getConnectTimeout()).build();
                break;
            case 2:
                if (rpcRequest.getBody() != null) {
                    headers.put("Content-Length", "" + rpcRequest.getBody().toString().getBytes().length);
                    inputStream = new ByteArrayInputStream(rpcRequest.getBody().getBytes());
                }
                sharkRequest = builder.headers(headers).input(inputStream).url(rpcRequest.getUrl()).method("PUT")
                        .timeout((int) rpcRequest.getConnectTimeout()).build();
                break;
            case 3:
                sharkRequest = builder.url(rpcRequest.getUrl()).headers(headers).method("DELETE")
                        .timeout((int) rpcRequest.getConnectTimeout()).build();
                break;
            default:
                break;
        }
        return sharkRequest;
    }

    /**
     * A null result or null error becomes an empty string. Result bytes are decoded with the
     * platform's default charset. No exception is copied, whereas ServerInterceptor copies one.
     */
    public static NetResponse toNetResponse(Response sharkResponse) {
        NetResponse netResponse = new NetResponse();
        netResponse.setStatusCode(sharkResponse.statusCode());
        netResponse.setHeaders(sharkResponse.headers());
        netResponse.setResult(sharkResponse.result() != null ? new String(sharkResponse.result()) : "");
        netResponse.setError(sharkResponse.error() != null ? sharkResponse.error().toString() : "");
        netResponse.setTunnel(sharkResponse.tunnel);
        return netResponse;
    }
}
