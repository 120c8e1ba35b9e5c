/*
 * Resolves the host of a URL and returns all of its addresses as one comma-separated string, as in
 * a,b for two addresses. It returns an empty string when there is no host or the lookup fails.
 * getDnsInfo takes the host from getHost2, then calls InetAddress.getAllByName, which performs a
 * blocking network lookup.
 */
package com.meituan.android.mrn.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.List;

public class NetworkUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getDnsInfo(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, "d7ace598c0833f4b48b91615a7f0d59b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, "d7ace598c0833f4b48b91615a7f0d59b");
        }
        String host = getHost2(url);
        // A URL without a host, or one that could not be parsed, gives an empty string without any
        // lookup.
        if (!TextUtils.isEmpty(host)) {
            List<String> ips = new LinkedList<>();
            try {
                InetAddress[] addresses = InetAddress.getAllByName(host);
                for (InetAddress inetAddress : addresses) {
                    ips.add(inetAddress.getHostAddress());
                }

                return TextUtils.join(",", ips);
            } catch (UnknownHostException e) {
                // An unknown host is logged to Logan at level 3 and gives an empty string. Other
                // exceptions from the lookup are not caught here.
                Logan.write(String.format("MRNLogan getDnsInfoList catch error:%s", e.getMessage()), 3);
            }
        }
        return "";
    }

    /**
     * Returns null when parsing throws or the URL has no host part, so callers must check for an
     * empty result.
     */
    private static String getHost2(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, "c5992c0ab1d9d5691d1e982a9cd0e16d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, "c5992c0ab1d9d5691d1e982a9cd0e16d");
        }
        String host = null;
        try {
            host = Uri.parse(url).getHost();
        } catch (Exception e) {
            Logan.write(String.format("MRNLogan getHost catch error:%s", e.getMessage()), 3);
        }
        return host;
    }
}
