package com.dianping.titans.cache;

import android.webkit.WebResourceResponse;

import java.io.FilterInputStream;
import java.io.InputStream;

/** A resource's data with its MIME type, where it came from, and the response that serves it. */
public class MimeTypeInputStream extends FilterInputStream {

    public enum Type {
        CACHE,
        HTTP_DNS
    }

    public final String mimeType;
    public final Type type;
    public final WebResourceResponse response;

    public MimeTypeInputStream(String mimeType, InputStream in, Type type, WebResourceResponse response) {
        super(in);
        this.mimeType = mimeType;
        this.type = type;
        this.response = response;
    }
}
