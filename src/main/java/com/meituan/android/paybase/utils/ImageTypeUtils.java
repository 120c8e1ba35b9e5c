/*
 * Rewrites image URLs from three fixed CDN hosts by appending a 1080-wide resize suffix, and on
 * most newer devices a ".webp" suffix too. Other hosts pass through unchanged, and blank or
 * all-whitespace input yields null.
 */
package com.meituan.android.paybase.utils;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ImageTypeUtils {

    public static String getResizedImageUrl(String url) {
        // Robust hotfix hook: a loaded patch may replace this method's body
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, "3e4c22e067f5899ac80d861009796091",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, "3e4c22e067f5899ac80d861009796091");
        }
        if (TextUtils.isEmpty(url) || TextUtils.getTrimmedLength(url) == 0) {
            return null;
        }
        String host = Uri.parse(url).getHost();
        final boolean isHostSupportResize = TextUtils.equals(host, "p0.imagecdn.example")
                || TextUtils.equals(host, "p1.imagecdn.example")
                || TextUtils.equals(host, "img.imagecdn.example");
        if (isHostSupportResize) {
            // The check ignores case, and a URL that already contains ".webp" gets no suffix at
            // all.
            if (url.toLowerCase().contains(".webp")) {
                return url;
            }
            url += "@1080w_1l";
            // Below API 18 the resize suffix stays but ".webp" is skipped, so "a.jpg" becomes
            // "a.jpg@1080w_1l".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                return url;
            }
            if ("Nokia_X".equals(Build.MODEL)) {
                return url;
            }
            url += ".webp";
        }
        return url;
    }

    /**
     * PatchProxy consults this redirect at the top of getResizedImageUrl.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
