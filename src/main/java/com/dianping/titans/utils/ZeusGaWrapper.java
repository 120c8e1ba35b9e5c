/*
 * Forwards analytics events and handles URL schemes. reportEvent passes each event to the
 * IZeusGaHelper last installed with setHelper, a single static slot shared by all callers, and
 * drops events until one is set. getProtocolType classifies a URL by scheme. toTitansxUrl
 * normalizes a URL and swaps an http or https scheme for titansx. Each public method first lets
 * PatchProxy redirect the call through changeQuickRedirect.
 */
package com.dianping.titans.utils;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.util.UriUtil;

public class ZeusGaWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setHelper runs; a later call replaces the previous helper.
     */
    private static IZeusGaHelper helper;

    public interface IZeusGaHelper {
        void reportEvent(long merchantId, String action, int index, int count, int page, int timestamp, int restTime, int buildId);
    }

    public static void setHelper(IZeusGaHelper zeusGaHelper) {
        helper = zeusGaHelper;
    }

    public static void reportEvent(long merchantId, String action, int index, int count, int page, int timestamp, int restTime, int buildId) {
        // The arguments are boxed into an array because PatchProxy receives them as Object[].
        Object[] objArr = {new Long(merchantId), action, Integer.valueOf(index), Integer.valueOf(count), Integer.valueOf(page), Integer.valueOf(timestamp), Integer.valueOf(restTime), Integer.valueOf(buildId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cf74727121e0d70e448621d86485d175", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cf74727121e0d70e448621d86485d175");
        } else if (helper != null) {
            helper.reportEvent(merchantId, action, index, count, page, timestamp, restTime, buildId);
        }
    }

    public static int getProtocolType(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f455fc9928060c321c467a970a1961ea", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f455fc9928060c321c467a970a1961ea")).intValue();
        } else if (URLUtil.isHttpUrl(url)) {
            return 0;
        } else {
            if (URLUtil.isHttpsUrl(url)) {
                return 8;
            }
            return 0;
        }
    }

    public static String toTitansxUrl(String originUrl) {
        Object[] objArr = {originUrl};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "518b967fb2877d9954c9d4f0913cb22e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "518b967fb2877d9954c9d4f0913cb22e");
        } else if (TextUtils.isEmpty(originUrl)) {
            return originUrl;
        } else {
            // Normalization happens before the scheme tests, so those tests see the normalized
            // form.
            String url = UriUtil.normalizeUrl(originUrl);
            // Replace the "http"/"https" scheme with "titansx"
            if (URLUtil.isHttpUrl(url)) {
                return "titansx" + url.substring(4);
            } else if (URLUtil.isHttpsUrl(url)) {
                return "titansx" + url.substring(5);
            } else {
                // Other schemes come back normalized but with their scheme unchanged.
                return url;
            }
        }
    }
}
