/*
 * Holder with only getters that pairs a request URL with an output stream and a callback typed for
 * a URL and a string-to-string map.
 */
package com.dianping.titans.service;

import java.io.OutputStream;
import java.util.Map;

public class ResponseStream {
    private String url;
    private OutputStream outputStream;
    private Callback<String, Map<String, String>> callback;

    /**
     * Package-private, so only code in this package creates instances.
     */
    ResponseStream(String url, OutputStream outputStream, Callback<String, Map<String, String>> callback) {
        this.url = url;
        this.outputStream = outputStream;
        this.callback = callback;
    }

    public String getUrl() {
        return url;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public Callback<String, Map<String, String>> getCallback() {
        return callback;
    }
}
