package com.dianping.imagemanager.video.cache;

import android.content.Context;

/**
 * The local caching proxy of played videos, one per app, made by the image manager's environment.
 */
public class HttpProxyCacheServer {
    private final Context context;

    public HttpProxyCacheServer(Context context) {
        this.context = context.getApplicationContext();
    }
}
