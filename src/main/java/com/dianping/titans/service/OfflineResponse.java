/*
 * Plain holder for response data: status, reason, url, mime type, encoding, headers, etag, length
 * and a body stream. Getters exist for some fields, while reason, etag and contentLength are read
 * only through the public fields.
 */
package com.dianping.titans.service;

import java.io.InputStream;
import java.util.Map;

public class OfflineResponse {

    public String reason;

    public int statusCode;

    public String url;

    public String encoding;

    public Map<String, String> headers;

    public InputStream inputStream;

    public String etag;

    public String mimeType;

    public long contentLength;

    public String getUrl() {
        return url;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getEncoding() {
        return encoding;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

}
