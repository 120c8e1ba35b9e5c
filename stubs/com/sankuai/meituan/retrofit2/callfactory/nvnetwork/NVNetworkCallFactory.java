// Stand-in for the retrofit fork's call factory over the long-connection network SDK (not served): hands each request
// to the given NV network service (its interceptors, then plain HTTP) and answers with the service's response, under
// the HTTP status that the transport got.
package com.sankuai.meituan.retrofit2.callfactory.nvnetwork;

import com.dianping.nvnetwork.NVNetworkService;
import com.dianping.nvnetwork.Response;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public final class NVNetworkCallFactory implements RawCall.Factory {
    private final NVNetworkService service;

    private NVNetworkCallFactory(NVNetworkService service) {
        this.service = service;
    }

    public static NVNetworkCallFactory create(NVNetworkService service) {
        return new NVNetworkCallFactory(service);
    }

    @Override
    public RawCall newCall(final Request request) {
        return new RawCall() {
            @Override
            public RawResponse execute() throws IOException {
                com.dianping.nvnetwork.Request.Builder builder = new com.dianping.nvnetwork.Request.Builder()
                        .url(request.url()).method(request.method());
                for (Header header : request.headers()) {
                    builder.addHeaders(header.getName(), header.getValue());
                }
                RequestBody body = request.body();
                if (body != null) {
                    if (body.contentType() != null) {
                        builder.addHeaders("Content-Type", body.contentType());
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    body.writeTo(out);
                    builder.input(new ByteArrayInputStream(out.toByteArray()));
                }
                Response response = service.execSync(builder.build());
                if (response.error() != null) {
                    throw response.error() instanceof IOException ? (IOException) response.error()
                            : new IOException(String.valueOf(response.error()));
                }
                final byte[] bytes = response.result() == null ? new byte[0] : response.result();
                RawResponse.Builder raw = new RawResponse.Builder().setUrl(request.url()).setCode(response.httpCode());
                final String contentType = response.headers() == null ? null : response.headers().get("Content-Type");
                if (response.headers() != null) {
                    for (Map.Entry<String, String> header : response.headers().entrySet()) {
                        raw.addHeader(header.getKey(), header.getValue());
                    }
                }
                return raw.setBody(new ResponseBody() {
                    @Override
                    public String contentType() {
                        return contentType;
                    }

                    @Override
                    public long contentLength() {
                        return bytes.length;
                    }

                    @Override
                    public InputStream source() {
                        return new ByteArrayInputStream(bytes);
                    }
                }).build();
            }

            @Override
            public void cancel() {
            }
        };
    }
}
