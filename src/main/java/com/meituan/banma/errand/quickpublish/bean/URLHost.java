/*
 * Pairs a url string with an h5url string.
 */
package com.meituan.banma.errand.quickpublish.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class URLHost {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String h5url;
    public String url;

    /**
     * Arguments come url first and then h5url, the reverse of the field declaration order. Both
     * are stored as given, including null.
     */
    public URLHost(String url, String h5url) {
        Object[] objArr = {url, h5url};
        ChangeQuickRedirect changeQuickRedirect = URLHost.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bfdfdecff5e60cb7781201aa7ed31f80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bfdfdecff5e60cb7781201aa7ed31f80");
            return;
        }
        this.url = url;
        this.h5url = h5url;
    }
}
