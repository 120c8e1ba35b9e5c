/*
 * Keeps a static list of URL path fragments, seeded with one entry, and reports whether a URL
 * contains any of them.
 */
package com.meituan.banma.base.net.cipControl;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class LocalCipConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and mutable, so any entry added later is matched too.
     */
    public static List<String> localPaths = new ArrayList();

    static {
        localPaths.add("client/getConfig");
    }

    public static boolean isLocalPath(String url) {
        Object[] objArr = {url};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8312320)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8312320)).booleanValue();
        }
        // Null or empty URLs return false without scanning.
        if (!TextUtils.isEmpty(url)) {
            for (String path : localPaths) {
                if (url.contains(path)) {
                    return true;
                }
            }
        }
        return false;
    }
}
