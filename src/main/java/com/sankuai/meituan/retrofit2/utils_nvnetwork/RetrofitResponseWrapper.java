/*
 * Adapts an nvnetwork Response and Request to this package's RawResponse. The constructor converts
 * the header list once into Retrofit Header objects. When the current ResponseExt and the
 * response's full-link interval model both exist, it also wraps the model in
 * NVFullLinkIntervalModelImpl and stores it on ResponseExt. The getters then read from the wrapped
 * objects: url comes from the request, code from the response's status, and body is built on
 * demand from the response's result bytes and header map.
 */
package com.sankuai.meituan.retrofit2.utils_nvnetwork;

import com.dianping.nvnetwork.NVFullLinkIntervalModel;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.ext.ResponseExt;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RetrofitResponseWrapper implements RawResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<Header> headers;
    public com.dianping.nvnetwork.Response response;
    public com.dianping.nvnetwork.Request request;

    public RetrofitResponseWrapper(Response response, Request request) {
        Object[] args = {response, request};
        ChangeQuickRedirect redirect = RetrofitResponseWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16651251)) {
            PatchProxy.accessDispatch(args, this, redirect, 16651251);
            return;
        }
        this.request = request;
        this.response = response;

        List<com.dianping.nvnetwork.Header> originHeaderList = response.getHeaderList();
        if (originHeaderList != null && originHeaderList.size() > 0) {
            headers = new ArrayList<>(originHeaderList.size());
            for (com.dianping.nvnetwork.Header header : originHeaderList) {
                // Null entries in the source list are skipped, so the converted list can be
                // shorter than originHeaderList.
                if (header != null) {
                    com.sankuai.meituan.retrofit2.Header retrofitHeader
                            = new com.sankuai.meituan.retrofit2.Header(header.name(), header.value());
                    headers.add(retrofitHeader);
                }
            }
        }

        //融合模型
        ResponseExt responseExt = ResponseExt.current();
        // Both ResponseExt.current() and the interval model must be non-null. If either is null,
        // the constructor records no interval model.
        NVFullLinkIntervalModel fullLinkIntervalModel = response.getFullLinkIntervalModel();
        if (responseExt != null && fullLinkIntervalModel != null) {
            NVFullLinkIntervalModelImpl nvFullLinkIntervalModel = new NVFullLinkIntervalModelImpl(fullLinkIntervalModel);
            responseExt.setFullLinkIntervalModel(nvFullLinkIntervalModel);
        }
    }

    @Override
    public String url() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = RetrofitResponseWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8073597)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 8073597);
        }
        return request.url();
    }

    @Override
    public int code() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = RetrofitResponseWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 338356)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, 338356);
        }
        return response.statusCode();
    }

    @Override
    public String reason() {
        // The wrapped response exposes no reason phrase here, so this always returns null.
        return null;
    }

    @Override
    public List<Header> headers() {
        return headers;
    }

    @Override
    public ResponseBody body() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = RetrofitResponseWrapper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1023932)) {
            return (ResponseBody) PatchProxy.accessDispatch(args, this, redirect, 1023932);
        }
        // Every body() call creates a new ResponseBody, and each of its methods reads
        // response.result() again when called.
        return new ResponseBody() {
            @Override
            public String contentType() {
                // Looked up ignoring case in the response's header map. Returns null when the
                // header is absent.
                return HttpHeaders.getHeader(response.headers(),"Content-Type");
            }

            @Override
            public long contentLength() {
                // Falls back to the length of the result array when Content-Length is missing,
                // unparseable or negative. For example, no header and 1024 result bytes give 1024.
                // With no result either, -1 is returned.
                long contentLength = HttpHeaders.getContentLength(response.headers());
                if (contentLength < 0 && response.result() != null) {
                    return response.result().length;
                }
                return contentLength;
            }

            @Override
            public InputStream source() {
                // A null result gives an empty stream rather than null, so callers can always read
                // from source().
                if (response.result() == null) {
                    return new ByteArrayInputStream(new byte[0]);
                }

                // Each call returns a new stream over the same array, so the body can be read more
                // than once.
                return new ByteArrayInputStream(response.result());
            }
        };
    }
}
