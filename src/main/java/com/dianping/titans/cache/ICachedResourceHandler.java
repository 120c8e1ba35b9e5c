package com.dianping.titans.cache;

import android.content.Context;

/** A source of page resources that the web container asks before it goes to the network. */
public interface ICachedResourceHandler {

    /** The resource for the url, or null to let the network load it. */
    MimeTypeInputStream a(Context context, String userAgent, String url);

    /** Called when the container drops its handlers. */
    void a(Context context);
}
