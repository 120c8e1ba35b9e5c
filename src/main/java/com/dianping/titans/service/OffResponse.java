/*
 * Carries one response's status code, MIME type, encoding, headers, body stream, content length,
 * URL, scope and ETag in public fields that callers fill. Plain getters return most of these
 * values as stored.
 */
package com.dianping.titans.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;
import java.util.Map;

public class OffResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String encoding;
    /**
     * getBody returns this same stream object, not a copy, so reading through either reference
     * consumes it.
     */
    public InputStream body;
    public long contentLength;
    public String scope;
    public String url;
    public String etag;
    public String mimeType;
    public Map<String, String> headers;
    public int statusCode;

    public OffResponse() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0caddccb55210332eef1dc6b8dd25f0c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0caddccb55210332eef1dc6b8dd25f0c", new Class[0], Void.TYPE);
        }
    }

    public String getUrl() {
        return this.url;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public String getEncoding() {
        return this.encoding;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public InputStream getBody() {
        return this.body;
    }

    public long getContentLength() {
        return this.contentLength;
    }
}
