package com.meituan.passport.plugins;

import com.sankuai.meituan.retrofit2.raw.RawCall;

/** The app's network client for the passport SDK's calls. */
public abstract class RestAdapterHook {
    /** The call factory the requests go through. */
    public abstract RawCall.Factory a();

    public abstract int b();
}
