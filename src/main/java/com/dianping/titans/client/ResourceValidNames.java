/*
 * Checks whether a URL's host is on a fixed allow-list. The URL is parsed, its host is extracted,
 * and the host is compared against each configured entry. Empty input, an unparseable URL or a
 * missing host all give false.
 */
package com.dianping.titans.client;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

public final class ResourceValidNames {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * An entry with a leading dot matches any host ending in it. An entry without one matches that
     * exact host or any subdomain of it, so "s0.portal.example" accepts "a.s0.portal.example" but
     * rejects "xs0.portal.example".
     */
    private static final List<String> allowedHostSuffixes = Arrays.asList(".static.example", "s0.portal.example", "s1.portal.example");

    public static boolean isAllowedHost(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, "068156139b6bd6c885f3f69b41d31699", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, "068156139b6bd6c885f3f69b41d31699");
        }

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Uri uri = null;
        // A parse failure leaves uri null, which falls through to the final false.
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            //ignore.
        }

        if (uri != null) {
            String host = uri.getHost();
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            for (String hostSuffix : allowedHostSuffixes) {
                if (hostSuffix.startsWith(".")) {
                    if (host.endsWith(hostSuffix)) {
                        return true;
                    }
                } else if (host.equals(hostSuffix) || host.endsWith("." + hostSuffix)) {
                    return true;
                }
            }
        }

        return false;
    }
}
