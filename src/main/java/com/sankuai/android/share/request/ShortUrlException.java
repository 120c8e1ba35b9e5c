package com.sankuai.android.share.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShortUrlException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ShortUrlException(String message) {
        super(message);
        // Java requires super(message) first, so the message is set even when a patch then takes over.
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "ebf0456510363c4c0e38fbb0a5800620", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "ebf0456510363c4c0e38fbb0a5800620");
        }
    }
}
